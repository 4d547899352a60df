/*
 * Logs ad-flow analytics events: each event pairs a name with a fixed sequence number, and
 * logEvent sends that number plus the caller's placement string in a Bundle to the analytics API,
 * using the shared app context. The SCENE constants are placement values callers can pass to
 * logEvent.
 */
package com.tormelin.advertise.app;

import android.os.Bundle;

import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.AppContext;

/**
 * 广告全流程埋点事件 (admob_show_screen / admob_enter_scene / admob_proceed_to_watch / admob_cancel_watch)
 */
public class AdFlowEvents {

    public static final String KEY_FLOW_SEQ = "flow_seq";
    public static final String KEY_AD_PLACEMENT = "ad_placement";

    public static final String SCENE_OPENING = "opening";
    public static final String SCENE_BOOKSHELF_NATIVE = "bookshelf_native";
    public static final String SCENE_BOOKSHELF_REWARD = "bookshelf_reward";
    public static final String SCENE_REWARD_LOAD_READY = "reward_load_ready";
    public static final String SCENE_PAGE_BANNER = "page_banner";
    public static final String SCENE_PAGE_NATIVE = "page_native";
    public static final String SCENE_CHAPTER_END_NATIVE = "chapter_end_native";
    public static final String SCENE_SCREEN_HALF_REWARD = "screen_half_reward";
    public static final String SCENE_PAGE_TASK_REWARD = "page_task_reward";

    public static final String KEY_PLACEMENT_ID = "placementid";
    /**
     * Sequence numbers 6 to 9 follow the order show screen, enter scene, proceed to watch, cancel
     * watch; logEvent writes them under flow_seq.
     */
    public static final AdFlowEvent EVENT_SHOW_SCREEN = new AdFlowEvent("admob_show_screen", 6);
    public static final AdFlowEvent EVENT_ENTER_SCENE = new AdFlowEvent("admob_enter_scene", 7);
    public static final AdFlowEvent EVENT_PROCEED_TO_WATCH = new AdFlowEvent("admob_proceed_to_watch", 8);
    public static final AdFlowEvent EVENT_CANCEL_WATCH = new AdFlowEvent("admob_cancel_watch", 9);

    public static class AdFlowEvent {
        public String eventName;
        public int flowSeq;

        public AdFlowEvent(String name, int seq) {
            eventName = name;
            flowSeq = seq;
        }
    }

    /**
     * Builds a new Bundle on every call holding flow_seq and ad_placement. A null placement is
     * stored as a null string value. The event must be non-null because its fields are read
     * directly.
     */
    public static void logEvent(AdFlowEvent event, String placement) {
        Bundle b = new Bundle();
        b.putInt(KEY_FLOW_SEQ, event.flowSeq);
        b.putString(KEY_AD_PLACEMENT, placement);
        AnalyticsApiProvider.getApi().onEvent(AppContext.context, event.eventName, b);
    }
}
