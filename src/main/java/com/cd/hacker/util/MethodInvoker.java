package com.cd.hacker.util;

import java.lang.reflect.Method;

/**
 * Calls a declared method, public or not, found by name and parameter types.
 */
public class MethodInvoker {
    private final Method method;

    public MethodInvoker(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
    }

    public Object invoke(Object target, Object... args) throws Exception {
        return method.invoke(target, args);
    }
}
