package com.tormelin;

import android.net.Uri;

/**
 * 返回选中（或拍摄）文件 Uri 的回调
 */
public interface UriCallback {
    void onResult(Uri uri);
}
