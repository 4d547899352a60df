package com.fenberen.push.base;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/**
 * The Firebase Cloud Messaging push channel: each received message goes to PushManager with its
 * data payload as JSON, and each new token is saved and uploaded through PushManager.
 */
public class FirebasePushService extends FirebaseMessagingService {
    /**
     * The push type sent with this channel's tokens.
     */
    public static final int PUSH_TYPE = 1;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String payload = new JSONObject(message.getData()).toString();
        PushManager.getInstance().onPushMessageReceived(PushMessage.fromPayload(payload), payload);
    }

    @Override
    public void onNewToken(String token) {
        PushManager.getInstance().onTokenRefreshed(this, token, PUSH_TYPE);
    }

    /**
     * The channel as PushInstanceManager loads it: at start it asks for the current token.
     */
    public static class Instance extends BasePushInstance {
        @Override
        public void init(final Context context) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(
                    token -> PushManager.getInstance().onTokenRefreshed(context, token, PUSH_TYPE));
        }

        @Override
        public int getPushType() {
            return PUSH_TYPE;
        }
    }
}
