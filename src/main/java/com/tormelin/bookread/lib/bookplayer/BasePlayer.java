/*
 * Base class for book players. It holds the owning BaseActivity, the play state and restore flags,
 * and provides default or empty hooks for playback, speed, seeking and lifecycle for subclasses to
 * override. The service binding, intent and UI-thread helpers act only while an activity is
 * attached; after detachActivity they do nothing and bindConnection returns false. notifyListener
 * forwards codes to a PlayerManager.PlayCallback. PlayCommandCodes splits an int into a high and a
 * low byte.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;

import com.tormelin.commonlib.common.BaseActivity;

import speech.SpeechListener;

public class BasePlayer {
    public static class PlayCommandCodes {
        public static final int MASK_LOW_BYTE = 0xFF;
        public static final int MASK_HIGH_BYTE = 0xFF00;
        public static final int HIGH_BYTE_SHIFT = 8;

        /**
         * Keeps bits 8–15 only; for example, 514 gives high byte 2 and low byte 2.
         */
        public static int getHighByte(int opt) {
            return (opt & MASK_HIGH_BYTE) >> HIGH_BYTE_SHIFT;
        }

        public static int getLowByte(int opt) {
            return opt & MASK_LOW_BYTE;
        }
        /**
         * Sets bit 8, which getHighByte reads back as 1.
         */
        public static final int FLAG_256 = 1 << HIGH_BYTE_SHIFT;

        public static final int MODE_STOP = 0;
        public static final int MODE_PLAY = 1;

        public static final int MODE_PAUSE = 2;
        public static final int MODE_SEEK = 2;

        public static final int CMD_514 = 514;
        public static final int CMD_770 = 770;
        public static final int CMD_1026 = 1026;
    }

    protected BaseActivity activity;

    // 播放状态
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_COMPLETED = 5;

    protected PlayerManager.PlayCallback playerChangedListener;
    // 记录当前播放状态，是正在播放还是暂停
    protected int playState = STATE_ERROR;
    protected boolean prepared = false;

    // 初始时是否立即开始播放
    protected boolean needPlay = true;
    // 是否需要恢复播放状态
    protected boolean needRestorePlay = false;
    // 上次播放位置
    protected int restorePlayPosition = 0;

    public BasePlayer(BaseActivity activity) {
        this.activity = activity;
    }

    public void setSeekPosition(int msec) {
    }

    public void setPlayData(PlayData playData) {

    }

    public void setCurSongPath(String path) {

    }

    public void setCurSongUrl(String path) {

    }

    public void setNeedPlay(boolean b) {
        this.needPlay = b;
    }

    /**
     * Synchronized together with isNeedRestorePlay so the flag can be set and read from different
     * threads.
     */
    public synchronized void setNeedRestorePlay(boolean needRestorePlay) {
        this.needRestorePlay = needRestorePlay;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {

    }

    public void setPlayerChangedListener(PlayerManager.PlayCallback onPlayerChangedListener) {
        this.playerChangedListener = onPlayerChangedListener;
    }

    public void setPlayState(int state) {
        this.playState = state;
    }

    public void setPlayTime(int secondOfPage) {

    }

    public void setPlayerListener(SpeechListener speechListener) {

    }

    public void setRestorePlayPosition(int readSpeechPos) {
        this.restorePlayPosition = readSpeechPos;
    }

    public void setSpeed(int speed) {

    }

    /**
     * This helper and the binding helpers do nothing while no activity is attached.
     */
    protected final void startIntent(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public void resetPlayState() {
        playState = STATE_ERROR;
    }

    protected final void unbindConnection(ServiceConnection connection) {
        if (activity != null) {
            activity.unbindService(connection);
        }
    }

    public void onInit2() {
    }

    public void onRelease() {
    }

    /**
     * Returns the result of bindService, or false when no activity is attached, so callers can
     * tell the binding was not made.
     */
    protected final boolean bindConnection(Intent intent,ServiceConnection connection, int code) {
        if (activity != null) {
            return activity.bindService(intent, connection, code);
        }
        return false;
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStop() {

    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * The defaults return 0 or null; subclasses supply real values.
     */
    public int getDuration() {
        return 0;
    }

    public PlayData getPlayData() {
        return null;
    }

    public int getBufferPercent() {
        return 0;
    }

    public int getPlayState() {
        return playState;
    }

    public int getCurrentPosition() {
        return 0;
    }

    /**
     * 返回当前播放状态
     */
    public int getState() {
        // Returns the same field as getPlayState.
        return playState;
    }

    public int getRestorePlayPosition() {
        return restorePlayPosition;
    }

    public int getSpeed() {
        return 0;
    }

    /**
     * The base class reports seeking and speed changes as supported; subclasses can override to
     * refuse.
     */
    public boolean supportsSeek() {
        return true;
    }

    public boolean isOnlinePlay() {
        return false;
    }

    public synchronized boolean isNeedRestorePlay() {
        return needRestorePlay;
    }

    public boolean canChangeSpeed() {
        return true;
    }

    /**
     * Forwards the code to the callback's onProgress, and does nothing if no callback is set.
     */
    protected void notifyListener(int opt) {
        if (playerChangedListener != null) {
            playerChangedListener.onProgress(opt);
        }
    }

    public void onClose(boolean sleeping) {

    }

    public void onServiceReady() {

    }

    /**
     * After this call the activity helpers become no-ops.
     */
    protected void detachActivity() {
        this.activity = null;
    }

    public void onResume() {
    }

    protected final void runOnUiThread(Runnable action) {
        if (this.activity != null) {
            this.activity.runOnUiThread(action);
        }
    }

    public void onDestroy() {

    }
}
