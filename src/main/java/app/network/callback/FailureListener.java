package app.network.callback;

import annotation.Nullable2;

/**
 * 失败的监听器
 */
public interface FailureListener {
    /**
     * The cause may be null.
     */
    void onFailure(@Nullable2 Throwable t);
}
