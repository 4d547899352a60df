/*
 * Makes a blocking POST for server request tag 1202, describing this launch (first install,
 * background or not, WebView user agent). It then hands the response to DeepLinkDispatch, but only
 * while the launching activity is still alive.
 */
package com.tormelin.reader.common;

import android.app.Activity;
import android.webkit.WebSettings;

import com.tormelin.beandata.Response_1202;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.ApplicationReader;
import app.config3.ApiRequest;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

class DeepLinkTask implements Runnable {

    final boolean isFirst;
    final boolean isFromBackground;
    /**
     * Raw weak reference to the launching activity, cast to Activity when the response is posted.
     */
    final WeakReference inActivity;
    final long startTime;

    DeepLinkTask(boolean isFirst, boolean isFromBackground, WeakReference inActivity, long startTime) {
        this.isFirst = isFirst;
        this.isFromBackground = isFromBackground;
        this.inActivity = inActivity;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        String webViewUA = "";
        try {
            // If the WebView user agent cannot be read, the failure is logged and an empty ua is
            // sent instead.
            webViewUA = WebSettings.getDefaultUserAgent(ApplicationReader.instance);
        } catch (Exception e) {
            FileLogger.logThrowable(e);
        }


        ApiRequest apiRequest = new ApiRequest();
        // isFirst is sent as 1 or 0, and launchType as 2 for a return from background and 1
        // otherwise.
        apiRequest.addIntParam("isFirst", isFirst ? 1 : 0);
        apiRequest.addIntParam("launchType", isFromBackground ? 2 : 1);

        byte[] data = null;

        try {
            // If encoding fails, the body stays null and the request is still sent.
            data = DataCodec.encode(new DataCodec.KeyValuePair("ua", URLEncoder.encode(webViewUA)));
        } catch (Exception e) {
            FileLogger.logThrowable(e);
        }

        // Because the request is synchronous, run waits here for the response before posting it.
        BaseData ndData = (BaseData) HttpHelper.Companion.get().newBuilder()
                .setResponseType(Response_1202.class)
				.setTag(1202)
                .setUrl(apiRequest.buildUrlForTag(1202))
                .setFlag(true)
                .setBody(data)
                .setSyncRequest(true)
                .postByteArray();

        // If the activity is gone by the time the response returns, the response is dropped
        // without dispatch.
        UiTasks.postIfActivityAlive((Activity) inActivity.get(), new DeepLinkDispatch(this, ndData));
    }
}
