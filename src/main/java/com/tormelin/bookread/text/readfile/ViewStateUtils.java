/*
 * Static helpers that act on a ViewStateListener. hideCallback reports the listener as invisible
 * through onVisibilityChanged(false) and uses it without a null check.
 */
package com.tormelin.bookread.text.readfile;

/**
 * util class for {@link PageContentView.ViewStateListener}
 */
public final class ViewStateUtils {

    public static void hideCallback(PageContentView.ViewStateListener viewStateListener) {
        viewStateListener.onVisibilityChanged(false);
    }

    public static void updateCallback(PageContentView.ViewStateListener viewStateListener, boolean fromUser) {
    }
}
