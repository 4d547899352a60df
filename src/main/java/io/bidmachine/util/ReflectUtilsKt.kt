package io.bidmachine.util

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

// Falls back to the superclass chain when the method cannot be invoked on this class.
internal fun invokeMethodInHierarchy(
    c: Class<*>,
    methodName: String,
    parameterTypes: Array<Class<*>?>,
    parameterObjects: Array<Any?>,
    target: Any? = null
): Any? {
    val method =
        try {
            invokeDeclaredMethod(c, methodName, parameterTypes, parameterObjects, target)
        } catch (e: InvocationTargetException) {
            // A failure thrown by the invoked method itself is passed on to the caller.
            throw e
        } catch (ignored: Throwable) {
            // Any other failure retries on the superclass; returns null once the chain ends.
            c.superclass?.let { invokeMethodInHierarchy(it, methodName, parameterTypes, parameterObjects, target) }
        }
    return method
}

internal fun invokeMethod(
    target: Any,
    methodName: String,
    parameterTypes: Array<Class<*>?>,
    parameterObjects: Array<Any?>
): Any? = invokeMethodInHierarchy(target::class.java, methodName, parameterTypes, parameterObjects, target)

internal fun setField(c: Class<*>, fieldName: String, value: Any?, target: Any? = null): Boolean {
    val field = findField(c, fieldName)
    return field != null && writeField(field, target, value)
}

internal fun setObjectField(target: Any, fieldName: String, value: Any?): Boolean =
    setField(target::class.java, fieldName, value, target)

// Follows the path and assigns the last field on the object that owns it.
internal fun setFieldByPath(target: Any, path: Array<String>, value: Any?): Boolean {
    // An empty path has no field to assign.
    if (path.isEmpty()) return false
    var current: Any = target
    var owner: Any = target
    var field: Field? = null
    for ((index, fieldName) in path.withIndex()) {
        // The owner is kept one step behind so the last field is written on the object that
        // declares it, not on its value.
        owner = current
        // Both a missing field and a null intermediate value stop the walk with false, so nothing
        // on the path is created.
        field = findObjectField(current, fieldName) ?: return false
        // Only intermediate fields must hold a non-null value; the last field may be null.
        if (index < path.lastIndex) current = readField(field, current) ?: return false
    }
    return field != null && writeField(field, owner, value)
}

// Looks the field up in the class and then in its superclasses.
internal fun findField(c: Class<*>, fieldName: String): Field? {
    val field =
        try {
            getAccessibleField(c, fieldName)
        } catch (ignored: Throwable) {
            null
        }
    // Superclasses are searched only when the field is not declared on this class; a subclass
    // field hides one of the same name.
    return field ?: c.superclass?.let { findField(it, fieldName) }
}

internal fun findObjectField(target: Any, fieldName: String): Field? = findField(target::class.java, fieldName)

internal fun getFieldValue(c: Class<*>, fieldName: String, target: Any? = null): Any? =
    findField(c, fieldName)?.let { readField(it, target) }

internal fun getObjectFieldValue(target: Any, fieldName: String): Any? =
    getFieldValue(target::class.java, fieldName, target)

internal fun getFieldByPath(target: Any, path: Array<String>): Any? {
    // An empty path yields null, not the target itself.
    if (path.isEmpty()) return null
    var current: Any? = target
    path.forEach { fieldName ->
        current = current?.let { getObjectFieldValue(it, fieldName) } ?: return null
    }
    return current
}

internal fun readField(field: Field, target: Any?): Any? =
    try {
        // Any read failure, such as a wrong target type, turns into null.
        field.get(target)
    } catch (ignored: Throwable) {
        null
    }

internal fun readDeclaredField(c: Class<*>, fieldName: String, target: Any? = null): Any? =
    readField(getAccessibleField(c, fieldName), target)

internal fun invokeDeclaredMethod(
    c: Class<*>,
    methodName: String,
    parameterTypes: Array<Class<*>?>,
    parameterObjects: Array<Any?>,
    target: Any? = null
): Any? {
    val declaredMethod = c.getDeclaredMethod(methodName, *parameterTypes)
    // Needed to call private or protected members.
    declaredMethod.isAccessible = true
    return declaredMethod.invoke(target, *parameterObjects)
}

internal fun getAccessibleField(
    c: Class<*>,
    fieldName: String,
): Field {
    val declaredField = c.getDeclaredField(fieldName)
    declaredField.isAccessible = true
    return declaredField
}

internal fun writeField(field: Field, target: Any?, value: Any?): Boolean {
    var success: Boolean? = null
    try {
        // Failures such as a final field or a value of the wrong type are reported as false, not
        // thrown.
        field.set(target, value)
        success = true
    } catch (ignored: Throwable) {
    }
    return success == true
}

internal fun writeDeclaredField(
    c: Class<*>,
    fieldName: String,
    value: Any?,
    target: Any? = null
): Boolean = writeField(getAccessibleField(c, fieldName), target, value)
