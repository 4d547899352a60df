/*
 * Runs tasks on the main looper. The Handler is static, so every instance shares one queue and
 * cancel on one removes tasks posted by another.
 */
package io.bidmachine.rendering.utils.taskmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class MainThreadExecutor extends HandlerTaskExecutor {

    @NonNull
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    @Override
    protected Handler getHandler() {
        return mainHandler;
    }

}
