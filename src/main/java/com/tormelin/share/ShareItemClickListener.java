/*
 * Receives the media type code of the share item the user tapped.
 */
package com.tormelin.share;

public interface ShareItemClickListener {
    void onMediaSelected(int shareMedia);
}
