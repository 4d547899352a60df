/*
 * Fetches the splash advertisement and publishes it through one LiveData holder that is created on
 * first use. A null value is published when a boolean resource turns the ad off or when the server
 * reports failure, so observers can treat null as "no ad".
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;
import com.tormelin.reader.net.json.Response_1035;

import app.config3.ApiRequest;

public class SplashViewModel extends BaseViewModel {
    private MutableLiveData<Response_1035> splashAd;

    public MutableLiveData<Response_1035> getSplashAd() {
        if (splashAd == null) {
            splashAd = new MutableLiveData<>();
        }
        return splashAd;
    }

    public void loadSplashAd() {
        // The resource check comes before any request, so a build with the ad turned off makes no
        // network call and publishes null at once.
        if (ResourceUtil.getBool(R.bool.splash_ad_disable)) {
            getSplashAd().setValue(null);
            return;
        }
        ApiRequest request = new ApiRequest();
        // AdType is fixed at 4, and the tag 1035 is used both to build the URL and as the request
        // code; cached responses are allowed.
        request.put("AdType", 4);
        String url = request.buildUrlForTag(1035);

        apiClient.newRequest()
                .setDataClass(Response_1035.class)
                .url(url)
                .requestCode(1035)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_1035>>() {
                    @Override
                    public void onPulled(BaseData<Response_1035> data) {
                        if (data.StatusCode == BaseData.SUCCESS) {
                            Response_1035 response = data.ResponseObject.get(0);
                            getSplashAd().setValue(response);
                        } else {
                            getSplashAd().setValue(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        // A network error only shows a toast and publishes nothing, unlike the
                        // success and failure paths above.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.mes_networkerror));
                    }
                }).get();
    }
}
