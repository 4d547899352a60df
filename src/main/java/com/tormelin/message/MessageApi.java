/*
 * Contract for a messaging service. It is started with an app context, a key and a listener, takes
 * registrations, and is told when an activity starts. It also exposes the MessageSdk behind it,
 * and getToken is marked deprecated.
 */
package com.tormelin.message;

import auth.token.MessageInitListener;
import auth.token.MessageRegistration;

import android.app.Activity;
import android.content.Context;

import com.tormelin.AnalyticsProvider;

public interface MessageApi extends AnalyticsProvider {
    void onAppStart(Activity activity);

    @Deprecated
    String getToken();

    void init(Context appContext, String key,MessageInitListener initListener);

    void register(MessageRegistration msgRegistration);

    MessageSdk getSdk();

}
