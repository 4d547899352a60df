/*
 * Loads the personal tab's user centre (protocol 1201) through the HttpHelper client and publishes
 * the payload through userCenterData. Only a successful answer changes the value; errors are
 * dropped silently, so observers keep whatever data they last saw.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.user.Action_1201;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import app.config3.ApiRequest;

/**
 * The personal tab's data: the user centre (protocol 1201) with its assets, buttons, banners and
 * cards.
 */
public class MyViewModel extends BaseViewModel {

    private final MutableLiveData<Action_1201> userCenterData = new MutableLiveData<>();
    private final MutableLiveData<ReportCDData> reportData = new MutableLiveData<>();

    public MutableLiveData<Action_1201> getUserCenterData() {
        return userCenterData;
    }

    public MutableLiveData<ReportCDData> getReportData() {
        return reportData;
    }

    public void loadUserCenter() {
        String url = new ApiRequest().buildUrlForTag(1201);
        // Uses the client from HttpHelper rather than BaseViewModel's apiClient, and sets no
        // force-pull, unlike the other view models here.
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setDataClass(Action_1201.class)
                .setUrl(url)
                .setTag(1201)
                .setCallback(new HttpCallback<BaseData<Action_1201>>() {
                    @Override
                    public void onPulled(BaseData<Action_1201> data) {
                        // A null wrapper or any status other than BaseData.SUCCESS leaves
                        // userCenterData unchanged.
                        if (data != null && data.StatusCode == BaseData.SUCCESS) {
                            userCenterData.setValue(data.get());
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                    }
                }).get();
    }
}
