/*
 * Collects every SocialApi found through ServiceLoader in init and sends each sign-in or share
 * request to the first one that supports the platform. It remembers the platform and action of the
 * last request so onActivityResult can pass them on with the returned result. init must run first;
 * before it the list is empty and every request does nothing.
 */
package com.tormelin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The app's sign-in and sharing over every social platform found through ServiceLoader.
 */
public class ChangduShareApi implements AuthApi {
    /**
     * Passed to onActivityResult as the kind of the last request, sign-in or share.
     */
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_SHARE = 1;

    private final List<SocialApi> socialApis = new ArrayList<>();
    private int lastPlatform;
    private int lastAction;

    public void init(Context context) {
        // ServiceLoader's order is kept, and it decides which implementation wins when several
        // support a platform.
        for (SocialApi api : ServiceLoader.load(SocialApi.class)) {
            api.init(context);
            socialApis.add(api);
        }
    }

    public boolean hasShareImpl() {
        return !socialApis.isEmpty();
    }

    @Override
    public void getPlatformInfo(Activity activity, int platform, ShareCallback listener) {
        for (SocialApi api : socialApis) {
            // The first implementation that both implements SocialAuthApi and supports the
            // platform handles it; if none does, nothing happens and the listener is never called.
            if (api instanceof SocialApi.SocialAuthApi && api.isSupportAuth(platform)) {
                lastPlatform = platform;
                lastAction = ACTION_AUTH;
                ((SocialApi.SocialAuthApi) api).getPlatformInfo(activity, platform, listener);
                return;
            }
        }
    }

    public void share(Activity activity, String imageUrl, String textContent, String title, String url,
                      int platform, ShareEventListener eventListener, Object extraBundle) {
        for (SocialApi api : socialApis) {
            if (api instanceof SocialApi.SocialShareApi && api.isSupportShare(platform)) {
                lastPlatform = platform;
                lastAction = ACTION_SHARE;
                ((SocialApi.SocialShareApi) api).share(activity, imageUrl, textContent, title, url, platform, eventListener, extraBundle);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every implementation receives the result with the last platform and action, and must
        // check them itself to know whether it is meant.
        for (SocialApi api : socialApis) {
            api.onActivityResult(lastPlatform, lastAction, requestCode, resultCode, data);
        }
    }
}
