/*
 * Starts, stops, binds and unbinds app services by service class, through a lazily created
 * singleton that holds the ActivityManager. Start and stop first ask isServiceRunning, which
 * matches class names among at most 64 running services. A start is therefore skipped when the
 * service already runs, and a plain stop is skipped when it doesn't. Intents are always built on
 * the application context, and binding and unbinding also go through it, so the passed Context
 * only makes the start and stop calls and is checked for null.
 */
package com.tormelin.bookread.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;

import com.tormelin.bookread.ReadConstants;

import java.util.List;

public class ServiceHelper {

    /**
     * Caps how many running services isServiceRunning inspects; a service beyond the first 64
     * returned is reported as not running.
     */
    private static final int MAX_SERVICES = 64;

    private static ServiceHelper instance;

    private ActivityManager activityManager;

    private ServiceHelper() {
        activityManager = (ActivityManager) ReadConstants.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Throws NullPointerException that names the missing argument before any work is done.
     */
    private void checkArguments(Context context, Class<?> service) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }

        if (service == null) {
            throw new NullPointerException("service is null");
        }
    }

    private void checkClass(Class<?> service) {
        if (service == null) {
            throw new NullPointerException("service is null");
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }

        return instance;
    }

    /**
     * 绑定服务并且根据flag是否执行startService执行
     *
     * @param context        {@link Context}
     * @param service        需要绑定的服务
     * @param extras         启动服务时传给服务的数据
     * @param conn           Service与Activity|Service 绑定的连接对象
     * @param flags          指定绑定时是否自动创建服务,可取值:{@link Context#BIND_AUTO_CREATE},
     *                       {@link Context#BIND_DEBUG_UNBIND},{@link Context#BIND_NOT_FOREGROUND},
     *                       {@link Context#BIND_ABOVE_CLIENT}</br>
     *                       {@link Context#BIND_ALLOW_OOM_MANAGEMENT},{@link Context#BIND_WAIVE_PRIORITY}
     * @param isStartServiceFrist 是否在绑定服务之前先执行startService操作
     * @return 是否绑定成功
     */
    public boolean bindService2(Context context, Class<?> service, Bundle extras, ServiceConnection conn, int flags,
                                boolean isStartServiceFrist) {
        checkArguments(context, service);

        // Extras travel only with this start intent, and only if the service was not already
        // running; the bind intent carries none.
        if (isStartServiceFrist) {
            startServiceWithExtras(context, service, extras);
        }

        // Binds through the application context, so the same connection must be unbound through
        // the application context, as unbindService2 does.
        Intent intent = new Intent(ReadConstants.getAppContext(), service);
        return ReadConstants.getAppContext().bindService(intent, conn, flags);
    }

    /**
     * 判断Service是否在执行
     *
     * @param service Service对象
     * @return true:Service正在运行,false:Service没有运行
     */
    public boolean isServiceRunning(Class<?> service) {
        checkClass(service);

        // Matches by fully qualified class name only; a null or empty list counts as not running.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(MAX_SERVICES);
        if (services != null && !services.isEmpty()) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(service.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    public ComponentName startService(Context context, Class<?> service) {
        return startServiceWithExtras(context, service, null);
    }

    /**
     * @param context 当前上下文
     * @param service 服务
     * @param extras  传递给Service的数据包
     * @return 执行结果
     */
    public ComponentName startServiceWithExtras(Context context, Class<?> service, Bundle extras) {
        checkArguments(context, service);
        // When the service already runs, nothing is sent, so the extras are not delivered and null
        // is returned.
        if (!isServiceRunning(service)) {
            Intent intent = new Intent(ReadConstants.getAppContext(), service);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // If startService throws, API 26+ falls back to startForegroundService and returns its
            // result. Any failure from it is discarded, and null is returned.
            try {
                return context.startService(intent);
            } catch (Exception e) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return context.startForegroundService(intent);
                    }
                } catch (Throwable localThrowable) {

                }
            }
        }

        return null;
    }

    public boolean stopService(Context context, Class<?> service) {
        return stopServiceForced(context, service, false);
    }

    /**
     * forceStop skips the running check and always sends stopService; otherwise false means the
     * service was not found running.
     */
    public boolean stopServiceForced(Context context, Class<?> service, boolean forceStop) {
        checkArguments(context, service);

        if (isServiceRunning(service) || forceStop) {
            return context.stopService(new Intent(ReadConstants.getAppContext(), service));
        }

        return false;
    }

    /**
     * 取绑定服务
     *
     * @param context            {@link Context}
     * @param service            需要取绑定的服务
     * @param conn               服务连接
     * @param isStopServiceAfter 解绑后是否停止服务
     * @return 操作的结果
     */
    public boolean unbindService2(Context context, Class<?> service, ServiceConnection conn, boolean isStopServiceAfter) {
        checkArguments(context, service);

        // Unbinding goes through the application context to match bindService2.
        ReadConstants.getAppContext().unbindService(conn);
        if (isStopServiceAfter) {
            return stopService(context, service);
        }

        // false here does not mean unbinding failed; it only means no stop was requested.
        return false;
    }
}
