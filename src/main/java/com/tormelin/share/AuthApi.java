package com.tormelin.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Sign-in through a social platform.
 */
public interface AuthApi {

    void getPlatformInfo(Activity activity, int platform, ShareCallback listener);

    /**
     * Hands the result of the platform's sign-in or share screen back to it.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
