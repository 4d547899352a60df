package com.tormelin.analytics;

/**
 * A page that reports its own exposure when it comes into view; a host pager asks the page it
 * shows. Click positions on the page are its base position plus an offset per control.
 */
public interface Trackable {
    void trackPageExposure();

    default long getTrackBasePosition() {
        return 0L;
    }
}
