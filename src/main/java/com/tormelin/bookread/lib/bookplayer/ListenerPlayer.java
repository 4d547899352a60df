/*
 * Extends BasePlayer with storage for the speech listener and the play data, which subclasses such
 * as TtsBookPlayer read directly as protected fields. It also wraps broadcast receiver
 * registration against the attached activity: with no activity, or when the call throws, the
 * exception is logged and registerReceiver returns null instead of failing.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.utils.Logger;

import speech.SpeechListener;

public class ListenerPlayer extends BasePlayer {
    protected SpeechListener playerListener;
    protected PlayData playData;

    @Override
    public void setPlayerListener(SpeechListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void setPlayData(PlayData data) {
        this.playData = data;
    }

    public ListenerPlayer(BaseActivity activity) {
        super(activity);
    }

    @Override
    public PlayData getPlayData() {
        return this.playData;
    }

    protected final Intent registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            try {
                // RECEIVER_EXPORTED lets broadcasts sent by other apps reach the receiver; the
                // returned Intent is the current sticky broadcast matching the filter, or null.
                return ContextCompat.registerReceiver(activity, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    protected final void unregisterReceiver(final BroadcastReceiver receiver) {
        Context context = this.activity;
        if (context != null) {
            try {
                // Unregistering a receiver that is not registered throws, which is caught and
                // logged here.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public interface PlayCallback {
        void onProgress(int index);

        void onComplete();
    }
}
