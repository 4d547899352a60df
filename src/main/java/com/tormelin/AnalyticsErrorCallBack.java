package com.tormelin;

import com.tormelin.advertise.AdSdkType;

/**
 * 接收分析 SDK 内部错误的对象（通常是 Application）
 */
public interface AnalyticsErrorCallBack {
    /**
     * @param extra 附加说明，可为空
     */
    void onError(AdSdkType sdkType, Throwable e, String extra);
}
