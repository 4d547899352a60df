package com.tormelin.frame;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodDefaults {

    /**
     * Fallback results by return type: numeric types give a zero of their own wrapper type, booleans give false, List
     * gives a new empty ArrayList.
     */
    public static Object getDefaultReturnValue(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType == int.class || returnType == Integer.class) {
            // Each numeric type boxes to its own declared wrapper type.
            return 0;
        }
        if (returnType == float.class || returnType == Float.class) {
            return 0f;
        }
        if (returnType == double.class || returnType == Double.class) {
            return 0d;
        }
        if (returnType == long.class || returnType == Long.class) {
            return 0L;
        }
        if (returnType == boolean.class || returnType == Boolean.class) {
            return false;
        }
        if (returnType == List.class) {
            return new ArrayList<>();
        }
        // Any other type yields the annotation default, which is null for methods that are not
        // annotation members.
        return method.getDefaultValue();
    }
}
