/*
 * Callback for a successful download, given a possibly null localUrl.
 */
package app.network.callback;

import androidx.annotation.Nullable;

/**
 * 下载成功的监听器
 */
public interface DownSuccessListener {
    void onDownSuccess(@Nullable String localUrl);
}
