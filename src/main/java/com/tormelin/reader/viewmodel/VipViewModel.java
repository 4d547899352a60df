/*
 * Fetches rights data (request code 10301 with action 12) and member info (request code 33001),
 * publishing each on its own lazily created LiveData. Only status 10000 counts as success; other
 * statuses change nothing, and transport errors show the network error toast.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.beandata.vip.Response_33001;
import com.tormelin.beandata.vip.UserInfo1;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;

import app.config3.ApiRequest;

public class VipViewModel extends BaseViewModel {
    private MutableLiveData<Response_33001> vipInfoLiveData;
    private MutableLiveData<Response_10301> rightsLiveData;
    private UserInfo1 userInfo;

    public UserInfo1 getUserInfo() {
        return userInfo;
    }

    public MutableLiveData<Response_10301> getRightsLiveData() {
        if (rightsLiveData == null) {
            rightsLiveData = new MutableLiveData<>();
        }
        return rightsLiveData;
    }

    public MutableLiveData<Response_33001> getVipInfoLiveData() {
        if (vipInfoLiveData == null) {
            vipInfoLiveData = new MutableLiveData<>();
        }
        return vipInfoLiveData;
    }

    /**
     * The action parameter is fixed at 12 for every call.
     */
    public void fetchRights() {
        ApiRequest request = new ApiRequest();
        request.put("action", 12);
        String url = request.buildUrlForTag(10301);
        apiClient.newRequest().responseClass(Response_10301.class).url(url).requestCode(10301).fullUrl(Boolean.TRUE).callback(new HttpCallback<BaseData<Response_10301>>() {
            @Override
            public void onPulled(BaseData<Response_10301> ndData) {
                if (ndData.StatusCode == 10000) {
                    // postValue hands the update to the main thread, unlike setValue in
                    // fetchVipInfo, so a getValue call straight after may still return the
                    // previous value.
                    getRightsLiveData().postValue(ndData.get());
                }
            }

            @Override
            public void onError(int id, @Nullable Throwable e) {
                ToastUtil.show(ResourceUtil.getString(R.string.net_error));
            }
        }).execute();
    }

    /**
     * No parameters are added; the request is built only from the request code.
     */
    public void fetchVipInfo() {
        String url = new ApiRequest().buildUrlForTag(33001);
        apiClient.newRequest().responseClass(Response_33001.class).url(url).requestCode(33001).fullUrl(Boolean.TRUE).callback(new HttpCallback<BaseData<Response_33001>>() {
            @Override
            public void onPulled(BaseData<Response_33001> ndData) {
                if (ndData.StatusCode == 10000) {
                    getVipInfoLiveData().setValue(ndData.get());
                }
            }

            @Override
            public void onError(int id, @Nullable Throwable e) {
                ToastUtil.show(ResourceUtil.getString(R.string.net_error));
            }
        }).execute();
    }
}
