package com.fenberen.push.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Entry of the push channels: received messages and notification taps go to the app's listeners,
 * and new tokens are saved and uploaded through the upload instance.
 */
public class PushManager {

    public interface OnPushMessageReceivedListener {
        void onPushMessageReceived(PushMessage message, String originPostStr);
    }

    public interface OnPushIntentReceivedListener {
        void onPushIntentReceived(Bundle bundle);
    }

    /**
     * Sends a channel's token to the app's server.
     */
    public interface IUploadInstance {
        void reUploadToken(String token, int pushType);
    }

    private static final PushManager INSTANCE = new PushManager();

    private volatile OnPushMessageReceivedListener messageListener;
    private volatile OnPushIntentReceivedListener intentListener;
    private volatile IUploadInstance uploadInstance;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setOnPushMessageReceivedListener(OnPushMessageReceivedListener listener) {
        messageListener = listener;
    }

    public void setOnPushIntentReceivedListener(OnPushIntentReceivedListener listener) {
        intentListener = listener;
    }

    public void setUploadInstance(IUploadInstance instance) {
        uploadInstance = instance;
    }

    /**
     * Called by a channel for each received message with its raw payload.
     */
    public void onPushMessageReceived(PushMessage message, String originPostStr) {
        OnPushMessageReceivedListener listener = messageListener;
        if (listener != null) {
            listener.onPushMessageReceived(message, originPostStr);
        }
    }

    /**
     * Called by a channel when the app is opened from a push, with the push's extras.
     */
    public void onPushIntentReceived(Bundle bundle) {
        OnPushIntentReceivedListener listener = intentListener;
        if (listener != null) {
            listener.onPushIntentReceived(bundle);
        }
    }

    /**
     * Called by a channel with a new token: it is kept on the channels, saved, and uploaded (retried
     * later when the upload fails).
     */
    public void onTokenRefreshed(Context context, String token, int pushType) {
        PushInstanceManager.INSTANCE.registerToken(token);
        PushTokenSyncManager.INSTANCE.onTokenRefreshed(context, token, pushType, this::uploadTokenForRetry);
    }

    /**
     * Uploads a token; false when there is no upload instance or the upload failed.
     */
    public boolean uploadTokenForRetry(String token, int pushType) {
        IUploadInstance instance = uploadInstance;
        if (instance == null) {
            return false;
        }
        instance.reUploadToken(token, pushType);
        return true;
    }

    public void reUploadToken() {
        PushInstanceManager.INSTANCE.reUploadToken(uploadInstance);
    }

    public void umengPushOnAppStart() {
        PushInstanceManager.INSTANCE.umengPushOnAppStart();
    }
}
