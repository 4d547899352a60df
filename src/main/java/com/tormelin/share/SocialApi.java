package com.tormelin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One social platform's sign-in and sharing; implementations are found through ServiceLoader.
 */
public interface SocialApi {

    void init(Context context);

    boolean isSupportAuth(int platform);

    boolean isSupportShare(int platform);

    void onActivityResult(int platform, int action, int requestCode, int resultCode, Intent data);

    interface SocialAuthApi {
        /**
         * Signs in to the platform and reports the user's uid, name, iconurl and access_token.
         */
        void getPlatformInfo(Activity activity, int platform, ShareCallback listener);
    }

    interface SocialShareApi {
        void share(Activity activity, String imageUrl, String textContent, String title, String url,
                   int platform, ShareEventListener eventListener, Object extraBundle);
    }
}
