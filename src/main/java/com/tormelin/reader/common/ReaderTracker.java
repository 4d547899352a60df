/*
 * Every page-show report goes through reportPageShow, which builds a new parameter map per call,
 * so the two entry points differ only in the page name they pass.
 */
package com.tormelin.reader.common;

import com.tormelin.analytics.AnalyticsFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面展示上报：书单页和书籍详情页展示时各发一条 PageShow 事件，page 为页面名。
 */
public class ReaderTracker {

    private static final String EVENT_PAGE_SHOW = "PageShow";

    public static void trackPageShow() {
        reportPageShow("BookList");
    }

    public static void onBookDetailShown() {
        reportPageShow("BookDetail");
    }

    private static void reportPageShow(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        AnalyticsFacade.reportEvent(EVENT_PAGE_SHOW, params);
    }
}
