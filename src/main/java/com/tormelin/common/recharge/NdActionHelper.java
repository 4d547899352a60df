/*
 * Reports payment results for the hosting activity. The activity is held weakly, book id and pay
 * source are set beforehand, and onActivityResult sends one analytics event for each successful
 * return.
 */
package com.tormelin.common.recharge;

import android.app.Activity;
import android.content.Intent;

import com.tormelin.analytics.AnalyticsFacade;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 充值页面的支付结果处理：支付页面返回成功时按当前书籍上报充值
 */
public class NdActionHelper {

    public static final String EVENT_RECHARGE_RESULT = "recharge_result";

    private WeakReference<Activity> activityRef;
    private String bookId;
    private String paySource;

    public NdActionHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setBookInfo(String bookId, String paySource) {
        this.bookId = bookId;
        this.paySource = paySource;
    }

    public void init(String bookId, String paySource) {
        setBookInfo(bookId, paySource);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = activityRef == null ? null : activityRef.get();
        // Any request code is accepted; only RESULT_OK with a live activity is reported, so after
        // release, or once the activity is collected, nothing is sent.
        if (activity == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Unset values go out as empty strings, so the event always carries both keys.
        params.put("bookid", bookId == null ? "" : bookId);
        params.put("paysource", paySource == null ? "" : paySource);
        params.put("page", activity.getClass().getSimpleName());
        AnalyticsFacade.reportEvent(EVENT_RECHARGE_RESULT, params);
    }

    public void release() {
        activityRef = null;
    }
}
