package com.tormelin.reader.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class UrlIntentOpener {

    @SuppressLint("WrongConstant")
    public static boolean openExternalUrl(Activity activity,String url) {
        // Rejects empty URLs and any URL starting with "http", which includes https.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            try {
                Intent intent = null;

                if (url.startsWith("android-app://")) {
                    intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                } else {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                }
                // Drops any explicit component or selector from the parsed URI, so the intent is
                // resolved only through the handlers' intent filters.
                intent.setComponent(null);
                intent.setSelector(null);

                if (activity != null && !activity.isFinishing()) {
                    if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                        activity.startActivity(intent);
                        return true;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Reached for an empty or http URL, a parse failure, a null or finishing activity, or when
        // no activity resolves the intent.
        return false;
    }
}
