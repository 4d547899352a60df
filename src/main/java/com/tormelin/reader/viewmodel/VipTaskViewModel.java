/*
 * Fetches a task configuration (request code 33002) and reports task completions (request code
 * 33003), publishing the configuration on a lazily created LiveData. A completion with status
 * 10000 triggers a fresh configuration fetch, so observers see the updated tasks; failures only
 * show toasts.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.vip.Response_33002;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;

import app.config3.ApiRequest;

public class VipTaskViewModel extends BaseViewModel {
    private MutableLiveData<Response_33002> taskLiveData;

    public MutableLiveData<Response_33002> getTaskLiveData() {
        if (taskLiveData == null) {
            taskLiveData = new MutableLiveData<>();
        }
        return taskLiveData;
    }

    /**
     * Only status 10000 publishes a value; other statuses are silently ignored, and transport
     * errors show the network error toast.
     */
    public void fetchTaskConfig() {
        String url = new ApiRequest().buildUrlForTag(33002);
        apiClient.newRequest().responseClass(Response_33002.class).url(url).requestCode(33002).fullUrl(Boolean.TRUE).callback(new HttpCallback<BaseData<Response_33002>>() {
            @Override
            public void onPulled(BaseData<Response_33002> ndData) {
                if (ndData.StatusCode == 10000) {
                    Response_33002 config = ndData.get();
                    getTaskLiveData().setValue(config);
                }
            }

            @Override
            public void onError(int id, @Nullable Throwable e) {
                ToastUtil.show(ResourceUtil.getString(R.string.net_error));
            }
        }).execute();
    }

    /**
     * CfgId and bookId go out as the CfgId and BookId query parameters.
     */
    public void completeTask(String CfgId, String bookId) {
        ApiRequest request = new ApiRequest();
        request.put("CfgId", CfgId);
        request.put("BookId", bookId);
        String url = request.buildUrlForTag(33003);
        apiClient.newRequest().responseClass(Void.class).url(url).requestCode(33003).fullUrl(Boolean.TRUE).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(BaseData<Void> ndData) {
                // The server's Description is shown whatever the status; only success reloads the
                // configuration.
                if (ndData.StatusCode == 10000) {
                    fetchTaskConfig();
                }
                ToastUtil.show(ndData.Description);
            }

            @Override
            public void onError(int id, @Nullable Throwable e) {
                ToastUtil.show(ResourceUtil.getString(R.string.net_error));
            }
        }).execute();
    }
}
