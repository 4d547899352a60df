package com.tormelin.bookread.lib.bookplayer;

/**
 * 播放器回调
 */
public interface PlayerCallback{
    /**
     * 播放开始回调
     */
    void onStart();
    
    /**
     * 播放结束回调
     */
    void onStop();
}
