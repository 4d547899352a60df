/*
 * Holds the pay screen's server data and the user's current choices. It loads product info, pay
 * info with charge items, VIP info and coupon info, each published through its own LiveData, and
 * keeps the selected charge item and VIP item as plain fields. loadCouponInfo, loadProductInfo and
 * loadVipInfo return without a request once their LiveData already holds a value. Calls made
 * before the first response arrives each send a request. loadPayInfo always sends a request and
 * refreshes remaining time, charge items and pay info together. The two public flags are not read
 * or written inside this class.
 */
package com.tormelin.reader.pay.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.coupon.Action_500371;
import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.beandata.pay.Response_3703;
import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;

import reader.changdu.com.reader.R;
import app.config3.ApiRequest;

import java.util.ArrayList;

public class PayViewModel extends BaseViewModel {

    /**
     * Public flags for callers to record whether coupon and pay data were requested; this class
     * never touches them.
     */
    public boolean hasRequestedCoupon = false;
    public boolean hasRequestedPay = false;
    private MutableLiveData<Response_1030> productInfoData;       // 商品信息
    /**
     * Created eagerly, unlike the lazily built fields, so its getter returns it directly.
     */
    private MutableLiveData<Long> remainingTimeData = new MutableLiveData<>(); // 剩余时间
    /**
     * Also created eagerly; getPayInfo never returns null.
     */
    private MutableLiveData<Response_3703> payInfoData = new MutableLiveData<>();    // 支付信息
    private MutableLiveData<Response_10301> vipInfoData;           // VIP信息
    private MutableLiveData<ArrayList<Response_3703.ChargeItem_3703>> chargeItemsData;  // 充值项列表
    private MutableLiveData<Action_500371> couponInfoData;        // 优惠券列表
    private Response_1030.Response_1030_ChargeItem selectedChargeItem;        // 选中的充值项
    private Response_10301.Response_10301_ChargeItem selectedVipChargeItem;        // 选中的VIP

