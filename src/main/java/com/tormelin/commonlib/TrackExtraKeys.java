/*
 * Names the extra keys used when tracking and when passing data between pages, plus a shared task
 * executor. A static block puts three of the keys into filterKeys. KEYS is that same list object,
 * so changes made through either name show in both.
 */
package com.tormelin.commonlib;

import java.util.ArrayList;
import java.util.List;

import com.tormelin.frame.inflate.TaskExecutor;
import com.tormelin.net.utils.ExecutorHolder;

public class TrackExtraKeys {
    /**
     * isviparea    是否在会员专享区
     */
    public static final String keyVipArea = "isviparea";

    /**
     * ishidesearch    是否隐藏搜索框
     */
    public static final String keyHideSearch = "ishidesearch";

    public static final String keyTrackPosition = "TrackPosition";

    public static final String keyNdAction = "nd_action";

    public static final String keyLastRechargeActionTime = "LAST_RECHARGE_ACTION_TIME";

    public static final String keyPushTitle = "push_title";

    public static final String keyPushText = "push_text";

    public static final String keySensorsData = "sensorsdata";

    public static final String keyAct = "act";

    public static final String keyIntentFlag = "intent_flag";

    public static final String keyRequestCode = "request_code";

    public static final String keyPushOb = "push_ob";

    /**
     * Holds keyVipArea, keyHideSearch and keyTrackPosition after class loading; the list is
     * mutable, so callers can change it.
     */
    public static final List<String> filterKeys = new ArrayList<>();


    static {
        filterKeys.add(keyVipArea);
        filterKeys.add(keyHideSearch);
        filterKeys.add(keyTrackPosition);
    }

    public static final int defaultCode = 178;

    /**
     * Built on ExecutorHolder's executor at class load. executor refers to the object held here at
     * that moment, so reassigning inflater later leaves executor on the old one.
     */
    public static TaskExecutor inflater = new TaskExecutor(ExecutorHolder.getExecutor());

    /** 与 inflater 相同 */
    public static final TaskExecutor executor = inflater;

    /** 打开下一页面时随 Intent 传递的附加参数名，与 filterKeys 相同 */
    public static final List<String> KEYS = filterKeys;
}
