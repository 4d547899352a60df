/*
 * Holds shared event-name and code string constants, plus two process-wide listener slots that
 * separate callers from whatever handles events and errors. Callers fire reportEvent, reportError
 * or reportErrorWithCode, and each of these reads the current listener once and forwards the
 * arguments unchanged. Nothing is reported until setEventListener or setErrorListener installs a
 * handler, and setting a slot to null silently drops later reports.
 */
package com.tormelin.analytics;

public class AnalyticsEvents {

    public static final String CODE_S0 = "S0";
    public static final String CODE_S1 = "S1";
    public static final String CODE_S2 = "S2";
    public static final String CODE_S3 = "S3";
    public static final String CODE_S4 = "S4";
    public static final String CODE_S00 = "S00";

    public static final String CODE_F0 = "F0";
    public static final String CODE_F1 = "F1";
    public static final String CODE_F2 = "F2";
    public static final String CODE_F3 = "F3";

    public static final String ACTION_KEY = "action";

    /**
     * Only one listener of each kind is held, so a later set call replaces the earlier one rather
     * than adding to it.
     */
    private static EventListener eventListener;
    private static ErrorCallback errorListener;

    public static void reportError(Throwable th) {
        // Copying the field into a local makes the null check and the call use the same reference,
        // so a concurrent set to null between them cannot cause a NullPointerException.
        ErrorCallback listener = errorListener;
        if (listener != null) listener.onError(th);
    }

    public static void reportEvent(String code, String key, String role, String action, String param) {
        EventListener listener = eventListener;
        // Arguments are passed straight through in the same order, with no validation or
        // defaulting here.
        if (listener != null) listener.onEvent(code, key, role, action, param);
    }

    public static void reportErrorWithCode(Throwable th, int errorCode, String message) {
        ErrorCallback listener = errorListener;
        if (listener != null) listener.onErrorWithCode(th, errorCode, message);
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public interface EventListener {
        void onEvent(String eventType, String eventCode, String eventDesc, String errorCode, String errorDTKey);
    }

    public static void setErrorListener(ErrorCallback listener) {
        errorListener = listener;
    }

    public static class EventNames {
        public static final String SENSORS_ERROR = "SensorsError";
        public static final String SHELF_SIGN = "ShelfSign";
        public static final String SHELF_AD = "ShelfAd";
        public static final String SHOW_AD = "ShowAd";
        public static final String BEGIN_WATCH_VIDEO = "BeginWatchVideo";
        public static final String CLICK_DAY_TASK = "ClickDayTask";
        public static final String JIFEN_EXCHANGE_CONFIRM = "JiFenExChangeConfirm";
        public static final String JIFEN_EXCHANGE_RECOMMEND = "JiFenExChangeRecommend";
        public static final String JIFEN_EXCHANGE_MORE = "JiFenExChangeMore";
        public static final String STOP_WATCH_VIDEO = "stopwatchvideo";
        public static final String REWARD_AD_LOAD_TIME = "rewardAdLoadTime";
        public static final String ADMOB_PAIN_EVENT = "AdMobPainEvent";
        public static final String MALL_CLICK = "MallClick";
        public static final String FIRST_PRELOAD_EVENT = "FirstPreloadEvent";
        public static final String SHOW_AD_ALT = "ShowAd";
        public static final String PUSH = "push";
    }

    public static class RewardAdEvents {
        public static final String REWARD_AD_LOAD = "rewardAdLoad";
    }

    public static final int TIMEOUT_MS = 3500;

}
