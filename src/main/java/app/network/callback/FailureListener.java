/*
 * Callback for a failure, given the possibly null Throwable behind it.
 */
package app.network.callback;

import androidx.annotation.Nullable;

/**
 * 失败的监听器
 */
public interface FailureListener {
    void onFailure(@Nullable Throwable t);
}
