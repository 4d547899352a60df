/*
 * Callback for a share or auth run, keyed by media type and action; completion carries a string
 * map.
 */
package com.tormelin.share;

import java.util.Map;

public interface ShareCallback {
    void onComplete(int shareMedia, int action, Map<String, String> map);
    void onStart(int shareMedia, int action);
    void onFailure(int shareMedia, int action, Throwable e);
}
