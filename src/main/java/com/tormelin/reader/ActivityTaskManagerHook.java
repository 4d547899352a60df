/*
 * On API 30 only, replaces the instance cached in ActivityTaskManager's static
 * IActivityTaskManagerSingleton with a dynamic proxy over android.app.IActivityTaskManager, whose
 * handler forwards to the real instance. Unlike ActivityManagerHook, an unset mInstance does not
 * stop the install: the singleton's get method is invoked first, so the real instance exists
 * before it is wrapped. An exception from any reflective step is logged and the install is
 * abandoned, and the field keeps whatever value it held at that point.
 */
package com.tormelin.reader;

import android.os.Build;

import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Android 11 (API 30) 上以动态代理包装 IActivityTaskManager，
 * 仅 reportSizeConfigurations 抛出的异常被吞掉并返回 null，其余调用原样抛出异常。
 * <p>
 * Hook 方式：通过 Java 动态代理替换 {@code IActivityTaskManagerSingleton.mInstance}。
 */
public class ActivityTaskManagerHook {

    public static void installReportSizeHook() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            try {
                Class<?> atmClass = Class.forName("android.app.ActivityTaskManager");
                Field fieldIATM = atmClass.getDeclaredField("IActivityTaskManagerSingleton");
                fieldIATM.setAccessible(true);

                Object singleton = fieldIATM.get(null);
                if (singleton == null) return;

                // Singleton<IActivityTaskManager> 未初始化时 mInstance 为 null，需触发 create
                Field instanceField;
                // getDeclaredField does not search superclasses, so mInstance is taken from the
                // superclass of the stored object's runtime class.
                Class<?> singletonClass = singleton.getClass().getSuperclass();
                if (singletonClass == null) return;
                instanceField = singletonClass.getDeclaredField("mInstance");
                instanceField.setAccessible(true);

                Object atmInstance = instanceField.get(singleton);
                if (atmInstance == null) {
                    // 触发 Singleton.get() 完成 lazy 初始化
                    Method getMethod = singletonClass.getDeclaredMethod("get");
                    // Calling get fills mInstance as a side effect. The field is then read again
                    // rather than using get's return value, and a field that is still null ends
                    // the install.
                    getMethod.invoke(singleton);
                    atmInstance = instanceField.get(singleton);
                    if (atmInstance == null) return;
                }

                // Loaded by name with Class.forName, so a missing class surfaces as
                // ClassNotFoundException and lands in the catch below.
                Class<?> iatmClass = Class.forName("android.app.IActivityTaskManager");
                // 将替换后的代理设回 mInstance
                instanceField.set(singleton, Proxy.newProxyInstance(
                        iatmClass.getClassLoader(),
                        new Class[]{iatmClass},
                        new TaskSizeReportProxyHandler(atmInstance)));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Holds the real IActivityTaskManager instance captured at install time; each proxied call is
     * forwarded to it reflectively.
     */
    private static class TaskSizeReportProxyHandler implements InvocationHandler {
        private final Object target;

        public TaskSizeReportProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            final String name = method.getName();
            // Only reportSizeConfigurations swallows its exception and returns null; every
            // other call rethrows the original exception.
            if ("reportSizeConfigurations".equals(name)) {
                // Any exception here, including the target's own exception wrapped in
                // InvocationTargetException, yields null to the caller.
                try {
                    return method.invoke(target, args);
                } catch (Exception e) {
                    return null;
                }
            }
            try {
                return method.invoke(target, args);
            } catch (Throwable t) {
                // Unwrapping InvocationTargetException makes other methods throw exactly what the
                // real instance threw; a wrapper without a cause is rethrown unchanged.
                throw t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
            }
        }
    }
}
