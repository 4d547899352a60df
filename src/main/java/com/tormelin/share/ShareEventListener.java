/*
 * Reports the start, completion and failure of sharing to one media type.
 */
package com.tormelin.share;

public interface ShareEventListener {
    void onStart(int shareMedia);

    void onComplete(int shareMedia);

    void onError(int shareMedia, Throwable t);
}
