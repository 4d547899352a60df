package com.tormelin.frame;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MethodDefaults {

    /**
     * Fallback results by return type: numeric types give Integer 0, booleans give false, List
     * gives a new empty ArrayList.
     */
    public static Object getDefaultReturnValue(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType == int.class || returnType == Integer.class
                || returnType == float.class || returnType == Float.class
                || returnType == double.class || returnType == Double.class
                || returnType == long.class || returnType == Long.class
        ) {
            // This boxes to Integer even for long, float and double, so a caller that casts to the
            // declared wrapper type gets a ClassCastException.
            return 0;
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
