/*
 * Loads three payment lists for screens that observe its LiveData: the auto-buy item list (20006),
 * a paged purchase list (1004) and auto-buy info (40017). The purchase list is paged through
 * pageIndex, which is advanced before each request and rolled back when the request fails, so a
 * retry asks for the same page. Each of the two requests with progress listeners reports one
 * upload timing to analytics per view model instance, guarded by buyReported and autoBuyReported.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.pay.AutoBuyItem;
import com.tormelin.beandata.pay.Response_20006;
import com.tormelin.beandata.pay.Response_40017;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.net.response.GetBuyListResponse;

import app.config3.ApiRequest;

import java.util.List;
import reader.changdu.com.reader.R;

public class PaymentViewModel extends BaseViewModel {

    /**
     * Starts at 0 and is incremented before each request, so the first loadBuyList asks for page
     * 1.
     */
    private int pageIndex = 0;
    /**
     * Shared page size, sent as "ps" by both paged requests.
     */
    private int pageSize = 20;
    /**
     * Sent as "pi" by loadAutoBuyInfo. Nothing in this class changes it, so each request asks for
     * page 0.
     */
    private int autoBuyPageIndex = 0;
    /**
     * Created eagerly, unlike the two LiveData fields below, which their getters create on first
     * use.
     */
    private MutableLiveData<Response_40017> autoBuyInfo = new MutableLiveData<>();
    private boolean buyReported = false;
    private boolean autoBuyReported = false;

    private MutableLiveData<List<AutoBuyItem>> autoBuyItems;
    private MutableLiveData<GetBuyListResponse> buyList;

    public MutableLiveData<List<AutoBuyItem>> getAutoBuyItems() {
        if (autoBuyItems == null) {
            autoBuyItems = new MutableLiveData<>();
        }
        return autoBuyItems;
    }

    public MutableLiveData<GetBuyListResponse> getBuyList() {
        if (buyList == null) {
            buyList = new MutableLiveData<>();
        }
        return buyList;
    }

    public MutableLiveData<Response_40017> getAutoBuyInfo() {
        return autoBuyInfo;
    }

    public void loadAutoBuyItems() {
        String url = new ApiRequest().buildUrlForTag(20006);
        apiClient.newBuilder().responseClass(Response_20006.class).url(url).actionId(20006).flag(true).callback(new HttpCallback<BaseData<Response_20006>>() {

            @Override
            public void onPulled(BaseData<Response_20006> ndData) {
                // Only status 10000 publishes the items. Any other status, and any network error,
                // posts null.
                if (ndData.StatusCode == 10000) {
                    getAutoBuyItems().setValue(ndData.get().items);
                } else {
                    getAutoBuyItems().setValue(null);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                getAutoBuyItems().setValue(null);
            }
        }).execute();
    }

    public void loadBuyList() {
        // Advanced before the request is built so the "pi" sent is the page being fetched. onError
        // undoes the increment.
        pageIndex++;
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("pi", pageIndex);
        apiRequest.addParam("ps", pageSize);
        String url = apiRequest.buildUrlForTag(1004);
        apiClient.newBuilder().responseClass(GetBuyListResponse.class).url(url).actionId(1004).flag(true).progressListener(new ProgressListener() {
            @Override
            public void onUpload(long l) {
                // reported once per view model
                if (!buyReported) {
                    buyReported = true;
                    // Reports the upload value the listener receives, tagged with action 1004.
                    AnalyticsFacade.reportTimingWithParams(40000013L, 8, l,
                            ParamBuilder.create().setActionId(1004).getParams());
                }
            }

            @Override
            public void onDownload(long l) {

            }
        }).callback(new HttpCallback<BaseData<GetBuyListResponse>>() {
            @Override
            public void onPulled(BaseData<GetBuyListResponse> ndData) {
                // A null or unsuccessful response posts nothing and leaves the previous value in
                // place, and pageIndex stays advanced in this case.
                if (ndData == null || !ndData.isSuccess()) {
                    return;
                }
                // Each page replaces the previously observed value instead of being appended to
                // it.
                getBuyList().setValue(ndData.get());
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                // For example, pageIndex goes from 2 to 3 for the request and back to 2 on
                // failure, so the next call requests page 3 again.
                pageIndex--;
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        }).execute();
    }

    public void loadAutoBuyInfo() {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("pi", autoBuyPageIndex);
        apiRequest.addParam("ps", pageSize);
        String url = apiRequest.buildUrlForTag(40017);
        apiClient.newBuilder().responseClass(Response_40017.class).url(url).actionId(40017).flag(true).progressListener(new ProgressListener() {
            @Override
            public void onUpload(long l) {
                if (!autoBuyReported) {
                    autoBuyReported = true;
                    AnalyticsFacade.reportTimingWithParams(40000014L, 8, l,
                            ParamBuilder.create().setActionId(40017).getParams());
                }
            }

            @Override
            public void onDownload(long l) {

            }
        }).callback(new HttpCallback<BaseData<Response_40017>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_40017> ndData) {
                // Status 10000 publishes the info and any other status posts null, while a network
                // error only shows a toast and keeps the old value.
                if (ndData.StatusCode == 10000) {
                    getAutoBuyInfo().setValue(ndData.get());
                } else {
                    getAutoBuyInfo().setValue(null);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        }).execute();
    }

    /**
     * Set to 0 so the increment in loadBuyList makes the request ask for page 1.
     */
    public void resetAndReloadBuyList() {
        pageIndex = 0;
        loadBuyList();
    }
}
