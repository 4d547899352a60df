/*
 * Opens a URL in BrowserActivity, passing the current language id, when the remote config response
 * has useSubprocessInWeb set; otherwise, including when no response is loaded yet, it opens
 * SimpleBrowserActivity.
 */
package com.tormelin.reader.webview;

import android.content.Context;

import com.tormelin.beandata.response.Response_12041;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.reader.activity.BrowserActivity;
import com.tormelin.reader.activity.SimpleBrowserActivity;

public class BrowserLauncher {
    public static void open(Context context, String url) {
        Response_12041 response = RemoteConfig.getInstance().getResponse();
        if (response != null && response.useSubprocessInWeb) {
            BrowserActivity.launch(context, url, AppConfig.languageId);
        } else {
            SimpleBrowserActivity.start(context, url);
        }
    }
}
