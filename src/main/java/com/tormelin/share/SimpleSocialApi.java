/*
 * Base for an implementation of one platform: both support checks compare with getSocialPlatform
 * and test which sub-interface the subclass implements, and init and onActivityResult do nothing
 * unless overridden.
 */
package com.tormelin.share;

import android.content.Context;
import android.content.Intent;

/**
 * A social api for the single platform getSocialPlatform names.
 */
public abstract class SimpleSocialApi implements SocialApi {

    protected abstract int getSocialPlatform();

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isSupportAuth(int platform) {
        // Example: a subclass whose platform is 2 and that implements only SocialShareApi answers
        // false here for 2 and true from isSupportShare(2).
        return platform == getSocialPlatform() && this instanceof SocialAuthApi;
    }

    @Override
    public boolean isSupportShare(int platform) {
        return platform == getSocialPlatform() && this instanceof SocialShareApi;
    }

    @Override
    public void onActivityResult(int platform, int action, int requestCode, int resultCode, Intent data) {
    }
}
