/*
 * On API 28, 29 and 30 only, reads ActivityManager's static IActivityManagerSingleton field by
 * reflection and takes the instance already stored in the singleton's mInstance field. It then
 * writes back a dynamic proxy over android.app.IActivityManager, so later callers that fetch the
 * manager through that singleton reach ActivitySizeReportProxyHandler, which forwards each call to
 * the saved real instance. Any reflection failure is logged, and the singleton keeps its old
 * value.
 */
package com.tormelin.reader;

import android.app.ActivityManager;
import android.os.Build;

import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Android 9/10/11 上以动态代理包装 IActivityManager，
 * reportSizeConfigurations 调用抛出的异常被吞掉并返回 null，其他调用的异常原样抛出。
 * <p>
 * Hook 方式与 {@link ActivityTaskManagerHook} 一致。
 */
public class ActivityManagerHook {

    public static void installReportSizeHook() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            try {
                Field fieldGetDefault = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
                fieldGetDefault.setAccessible(true);
                Object singleton = fieldGetDefault.get(null);
                if (singleton == null) return;

                // getDeclaredField searches only the class it is called on, so mInstance is looked
                // up on the direct superclass of the stored object's runtime class; a null
                // superclass ends the install.
                Class<?> singletonClass = singleton.getClass().getSuperclass();
                if (singletonClass == null) return;
                Field instanceField = singletonClass.getDeclaredField("mInstance");
                instanceField.setAccessible(true);

                // If the singleton is still lazy this may be null; the hook is then not installed.
                Object amInstance = instanceField.get(singleton);
                if (amInstance == null) return;

                Class<?> iAMClass = Class.forName("android.app.IActivityManager");
                // The proxy is created in the interface's own class loader and implements only
                // IActivityManager; from here on the singleton hands out the proxy while the
                // handler keeps the original as its target.
                instanceField.set(singleton, Proxy.newProxyInstance(
                        iAMClass.getClassLoader(),
                        new Class[]{iAMClass},
                        new ActivitySizeReportProxyHandler(amInstance)));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private static class ActivitySizeReportProxyHandler implements InvocationHandler {
        private final Object target;

        public ActivitySizeReportProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            final String name = method.getName();
            // Both branches forward the call; only reportSizeConfigurations failures become a null
            // return, any other failure, including a remote exception, is thrown to the caller.
            if ("reportSizeConfigurations".equals(name)) {
                try {
                    // A failure here becomes null, which the caller receives as the method's
                    // return value. The failure may be a reflection error or the target's own
                    // exception wrapped in InvocationTargetException.
                    return method.invoke(target, args);
                } catch (Exception e) {
                    return null;
                }
            }
            try {
                return method.invoke(target, args);
            } catch (Throwable t) {
                // Method.invoke wraps the target's exception in InvocationTargetException, and
                // unwrapping it lets callers see the same exception as without the proxy; a
                // wrapper with no cause, or a reflection error, is thrown as is.
                throw t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
            }
        }
    }
}