    /**
     * 加载优惠券信息
     */
    public void loadCouponInfo() {
        // A value already loaded skips the request. A failed or non-10000 response leaves the
        // value null, so the next call retries.
        Action_500371 value = getCouponInfo().getValue();
        if (value != null) {
            return;
        }

        ApiRequest request = new ApiRequest();
        // No parameters are added, unlike CouponViewModel.loadEffectiveCoupons, which sends
        // payCfgId for the same tag.
        String url = request.buildUrlForTag(500371);
        apiClient.newBuilder().setResponseClass(Action_500371.class).setFlag(true).setUrl(url).setRequestCode(500371)
                .setCallback(new HttpCallback<BaseData<Action_500371>>() {
                    @Override
                    public void onPulled(BaseData<Action_500371> ndData) {
                        // Only status 10000 publishes; other statuses leave the LiveData
                        // unchanged.
                        if (ndData.StatusCode == 10000) {
                            getCouponInfo().postValue(ndData.get());
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable exception) {
                        // Errors show a toast only; couponInfo stays null, so a later call
                        // retries.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.w_some_ex_happen));
                    }
                }).request();
    }

    /**
     * 获取商品信息LiveData
     */
    public MutableLiveData<Response_1030> getProductInfo() {
        if (productInfoData == null) {
            productInfoData = new MutableLiveData<>();
        }
        return productInfoData;
    }

    /**
     * 获取优惠券信息LiveData
     */
    public MutableLiveData<Action_500371> getCouponInfo() {
        if (couponInfoData == null) {
            couponInfoData = new MutableLiveData<>();
        }
        return couponInfoData;
    }

    /**
     * 获取充值项列表LiveData
     */
    public MutableLiveData<ArrayList<Response_3703.ChargeItem_3703>> getChargeItems() {
        if (chargeItemsData == null) {
            chargeItemsData = new MutableLiveData<>();
        }
        return chargeItemsData;
    }

    /**
     * 获取剩余时间LiveData
     */
    public MutableLiveData<Long> getRemainingTime() {
        return remainingTimeData;
    }

    /**
     * 获取支付信息LiveData
     */
    public MutableLiveData<Response_3703> getPayInfo() {
        return payInfoData;
    }

    /**
     * 获取当前选中的充值项
     */
    public Response_1030.Response_1030_ChargeItem getSelectedChargeItem() {
        return selectedChargeItem;
    }

    /**
     * 设置当前选中的充值项
     */
    public void setSelectedChargeItem(Response_1030.Response_1030_ChargeItem selectItem) {
        this.selectedChargeItem = selectItem;
    }

    /**
     * 获取VipLiveData
     */
    public MutableLiveData<Response_10301> getVipInfo() {
        if (vipInfoData == null) {
            vipInfoData = new MutableLiveData<>();
        }
        return vipInfoData;
    }

    /**
     * 获取当前选中的vip
     */
    public Response_10301.Response_10301_ChargeItem getSelectedVipChargeItem() {
        return selectedVipChargeItem;
    }

    /**
     * 加载商品信息
     *
     * @param bookId 书籍id
     */
    public void loadProductInfo(String bookId, String paySource) {
        // Same caching as loadCouponInfo: once product info is held, later calls send nothing,
        // even with a different bookId.
        Response_1030 response1030 = getProductInfo().getValue();
        if (response1030 != null) {
            return;
        }

        ApiRequest request = new ApiRequest();
        // pageSource and bookId are sent only when bookId is non-empty, and a missing paySource
        // becomes "half". For example, bookId "12" with paySource null sends pageSource=half.
        if (!TextUtils.isEmpty(bookId)) {
            paySource = TextUtils.isEmpty(paySource) ? "half" : paySource;
            request.addParam("pageSource", paySource);
            request.addParam("bookId", bookId);
        }
        String url = request.buildUrlForTag(1030);
        apiClient.newBuilder().setResponseClass(Response_1030.class).setFlag(true).setUrl(url).setRequestCode(1030)
                .setCallback(new HttpCallback<BaseData<Response_1030>>() {
                    @Override
                    public void onPulled(BaseData<Response_1030> ndData) {
                        if (ndData.StatusCode == 10000) {
                            // Only the first element of ResponseObject is published.
                            Response_1030 response1030 = ndData.ResponseObject.get(0);
                            getProductInfo().postValue(response1030);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable exception) {
                    }
                }).request();
    }

    /**
     * 加载支付信息
     *
     * @param bookId    书籍id
     * @param paySource 页面来源
     */
    public void loadPayInfo(String bookId, String paySource) {
        // No cache check: each call sends a new request and republishes all three LiveData values.
        ApiRequest request = new ApiRequest();
        // payType=2 is added only when the is_available_google resource is true. productId comes
        // from an integer resource and paymt is always 4.
        if (ResourceUtil.getBool(R.bool.is_available_google)) {
            request.addParam("payType", 2);
        }
        request.addParam("productId", ResourceUtil.getInteger(R.integer.payment_product_id));
        request.addParam("paymt", 4);
        if (!TextUtils.isEmpty(bookId)) {
            paySource = TextUtils.isEmpty(paySource) ? "half" : paySource;
            request.addParam("pageSource", paySource);
            request.addParam("bookId", bookId);
        }
        String url = request.buildUrlForTag(3703);
        apiClient.newBuilder().setResponseClass(Response_3703.class).setFlag(true).setUrl(url).setRequestCode(3703)
                .setCallback(new HttpCallback<BaseData<Response_3703>>() {
                    @Override
                    public void onPulled(BaseData<Response_3703> ndData) {
                        // Unlike the other loaders, StatusCode is not checked. Any non-null body
                        // is published.
                        Response_3703 response3703 = ndData.get();
                        if (response3703 != null) {
                            // The server value is converted to milliseconds as a long; for
                            // example, 90 becomes 90000.
                            getRemainingTime().postValue(response3703.remainingTime * 1000L);
                            getChargeItems().postValue(response3703.items);
                            getPayInfo().postValue(response3703);
                        } else {
                            // A null body clears charge items and pay info but leaves remaining
                            // time at its previous value.
                            getChargeItems().postValue(null);
                            getPayInfo().postValue(null);
                        }

                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable exception) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.w_some_ex_happen));
                        // On error only charge items are cleared; pay info and remaining time keep
                        // their previous values.
                        getChargeItems().postValue(null);
                    }
                }).request();
    }

    public void loadVipInfo(String bookId, String paySource) {

        // Requests only while no VIP info is held, and repeats on later calls after a failure.
        Response_10301 response10301 = getVipInfo().getValue();
        if (response10301 == null) {
            ApiRequest request = new ApiRequest();
            if (!TextUtils.isEmpty(bookId)) {
                paySource = TextUtils.isEmpty(paySource) ? "half" : paySource;
                request.addParam("pageSource", paySource);
                request.addParam("bookId", bookId);
            }
            String url = request.buildUrlForTag(10301);
            apiClient.newBuilder().setResponseClass(Response_10301.class).setFlag(true).setUrl(url).setRequestCode(10301)
                    .setCallback(new HttpCallback<BaseData<Response_10301>>() {
                        @Override
                        public void onPulled(BaseData<Response_10301> ndData) {
                            if (ndData.StatusCode == 10000) {
                                // Uses setValue, not postValue as the other loaders do, so it only
                                // works when this callback runs on the main thread.
                                getVipInfo().setValue(ndData.get());
                            }
                        }

                        @Override
                        public void onError(int errorCode, @Nullable Throwable exception) {
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.w_some_ex_happen));
                        }
                    }).request();
        }
    }

    /**
     * Plain setter; the UI stores the chosen VIP item here, and getSelectedVipChargeItem reads it
     * back.
     */
    public void setSelectedVipChargeItem(Response_10301.Response_10301_ChargeItem vipSelectItem) {
        this.selectedVipChargeItem = vipSelectItem;
    }

}
