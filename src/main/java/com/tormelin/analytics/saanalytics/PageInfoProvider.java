package com.tormelin.analytics.saanalytics;

/**
 * A screen that names itself in the analytics page info: its page id and title.
 */
public interface PageInfoProvider {
    String getPageId();

    CharSequence getTitle();
}
