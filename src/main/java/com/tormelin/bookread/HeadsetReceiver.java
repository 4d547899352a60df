package com.tormelin.bookread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.tormelin.bookread.text.MediaButtonReceiver;

/**
 * 耳机接口的广播接收
 */
public class HeadsetReceiver extends BroadcastReceiver {
    /// 事件处理
    public interface HeadsetListener {
        void onHeadsetPlugged();

        void onAudioBecomingNoisy();

        void onPlaybackAction();
    }

    public static class HeadsetListenerAdapter implements HeadsetListener{

        @Override
        public void onHeadsetPlugged() {

        }

        @Override
        public void onAudioBecomingNoisy() {

        }

        @Override
        public void onPlaybackAction() {

        }
    }


    /**
     * When the receiver passed in is null, a new one is created here; the registered receiver is
     * returned so the caller can unregister it later. The listener is set only on that new receiver.
     */
    public static HeadsetReceiver register(Context activity, HeadsetReceiver earphoneChangeIntentReceiver, HeadsetListener earListener) {
        // 播放相关的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(MediaButtonReceiver.KEY_UP_ACTION);

        if (earphoneChangeIntentReceiver == null) {
            earphoneChangeIntentReceiver = new HeadsetReceiver();
            earphoneChangeIntentReceiver.setListener(earListener);
        }


        // The receiver is exported because it also listens for the custom
        // MediaButtonReceiver.KEY_UP_ACTION broadcast.
        // androidx.core here is 1.6.0 (no ContextCompat.registerReceiver with flags): the platform call takes the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(earphoneChangeIntentReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(earphoneChangeIntentReceiver, intentFilter);
        }
        return earphoneChangeIntentReceiver;
    }

    public static void unregister(Context activity, HeadsetReceiver earphoneChangeIntentReceiver) {
        if (earphoneChangeIntentReceiver != null) {
            // Calling this for a receiver that was never registered makes the platform throw
            // IllegalArgumentException.
            activity.unregisterReceiver(earphoneChangeIntentReceiver);
        }
    }

    private HeadsetListener listener;
    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with a null action would throw here; the registered filter admits only the
        // three actions listed above.
        String action = intent.getAction();
        // 广播的事件
        if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // 噪音出现或者耳机拔掉
            if (listener != null) {
                listener.onAudioBecomingNoisy();
            }
        } else if(action.equals(Intent.ACTION_HEADSET_PLUG)){
            if (intent.hasExtra("state")){
                // A state of 1 means plugged in. Unplug is not reported here; it arrives as
                // ACTION_AUDIO_BECOMING_NOISY.
                if (intent.getIntExtra("state", 0) == 1){ //耳机插入的时候
                    if (listener != null) {
                        listener.onHeadsetPlugged();
                    }
                }
            }
        } else if (action.equals(MediaButtonReceiver.KEY_UP_ACTION)){
            if (listener != null) {
                listener.onPlaybackAction();
            }
        }
    }
}
