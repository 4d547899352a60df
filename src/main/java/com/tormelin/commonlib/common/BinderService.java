/*
 * Service base that builds its binder once in onCreate through createBinder and returns that same
 * object from each onBind. The destroyed flag is cleared on create and set before super.onDestroy
 * runs, so isDestroyed is already true during framework teardown.
 */
package com.tormelin.commonlib.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public abstract class BinderService<T extends IBinder> extends Service {
    protected String TAG = getClass().getSimpleName();

    public boolean isDestroyed() {
        return destroyed;
    }

    private boolean destroyed = false;

    T binder;

    @Nullable
    @Override
    public T onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        destroyed = false;
        binder = createBinder();

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    protected abstract T createBinder();
}
