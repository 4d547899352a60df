/*
 * Holds purchase details set through setConfig and setBookInfo. requestRemain uses them to request
 * the follow-up offer under tag 3709 and publishes a successful response through remainData. Call
 * both setters before requestRemain: it reads shopItemId, bookId and uploadPaySource while
 * building the request, and itemId when the response arrives.
 */
package com.tormelin.common.recharge;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.pay.Response_3709;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

public class RemainViewModel extends BaseViewModel {

    /**
     * Observers receive the response with clientItemId already filled in from itemId.
     */
    public MutableLiveData<Response_3709> remainData = new MutableLiveData<>();

    public String configId;// 套装ID
    public String money;// 套装支付金额
    public String couponId;
    public String itemId;
    public String shopItemId;
    public String payCode;
    public String customData;

    /**
     * Overwritten from each successful response.
     */
    public String paySource;

    private String bookId;
    private String uploadPaySource;



    /**
     * 获取套装二级弹窗
     */
    public void requestRemain(String itemPrice, String couponId, String fromPageSource) {


        // 撤回（一级弹窗的撤回）和无弹窗情况下不显示留存二级弹窗
        if ("retain".equals(fromPageSource) || "none".equals(fromPageSource)) {
            return;
        }

        // An empty couponId or shopItemId is sent as "0"; bookId is added only when set.
        ApiRequest request = new ApiRequest();
        request.addParam("couponId", TextUtils.isEmpty(couponId) ? "0" : couponId);
        request.addParam("money", itemPrice);
        request.addParam("shopItemId", !TextUtils.isEmpty(shopItemId) ? shopItemId : "0");
        if (!TextUtils.isEmpty(bookId)) {
            request.addParam("bookId", bookId);
        }
        // When fromPageSource is empty, pageSource falls back to uploadPaySource, then to "half".
        // For example, an empty source with a null uploadPaySource sends "half".
        String uploadFromPageSource = fromPageSource;
        if (StringFormatter.isEmpty(fromPageSource)) {
            uploadFromPageSource = TextUtils.isEmpty(uploadPaySource) ? "half" : uploadPaySource;
        }
        if (!StringFormatter.isEmpty(uploadFromPageSource)) {
            request.addParam("pageSource", uploadFromPageSource);
        }
        String url = request.buildUrlForTag(3709);
        HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .setDataClass(Response_3709.class)
                .setUrl(url)
                .setTag(3709)
                .setForcePull(true)
                .setCallback(new HttpCallback<BaseData<Response_3709>>() {
                    @Override
                    public void onPulled(BaseData<Response_3709> ndData) {
                        // Only status 10000 publishes; any other status is dropped silently, and
                        // only onError shows the no-network toast.
                        if (ndData.StatusCode == 10000) {
                            Response_3709 remainData = ndData.get();
                            remainData.clientItemId = itemId;
                            // postValue hands the value to observers on the main thread, so this
                            // callback need not run there.
                            RemainViewModel.this.remainData.postValue(remainData);
                            RemainViewModel.this.paySource = remainData.paySource;
                        }
                    }

                    @Override
                    public void onError(int httpStatusCode, @Nullable Throwable t) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                })
                .get();
    }

    /**
     * pri is stored as money and ti as couponId; requestRemain takes its own price and coupon
     * arguments instead of these fields.
     */
    public void setConfig(String conf, String pri, String ti, String itemId, String shopitemId, String pcode, String custom) {
        configId = conf;
        money = pri;
        couponId = ti;
        this.itemId = itemId;
        shopItemId = shopitemId;
        payCode = pcode;
        customData = custom;
    }


    public void setBookInfo(String bookId, String uploadPaySource) {
        this.bookId = bookId;
        this.uploadPaySource = uploadPaySource;
    }
}
