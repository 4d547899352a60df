/*
 * A Handler fixed to the main looper, so its messages always run on the main thread.
 */
package com.tormelin.commonlib.ndaction;

import android.os.Handler;
import android.os.Looper;

/**
 * 接收 ndaction 执行结果的 Handler，消息在主线程处理
 */
public class NdActionHandler extends Handler {

    public NdActionHandler() {
        super(Looper.getMainLooper());
    }
}
