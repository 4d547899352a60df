/*
 * Builds and sends one analytics request per call. The static report methods fill in more fields
 * step by step and all end in reportFull, which loads a RequestBuilder and calls send. send always
 * puts "action" and S0 on the ApiRequest as URL parameters. The other non-empty fields go either
 * into a body map, when post is true (the default), or onto the URL. It then hands the request to
 * the HttpHelper singleton and marks it synchronous only when the caller is off the main thread.
 */
package com.tormelin.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.net.JsonBaseDataResolver;

import app.config3.ApiRequest;

import java.util.HashMap;

public class AnalyticsReporter2 {

    /**
     * Character limit for S0; for example, a 620-character S0 is sent as its first 500 characters,
     * and the untruncated value goes out as S00.
     */
    public static final int MAX_LENGTH = 500;

    static String TAG = "Analytics_3500";

    /**
     * Sends only action and S0; every other field stays null, so putParam leaves it out, and the
     * request goes as POST with no callback.
     */
    public static void report(String action, String s0) {
        reportWithS1(action, s0, null);
    }

    public static void reportWithS1(String action, String s0, String s1) {
        reportWithF0(action, s0, s1, null);
    }

    public static void reportWithF0(String action, String s0, String s1, String f0) {
        reportWithF1AndListener(action, s0, s1, f0, null, null);
    }

    public static void reportWithListener(String action, String s0, String s1, String f0, HttpCallback<BaseData<Object>> listener) {
        reportWithF1AndListener(action, s0, s1, f0, null, listener);
    }

    public static void reportWithF1(String action, String s0, String s1, String f0, String f1) {
        reportWithF1AndListener(action, s0, s1, f0, f1, null);
    }

    public static void reportWithF1AndListener(String action, String S0, String S1, String F0, String F1,
                                               HttpCallback<BaseData<Object>> listener) {
        reportFull(action, S0, S1, F0, F1, null, listener);
    }

    /**
     * Every static overload ends here; S3, S4, F2, F3 and GET mode can only be set by using
     * RequestBuilder directly.
     */
    public static void reportFull(String action, String S0, String S1, String F0, String F1, String S2,
                                  HttpCallback<BaseData<Object>> listener) {
        new RequestBuilder(action)
                .setS0(S0)
                .setS1(S1)
                .setF0(F0)
                .setF1(F1)
                .setS2(S2)
                .setListener(listener)
                .send();
    }


    /**
     * Holds the fields for one request; any field left null or set to an empty string is omitted
     * entirely rather than sent blank.
     */
    public static class RequestBuilder {
        private final String action;

        private String s0;
        private String s1;
        private String s2;
        private String s3;
        private String s4;
        private String f0;
        private String f1;
        private String f2;
        private String f3;
        /**
         * Decides where S1 through F3 travel: true puts them in the body map, false appends them
         * to the URL.
         */
        private boolean post = true;
        private HttpCallback<BaseData<Object>> listener;

        public RequestBuilder(String action) {
            this.action = action;
        }

        /**
         * A null or empty value adds no key at all; otherwise the value goes into the body map for
         * POST or onto the URL through ApiRequest for GET.
         */
        private static void putParam(@NonNull ApiRequest netWriter, @NonNull HashMap<String, Object> paramsBuffer, boolean isPostRequest, String key, String value) {
            if (CommonUtils.StringUtils.isEmpty(value)) {
                return;
            }
            if (isPostRequest) {
                paramsBuffer.put(key, value);
            } else {
                netWriter.addParam(key, value);
            }
        }

        public RequestBuilder setS0(String s0) {
            this.s0 = s0;
            return this;
        }

        public RequestBuilder setS1(String s1) {
            this.s1 = s1;
            return this;
        }

        public RequestBuilder setS2(String s2) {
            this.s2 = s2;
            return this;
        }

        public RequestBuilder setS3(String s3) {
            this.s3 = s3;
            return this;
        }

        public RequestBuilder setS4(String s4) {
            this.s4 = s4;
            return this;
        }

        public RequestBuilder setF0(String f0) {
            this.f0 = f0;
            return this;
        }

        public RequestBuilder setF1(String f1) {
            this.f1 = f1;
            return this;
        }

        public RequestBuilder setF2(String f2) {
            this.f2 = f2;
            return this;
        }

        public RequestBuilder setF3(String f3) {
            this.f3 = f3;
            return this;
        }

        public RequestBuilder setListener(HttpCallback<BaseData<Object>> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 是否使用post 方式
         */
        public RequestBuilder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public void send() {

            // Read once here and used below to pick synchronous mode for calls made off the main
            // thread.
            boolean isUiThread = AndroidUtils.isOnMainThread();
            ApiRequest netWriter = new ApiRequest();
            // action is always a URL parameter, even when the rest of the fields travel in a POST
            // body.
            netWriter.addParam("action", this.action);
            HashMap<String, Object> paramsBuffer = new HashMap<>();

            boolean isExceedLength = false;
            // S0 is handled apart from putParam so it can be truncated, and it always goes on the
            // URL whatever the post flag says.
            if (!CommonUtils.StringUtils.isEmpty(this.s0)) {
                String s0 = this.s0;
                if (s0.length() > MAX_LENGTH) {
                    isExceedLength = true;
                    s0 = s0.substring(0, MAX_LENGTH);
                    // The logged exception carries the full value; logging does not stop the
                    // request, which goes on with the shortened S0.
                    LogHelper.logException(new Exception("the parameter ‘S0' in 3500 too long, truncated to 500 :" + this.s0));
                }
                netWriter.addParam("S0", s0);
            }

            putParam(netWriter, paramsBuffer, post, "S1", this.s1);
            putParam(netWriter, paramsBuffer, post, "S2", this.s2);
            putParam(netWriter, paramsBuffer, post, "S3", this.s3);
            putParam(netWriter, paramsBuffer, post, "S4", this.s4);
            putParam(netWriter, paramsBuffer, post, "F0", this.f0);
            putParam(netWriter, paramsBuffer, post, "F1", this.f1);
            putParam(netWriter, paramsBuffer, post, "F2", this.f2);
            putParam(netWriter, paramsBuffer, post, "F3", this.f3);

            if (isExceedLength) {
                // isPostRequest is passed as true here, so S00 goes into the body map and never
                // onto the URL, whatever post says.
                putParam(netWriter, paramsBuffer, true, "S00", this.s0);// 完整的原始值另外以 S00 字段传递
            }

            // On the main thread the request is not marked synchronous; from any other thread it
            // is.
            HttpHelper.Builder builder = HttpHelper.Companion.getInstance()
                    .newBuilder()
                    .setDataClass(Object.class)
                    .setSyncRequest(!isUiThread)
                    .setTag(3500)
                    .setUrlBuilder(netWriter)
                    .setTag(3500)
                    .setForcePull(true)
                    .setResolver(JsonBaseDataResolver.class);

            // With no listener set, no callback is attached and the response is not handed back to
            // the caller.
            if (this.listener != null) {
                builder.setCallback(this.listener);
            }

            // Only the POST branch attaches paramsBuffer; a GET relies on the parameters already
            // added to netWriter.
            if (post) {
                builder.setParams(paramsBuffer);
                builder.post();
            } else {
                builder.get();
            }
        }

    }


    public static void logThrowable(Throwable throwable, Bundle debugBundle) {
    }

}
