package com.fenberen.push.base;

import android.content.Context;

/**
 * One push channel (found with ServiceLoader): it registers with its service, keeps its token and
 * hands received messages to PushManager.
 */
public abstract class BasePushInstance {
    public String token;

    public abstract void init(Context context);

    public abstract int getPushType();

    public void umengPushOnAppStart() {
    }
}
