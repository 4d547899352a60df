/*
 * Receives pause, mute and playback-start events for video.
 */
package io.bidmachine.rendering.utils;

public interface VideoStateListener {
    void setPaused(boolean value);
    void onPlaybackStarted();
    void setMuted(boolean value);
}
