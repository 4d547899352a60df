/*
 * Fetches coupon lists from the server and publishes them through LiveData for the pay screens.
 * loadEffectiveCoupons asks for the usable and unusable coupons of one pay config and merges them
 * into a single CouponInfo list with one entry pre-expanded. loadCouponsByType pages through one
 * coupon type ten items at a time. It keeps a page counter per type and a "no more items" flag per
 * type, which callers read through isTypeEmpty and may also set through markTypeEmpty. Each
 * LiveData is created lazily by its getter, so every access goes through the getter rather than
 * the field.
 */
package com.tormelin.reader.pay.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.coupon.Action_500371;
import com.tormelin.beandata.coupon.Action_500372;
import com.tormelin.beandata.coupon.CouponsData;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;

import app.pay.coupon.CouponInfo;
import reader.changdu.com.reader.R;
import app.config3.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponViewModel extends BaseViewModel {
    // 可用券与不可用券合并后的列表
    private MutableLiveData<List<CouponInfo>> couponItemsData;
    /**
     * Receives loadCouponsByType results for type 2.
     */
    private MutableLiveData<List<CouponsData>> typedCouponsData;
    /**
     * Receives loadCouponsByType results for type 0.
     */
    private MutableLiveData<List<CouponsData>> effectiveCouponsData;
    /**
     * Receives loadCouponsByType results for type 1.
     */
    private MutableLiveData<List<CouponsData>> ineffectiveCouponsData;
    /**
     * Last page number requested per type. A missing key means nothing has been requested yet, so
     * the next request is page 1.
     */
    private Map<Integer, Integer> pageIndexes = new HashMap<>();
    /**
     * Set to true when a type returns an empty page or markTypeEmpty is called. Nothing in this
     * class sets it back to false.
     */
    private Map<Integer, Boolean> emptyTypeFlags = new HashMap<>();

    /**
     * Created on first access. Every write in this class goes through this getter, so the field is
     * never used while null.
     */
    public MutableLiveData<List<CouponInfo>> getCouponItems() {
        if (couponItemsData == null) {
            couponItemsData = new MutableLiveData<>();
        }
        return couponItemsData;
    }

    /**
     * A type with no flag yet reports false, so callers treat it as still having pages to load.
     */
    public boolean isTypeEmpty(int type) {
        Boolean isEmpty = emptyTypeFlags.get(type);
        return isEmpty == null ? false : isEmpty;
    }

    public MutableLiveData<List<CouponsData>> getTypedCoupons() {
        if (typedCouponsData == null) {
            typedCouponsData = new MutableLiveData<>();
        }
        return typedCouponsData;
    }

    public MutableLiveData<List<CouponsData>> getEffectiveCoupons() {
        if (effectiveCouponsData == null) {
            effectiveCouponsData = new MutableLiveData<>();
        }
        return effectiveCouponsData;
    }

    public MutableLiveData<List<CouponsData>> getIneffectiveCoupons() {
        if (ineffectiveCouponsData == null) {
            ineffectiveCouponsData = new MutableLiveData<>();
        }
        return ineffectiveCouponsData;
    }

    /**
     * couponId picks the coupon to expand and is only compared locally. Only payCfgId is sent to
     * the server.
     */
    public void loadEffectiveCoupons(int payCfgId, int couponId) {
        ApiRequest request = new ApiRequest();
        request.addParam("payCfgId", payCfgId);
        String url = request.buildUrlForTag(500371);
        apiClient.newBuilder().setResponseClass(Action_500371.class).setFlag(true).setUrl(url).setRequestCode(500371)
                .setCallback(new HttpCallback<BaseData<Action_500371>>() {
                    @Override
                    public void onPulled(BaseData<Action_500371> ndData) {
                        // Any status other than 10000 posts nothing, so observers keep their
                        // previous list.
                        if (ndData.StatusCode == 10000) {
                            List<CouponInfo> couponInfoList = new ArrayList<CouponInfo>();
                            Action_500371 action = ndData.get();
                            boolean selectedFlag = false;
                            if (action.effectiveCoupons != null) {
                                for (int i = 0; i < action.effectiveCoupons.size(); i++) {
                                    CouponInfo couponInfo = new CouponInfo();
                                    couponInfo.coupon = action.effectiveCoupons.get(i);
                                    // Every effective coupon whose id equals couponId is expanded,
                                    // so duplicates would all open.
                                    if (couponInfo.coupon.id == couponId) {
                                        selectedFlag = true;
                                        couponInfo.expanded = true;
                                    }
                                    // Every usable coupon is marked selected, not only the
                                    // expanded one.
                                    couponInfo.selected = true;
                                    couponInfoList.add(couponInfo);
                                }
                                // 没有匹配的券时默认选中第一张
                                if (!selectedFlag && couponInfoList.size() > 0) {
                                    couponInfoList.get(0).expanded = true;
                                }
                            }
                            if (action.ineffectiveCoupons != null) {
                                for (int i = 0; i < action.ineffectiveCoupons.size(); i++) {
                                    CouponInfo couponInfo = new CouponInfo();
                                    couponInfo.coupon = action.ineffectiveCoupons.get(i);
                                    // Only the first unusable coupon is enabled; for three
                                    // unusable coupons the flags are true, false, false.
                                    couponInfo.enabled = i == 0;
                                    couponInfo.selected = false;
                                    couponInfoList.add(couponInfo);
                                }
                            }
                            // An empty merged list is posted as null, not as an empty list, so
                            // observers must check for null. This happens, for example, when both
                            // server lists are null or empty.
                            if (couponInfoList.isEmpty()) {
                                getCouponItems().postValue(null);
                                return;
                            }
                            // postValue may be called from any thread and delivers to observers on
                            // the main thread.
                            getCouponItems().postValue(couponInfoList);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable exception) {
                        // A failure only shows a toast; couponItems keeps its previous value.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.w_some_ex_happen));
                    }
                }).request();
    }

    public void loadCouponsByType(int type) {
        // A type seen for the first time starts from 0, so the first call sends pi=1.
        Integer pageIndex = pageIndexes.get(type);
        if (pageIndex == null) {
            pageIndex = 0;
        }
        // The counter is advanced before the request goes out and stepped back if the request
        // fails, so a failed page is requested again on the next call.
        pageIndexes.put(type, ++pageIndex);
        // Captured at request time so both failure paths restore the right value. For example,
        // counter 2 sends page 3, and a failure puts 2 back.
        final int requestedPage = pageIndex;

        ApiRequest request = new ApiRequest();
        request.addParam("pi", pageIndex);
        // Page size is fixed at ten items.
        request.addParam("ps", 10);
        request.addParam("type", type);
        String url = request.buildUrlForTag(500372);
        apiClient.newBuilder().setResponseClass(Action_500372.class).setFlag(true).setUrl(url).setRequestCode(500372)
                .setCallback(new HttpCallback<BaseData<Action_500372>>() {
                    @Override
                    public void onPulled(BaseData<Action_500372> ndData) {
                        if (ndData.StatusCode == 10000) {
                            // A successful response whose couponItems is null notifies nobody and
                            // keeps the advanced page counter.
                            if (ndData.get().couponItems != null) {
                                // An empty page marks the type as exhausted but is still
                                // delivered, so observers receive an empty list.
                                if (ndData.get().couponItems.isEmpty()) {
                                    emptyTypeFlags.put(type, true);
                                }
                                notifyCoupons(ndData.get().couponItems, type);
                            }
                        } else {
                            // A non-10000 status steps the counter back and publishes null to the
                            // type's LiveData.
                            pageIndexes.put(type, requestedPage - 1);
                            notifyCoupons(null, type);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable exception) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.w_some_ex_happen));
                        pageIndexes.put(type, requestedPage - 1);
                        notifyCoupons(null, type);
                    }

                    // Types other than 0, 1 and 2 publish nothing. setValue must run on the main
                    // thread under LiveData's rules.
                    private void notifyCoupons(List<CouponsData> coupons, int type) {
                        if (type == 0) {
                            getEffectiveCoupons().setValue(coupons);
                        }
                        if (type == 1) {
                            getIneffectiveCoupons().setValue(coupons);
                        }
                        if (type == 2) {
                            getTypedCoupons().setValue(coupons);
                        }
                    }
                }).request();
    }

    public void markTypeEmpty(int type) {
        // Negative types are ignored and leave the flag map unchanged.
        if (type < 0) {
            return;
        }
        emptyTypeFlags.put(type, true);
    }
}
