package app.network.callback;

import annotation.Nullable2;

/**
 * 下载成功的监听器
 */
public interface DownSuccessListener {
    /**
     * localUrl may be null.
     */
    void onDownSuccess(@Nullable2 String localUrl);
}
