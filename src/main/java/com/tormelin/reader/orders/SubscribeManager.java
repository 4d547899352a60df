package com.tormelin.reader.orders;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.readend.Response_3728;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import app.callback.ResultCallback;
import app.config3.ApiRequest;

/**
 * Subscription management (protocol 3728): whether the settings page shows the subscription panel,
 * and the link that cancels a subscription.
 */
public final class SubscribeManager {

    public static final int ACTION_SUBSCRIBE = 3728;

    private SubscribeManager() {
    }

    /**
     * The callback gets the answer, or null when the request fails or the server refuses it.
     */
    public static void querySubscribe(final ResultCallback<Response_3728> callback) {
        String url = new ApiRequest().buildUrlForTag(ACTION_SUBSCRIBE);
        HttpHelper.Companion.getInstance().<BaseData<Response_3728>>newRequest()
                .parseAs(Response_3728.class)
                .url(url)
                .requestCode(ACTION_SUBSCRIBE)
                .callback(new HttpCallback<BaseData<Response_3728>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_3728> result) {
                        if (callback != null) {
                            callback.onResult(result != null && result.StatusCode == 10000 ? result.get() : null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable exception) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                }).request();
    }
}
