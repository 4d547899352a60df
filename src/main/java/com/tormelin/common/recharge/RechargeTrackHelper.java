/*
 * Sends one analytics event for the back-push recharge click; the page is the Context's simple
 * class name, and a null Context sends the event without it.
 */
package com.tormelin.common.recharge;

import android.content.Context;

import com.tormelin.analytics.AnalyticsFacade;

import java.util.HashMap;

/**
 * 充值相关的统计上报
 */
public class RechargeTrackHelper {

    public static final String EVENT_BACK_PUSH_CLICK = "recharge_back_push_click";

    /**
     * 用户点击退出挽留（回退推送）中的充值
     */
    public static void trackBackPushClick(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        if (context != null) {
            params.put("page", context.getClass().getSimpleName());
        }
        AnalyticsFacade.reportEvent(EVENT_BACK_PUSH_CLICK, params);
    }
}
