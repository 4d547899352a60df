/*
 * Binds, starts and stops one service class through the application context.
 * bindServiceWithCallback first drops any earlier binding and builds a connection that forwards to
 * the listener. It then calls bindService inside an AsyncTask on a shared executor. onPostExecute
 * records the outcome in bound and reports it through onBindResult. unbindService cancels a
 * pending task and unbinds only after a recorded success; a task cancelled after binding releases
 * its own connection.
 */
package com.tormelin.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import com.tormelin.net.utils.ExecutorHolder;

import java.util.concurrent.Executor;

/**
 * 服务帮助类，用于绑定（启动）服务
 */
public class ServiceBinder {

    private Class<?> serviceClass;

    private Context context;

    private ServiceConnection connection;

    /**
     * Set only in onPostExecute, so it stays false while a bind task is still running.
     */
    private boolean bound = false;

    public ServiceBinder(Context context, Class<?> serviceClass) {
        // Holding the application context avoids keeping the caller's Activity alive for as long
        // as this helper exists.
        this.context = context.getApplicationContext();
        this.serviceClass = serviceClass;
    }

    private AsyncTask<Void, Void, Boolean> bindTask;

    private void cancelBindTask() {
        if (bindTask != null) {
            try {
                bindTask.cancel(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            bindTask = null;
        }
    }

    /**
     * 绑定服务并通过BindResultListener.onBindResult回调是否绑定成功
     *
     * @param extras
     * @param listener
     */
    public void bindServiceWithCallback(final Bundle extras,
                                        final BindResultListener listener) {

        // Keeps at most one connection and one bind task alive at a time.
        unbindService();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                listener.onServiceConnected(name, service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                listener.onServiceDisconnected(name);
            }
        };

        // Captured so the task binds and, if cancelled, unbinds its own connection even after the
        // field is replaced.
        final ServiceConnection conn = connection;
        Executor executor = ExecutorHolder.getExecutor();

        bindTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void[] params) {
                Intent i = new Intent(context, serviceClass);
                if (extras != null) {
                    i.putExtras(extras);
                }
                // BIND_AUTO_CREATE creates the service when it is not already running.
                return context.bindService(i, conn, Context.BIND_AUTO_CREATE);
            }

            @Override
            protected void onCancelled(Boolean aBoolean) {
                super.onCancelled(aBoolean);
                // A task cancelled after binding succeeded releases its own connection directly.
                if (aBoolean != null && aBoolean) {
                    try {
                        context.unbindService(conn);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // A null result is treated as a failed bind.
                bound = result == null ? false : result;
                listener.onBindResult(bound);
            }
        };

        // Runs on the shared executor rather than AsyncTask's default serial one.
        bindTask.executeOnExecutor(executor);
    }

    /**
     * 绑定服务并通过BindResultListener.onBindResult回调是否绑定成功
     *
     * @param listener
     */
    public void bindService(BindResultListener listener) {
        bindServiceWithCallback(null, listener);
    }

    /**
     * 启动服务
     */
    public void startService() {
        startServiceWithExtras(null);
    }

    /**
     * 启动服务
     */
    public void startServiceWithExtras(Bundle extras) {
        Intent service = new Intent(context, serviceClass);

        if (extras != null) {
            service.putExtras(extras);
        }

        // Start failures are printed and swallowed, so callers get no signal that the service did
        // not start.
        try {
            context.startService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止服务
     */
    public void stopService() {
        try {
            Intent service = new Intent(context, serviceClass);
            context.stopService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑服务
     */
    public void unbindService() {
        // Cancelling first stops a running bind from reporting or recording success after the
        // unbind.
        cancelBindTask();

        // Unbinds only when a bind has been recorded as successful.
        if (bound) {
            try {
                if (connection != null)
                    context.unbindService(connection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        bound = false;
        connection = null;
    }

    /**
     * The listener receives both connection events and the single bind result.
     */
    public interface BindResultListener extends ServiceConnection {
        /**
         * 结果
         *
         * @param bound true表示绑定成功
         */
        void onBindResult(boolean bound);

    }

}
