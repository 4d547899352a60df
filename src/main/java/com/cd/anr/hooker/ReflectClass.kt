/*
 * Wraps a class looked up by name and caches accessible Method and Field handles for a fixed set
 * of member names. The constructor's maps supply only the wanted names; their values are ignored.
 * init loads the class, then scans the methods and fields declared on it and on its direct
 * superclass, keeping the first match for each name and stopping once every name is found. Callers
 * then read fields or invoke methods by name, and any reflection error is logged and turned into
 * null.
 */
package com.cd.anr.hooker

import com.tormelin.shennong.ReportAgent
import com.tencent.matrix.util.MatrixLog
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Only the key sets of methodMap and fieldMap are read; the values passed in are never used.
 */
class ReflectClass(
    val clazzName: String,
    val methodMap: Map<String, Method?>,
    val fieldMap: Map<String, Field?>,
) {

    /**
     * Stays null when Class.forName fails, and isOk() reports that state.
     */
    private var reflectClass: Class<*>? = null
    private val methodReflectMap = ConcurrentHashMap<String, Method?>()
    private val fieldReflectMap = ConcurrentHashMap<String, Field?>()
    private val TAG = "Matrix.ReflectClass"

    /**
     * Both loaders call loadClass() first, so a failed class lookup leaves both caches empty.
     */
    init {
        MatrixLog.i(TAG, "init  -->  $clazzName")
        loadMethods()
        loadFields()
    }

    fun getField(name: String): Field? {
        return try {
            fieldReflectMap[name]
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "getFieldData  --> ${e.message}")
            null
        }
    }

    /**
     * A null instance only works for static fields; for an instance field Field.get throws, and
     * this returns null after logging.
     */
    fun getFieldData(name: String, instance: Any?): Any? {
        return try {
            fieldReflectMap[name]?.get(instance)
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "getFieldData  --> ${e.message}")
            null
        }
    }

    fun invokeMethod(name: String, obj: Any?, vararg args: Any): Any? {
        return try {
            getMethod(name)?.invoke(obj, *args)
        } catch (e: Throwable) {
            MatrixLog.e(TAG, "invokeMethod  --> ${e.message}")
            null
        }
    }

    /**
     * A failed lookup is not remembered, so each later call tries Class.forName again.
     */
    fun loadClass(): Class<*>? {
        if (reflectClass == null) {
            try {
                reflectClass = Class.forName(clazzName)
            } catch (e: Throwable) {
                MatrixLog.e(TAG, "loadClass  --> ${e.message}")
            }
        }
        return reflectClass
    }

    /**
     * Fields declared on the class are scanned first, then those of its direct superclass only;
     * grand-superclasses are never searched.
     */
    fun loadFields() {
        loadClass()
        if (fieldMap.isEmpty()) {
            return
        }

        reflectClass?.declaredFields?.let { methods ->
            MatrixLog.i(TAG, "loadFields  --> $reflectClass  ---  methods.size : ${methods.size}")
            for (f in methods) {
                if (ReportAgent.getInstance().isDebug()) {
                    MatrixLog.i(TAG, "loadFields  -->  field ----- $f")
                }
                // The null check keeps the first field found under a name, so a superclass field
                // with the same name as a subclass field is ignored.
                if (fieldMap.containsKey(f.name) && fieldReflectMap[f.name] == null) {
                    f.isAccessible = true
                    fieldReflectMap[f.name] = f
                    // Example: ViewRootImpl asks for two fields; once both are cached the size is
                    // 2, equal to fieldMap's size, and the superclass scan is skipped.
                    if (fieldReflectMap.size == fieldMap.size) {
                        return
                    }
                }
            }
        }

        var clazz: Class<*>? = null
        clazz = reflectClass?.superclass
        clazz?.declaredFields?.let { methods ->
            MatrixLog.i(TAG, "loadFields  --> $clazz -- methods.size : ${methods.size}")
            for (f in methods) {
                if (ReportAgent.getInstance().isDebug()) {
                    MatrixLog.i(TAG, "loadFields  -->  field ----- $f")
                }
                if (fieldMap.containsKey(f.name) && fieldReflectMap[f.name] == null) {
                    f.isAccessible = true
                    fieldReflectMap[f.name] = f
                    if (fieldReflectMap.size == fieldMap.size) {
                        return
                    }
                }
            }
        }
    }

    /**
     * Methods are matched by name alone, so for an overloaded name the first overload returned by
     * getDeclaredMethods wins, and Java leaves that order unspecified.
     */
    fun loadMethods() {
        loadClass()
        if (methodMap.isEmpty()) {
            return
        }

        reflectClass?.declaredMethods?.let { methods ->
            MatrixLog.i(TAG, "loadMethods  --> $reflectClass -- methods.size : ${methods.size}")
            for (m in methods) {
                if (ReportAgent.getInstance().isDebug()) {
                    MatrixLog.i(TAG, "loadMethods  -->  method ----- $m")
                }

                // Skip the native dispatchInputEvent and the single-argument enqueueInputEvent overload
                if (m.toString()
                        .contains("private native void android.view.InputEventReceiver.dispatchInputEvent(int")
                    || m.toString()
                        .contains("public void android.view.ViewRootImpl.enqueueInputEvent(android.view.InputEvent)")
                ) {
                    continue
                }

                // Marking the method accessible here lets later invoke calls reach private
                // framework methods.
                if (methodMap.containsKey(m.name) && methodReflectMap[m.name] == null) {
                    m.isAccessible = true
                    methodReflectMap[m.name] = m
                    if (methodReflectMap.size == methodMap.size) {
                        return
                    }
                }
            }
        }

        var clazz: Class<*>? = null
        clazz = reflectClass?.superclass
        clazz?.declaredMethods?.let { methods ->
            MatrixLog.i(TAG, "loadMethods  --> $clazz -- methods.size : ${methods.size}")
            for (m in methods) {
                if (ReportAgent.getInstance().isDebug()) {
                    MatrixLog.i(TAG, "loadMethods  -->  method ----- $m")
                }
                // Only the dispatchInputEvent filter applies on the superclass; the
                // enqueueInputEvent exclusion matters only on ViewRootImpl itself.
                if (m.toString()
                        .contains("private native void android.view.InputEventReceiver.dispatchInputEvent(int")) {
                    continue
                }

                if (methodMap.containsKey(m.name) && methodReflectMap[m.name] == null) {
                    m.isAccessible = true
                    methodReflectMap[m.name] = m
                    if (methodReflectMap.size == methodMap.size) {
                        return
                    }
                }
            }
        }
    }

    /**
     * Returns null for any name that was not resolved during init.
     */
    fun getMethod(name: String): Method? {
        return methodReflectMap[name]
    }

    /**
     * True once the class itself has loaded, even when some requested members were never found.
     */
    fun isOk(): Boolean {
        return reflectClass != null
    }
}
