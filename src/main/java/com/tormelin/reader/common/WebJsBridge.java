/*
 * Exposes two methods to JavaScript running in a WebView. One reacts to a finished
 * reading-background purchase; the other opens the system share chooser and calls back into the
 * page when the chooser returns. The activity and WebView are held through soft references, and
 * release clears those references. Sharing parses URL-encoded JSON and builds the chooser intent
 * on the calling thread, then starts the chooser from the main handler.
 */
package com.tormelin.reader.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.setting.SettingSchemeHelper;
import com.tormelin.commonlib.common.FragmentForResult;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.activity.BrowserActivity;
import com.tormelin.reader.share.nativead.ShareHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.SoftReference;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebJsBridge {
    private SoftReference<FragmentActivity> activityRef;
    private SoftReference<WebView> webViewRef;

    public WebJsBridge(FragmentActivity activity, WebView webView) {
        activityRef = new SoftReference<>(activity);
        webViewRef = new SoftReference<>(webView);
    }

    /**
     * After this call, readingBackgroundPurchaseComplete returns at once. A posted share, or its
     * result callback, skips its work because it finds the references null.
     */
    public void release() {
        activityRef = null;
        webViewRef = null;
    }

    @JavascriptInterface
    public void readingBackgroundPurchaseComplete() {
        if (activityRef != null && activityRef.get() != null) {
            // A BrowserActivity receives a message with what set to 1 and both args 0; any other
            // activity gets a reading-scheme update instead.
            if (activityRef.get() instanceof BrowserActivity) {
                ((BrowserActivity) activityRef.get()).sendMessage(Message.obtain(null,
                        1, 0, 0));
            } else {
                // 通知刷新阅读背景
                SettingSchemeHelper.postSchemeUpdate(activityRef.get());
            }
        }
    }

    @JavascriptInterface
    public void showShareView(final String shareInfoUrlEncode) {
        // The input is a URL-encoded JSON object with title, url and jsfunctionname fields;
        // missing fields become empty strings.
        if (TextUtils.isEmpty(shareInfoUrlEncode)) {
            return;
        }

        final String decodeUrl = URLDecoder.decode(shareInfoUrlEncode);
        final String title;
        final String url;
        final String jsFunctionName;
        try {
            // Malformed JSON, or any other failure before the post, is caught below and only
            // logged.
            final JSONObject jsonObject = new JSONObject(decodeUrl);
            title = jsonObject.optString("title", "");
            url = jsonObject.optString("url", "");
            jsFunctionName = jsonObject.optString("jsfunctionname", "");

            // The shared text puts the title and url on separate lines: title "A" and url "u" give
            // "A", a newline, then "u".
            final String message = title + "\n" + url;
            Intent chooser = ShareHelper.create(activityRef.get())
                    .setMimeType("text/plain")
                    .setText(message)
                    .enableChooser()
                    .toIntent();
            // JavaScript interface calls arrive off the UI thread, so the chooser is started from
            // the main handler. If that handler is null, the share is dropped without any notice.
            Handler handler = ApplicationReader.mainHandler;
            if(handler!=null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRef != null && activityRef.get() != null) {
                            // Request code 10001 is used for the chooser, and FragmentForResult
                            // delivers its result to the callback below.
                            FragmentForResult.start(activityRef.get(), chooser, 10001,
                                    new FragmentForResult.ResultCallback() {
                                        @Override
                                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                            // The page callback runs for any result code, so
                                            // cancelling the chooser also reports '1'. No callback
                                            // is made when jsfunctionname is empty.
                                            if (!TextUtils.isEmpty(jsFunctionName) && webViewRef != null && webViewRef.get() != null) {
                                                // For a jsfunctionname of "onShare", this builds
                                                // javascript:onShare('1').
                                                String url = StringFormatter.format("javascript:%s('%s')", jsFunctionName, "1");
                                                WebView webView = webViewRef.get();
                                                JSHookAop.loadUrl(webView, url);
                                                webView.loadUrl(url);
                                            }
                                        }
                                    });
                        }
                    }
                });
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
    }
}
