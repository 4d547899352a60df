/*
 * Forwards phone call states to a single CallStateListener: each broadcast it receives registers
 * its PhoneStateListener with the TelephonyManager for call-state changes, and the idle, off-hook
 * and ringing states each call the matching method.
 */
package com.tormelin.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver {
    /**
     * May stay null; every callback checks it, so states arriving before setCallStateListener are
     * dropped.
     */
    CallStateListener listener;

    public PhoneCallReceiver() {
    }

    public void setCallStateListener(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager tlm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers the same listener object again on every broadcast received.
        tlm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // States other than the three below are ignored.
            switch (state) {
                // 电话通话结束状态
                case TelephonyManager.CALL_STATE_IDLE:
                    if (null != listener) {
                        listener.onCallIdle();
                    }
                    break;
                //通话中
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (null != listener) {
                        listener.onCallOffhook();
                    }
                    break;
                //响铃中
                case TelephonyManager.CALL_STATE_RINGING:
                    if (null != listener) {
                        listener.onCallRinging();
                    }
                    break;
            }
        }
    };

    /**
     * 来电的状态监听接口
     */
    public interface CallStateListener {
        /**
         * 通话结束
         */
        void onCallIdle();

        /**
         * 通话中
         */
        void onCallOffhook();

        /**
         * 通话响铃
         */
        void onCallRinging();
    }
}
