/*
 * Turns a media-button broadcast into an app broadcast with action KEY_UP_ACTION when the headset
 * hook or play/pause key is released; other keys, key presses and other actions are ignored.
 */
package com.tormelin.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MediaButtonReceiver extends BroadcastReceiver {
    public static String KEY_UP_ACTION = "keyup";
    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断是不是媒体按钮事件
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Filtering on ACTION_UP means one press and release sends one broadcast, not two.
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                int keyCode = keyEvent.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    context.sendBroadcast(new Intent(KEY_UP_ACTION));
                }

            }
        }
    }
}
