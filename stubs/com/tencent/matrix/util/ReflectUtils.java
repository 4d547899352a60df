// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-android-lib / matrix-trace-canary, not
// served by Maven Central), for the project's partial copy of it
// (src/main/java/com/tencent/matrix): reflective field and method access.
package com.tencent.matrix.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** The named field of the class or one of its superclasses, made accessible; null if none. */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        return null;
    }

    /** Calls the named method of the class (or a superclass) on the instance; null if it fails. */
    public static Object invoke(Class<?> clazz, String methodName, Object instance, Object... args) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(instance, args);
                    } catch (ReflectiveOperationException | IllegalArgumentException e) {
                        MatrixLog.e("Matrix.ReflectUtils", "invoke " + methodName + ": " + e);
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
