/*
 * Builds the parameter map of a recharge event and hands it to the analytics facade under the
 * event name recharge.
 */
package com.tormelin;

import android.app.Activity;

import com.tormelin.analytics.AnalyticsFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值行为的统计上报
 */
public class RechargeStatistics {

    public static final String EVENT_RECHARGE = "recharge";

    /**
     * @param bookId 发起充值时所在的书，可为空
     */
    public static void reportRecharge(Activity activity, String bookId, String money) {
        Map<String, Object> params = new HashMap<>();
        // Null ids and amounts are sent as "", so both keys are always present; the page key is
        // added only when an Activity is given.
        params.put("bookid", bookId == null ? "" : bookId);
        params.put("money", money == null ? "" : money);
        if (activity != null) {
            params.put("page", activity.getClass().getSimpleName());
        }
        AnalyticsFacade.reportEvent(EVENT_RECHARGE, params);
    }
}
