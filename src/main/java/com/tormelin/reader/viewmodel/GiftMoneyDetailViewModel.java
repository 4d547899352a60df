/*
 * Loads the user's gift-coin records (protocol 10005) each time loadGiftDetail is called and
 * publishes them through one LiveData. Each load is forced past any cache and ends by setting
 * either the answer's data or null, so an observer sees null on every kind of failure.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.sign.Response_10005;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.extend.HttpCallback;

import app.config3.ApiRequest;

/**
 * The user's gift coins, one record per credit (protocol 10005); a failed load posts null.
 */
public class GiftMoneyDetailViewModel extends BaseViewModel {

    private final MutableLiveData<Response_10005> giftDetail = new MutableLiveData<>();

    public MutableLiveData<Response_10005> getGiftDetail() {
        return giftDetail;
    }

    public void loadGiftDetail() {
        String url = new ApiRequest().buildUrlForTag(10005);
        apiClient.newBuilder().setDataClass(Response_10005.class).setUrl(url).setTag(10005).setForcePull(true)
                .setCallback(new HttpCallback<BaseData<Response_10005>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_10005> ndData) {
                        // Status 10000 counts as success here; a null wrapper, any other status or
                        // a null payload all set null, the same as a transport error. setValue
                        // needs this callback to run on the main thread.
                        giftDetail.setValue(ndData != null && ndData.StatusCode == 10000 ? ndData.get() : null);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable e) {
                        giftDetail.setValue(null);
                    }
                }).execute();
    }
}
