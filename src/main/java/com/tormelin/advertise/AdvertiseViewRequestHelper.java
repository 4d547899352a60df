/*
 * Requests a view ad from an ordered list of ad sources, falling back to the next source on each
 * failure. requestAdvertise starts at index 0; requestAdvertiseAt checks bounds, depth, null and
 * support, then asks AdvertiseFactoryTransfer to load, wrapping the caller's listener in a retry
 * listener. Errors from that listener go to handleAdvertiseError, which reports the error and
 * moves to index + 1 or, on the last source, hands the error to the caller.
 */
package com.tormelin.advertise;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdvertiseViewRequestHelper {
    /**
     * The highest index tried is 10, so at most 11 sources are attempted; index 11 or more fails
     * with code 9999.
     */
    public static final int MAX_RECURSIVE_COUNT = 10;
    public static final String LOG_TAG = "ADVERTISE_LOG";
    public static final String EMPTY_JSON = "[]";
    @NonNull
    private AdLoadListener<AdTemplate> createRetryListener(Context context, List<AdvertiseHelper.AdvertiseItem> advertiseList, int index, Bundle data, @NonNull AdLoadListener<AdTemplate> advertiseListener) {
        // Weak reference so a pending ad callback does not keep the Context alive; the context may
        // be null when an error arrives.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        return new AdLoadListener<AdTemplate>() {
            @Override
            public void onAdLoaded(AdItem item) {
                AdLoadListenerDefaults.onAdLoaded(this, item);
            }

            @Override
            public void onEvent(String event, Bundle extras) {
                advertiseListener.onEvent(event, extras);
            }

            @Override
            public void onAdError(AdvertiseError advertiseError) {
                handleAdvertiseError(advertiseError, contextWeakReference.get(), advertiseList, index, data, advertiseListener);
            }

            // Successes go straight to the caller and no further sources are tried.
            public void onAdLoad(AdTemplate result) {
                advertiseListener.onAdLoad(result);
            }
        };
    }

    private void handleAdvertiseError(AdvertiseError advertiseError, Context context, List<AdvertiseHelper.AdvertiseItem> list, int index, Bundle data, @NonNull AdLoadListener<AdTemplate> listener) {
        // Out-of-range input returns without telling the caller's listener.
        if(list == null || index < 0)
            return;

        int size = list.size();
        if(index >= size)
            return;

        AdvertiseHelper.AdvertiseItem item = list.get(index);

        // Example: with 3 sources, an error at index 1 retries index 2, while an error at index 2
        // goes to the listener.
        boolean isLastAd = index >= size - 1;
        // A listener implementing AdvertiseRecursiveCallback can stop fallback through
        // canRecursive() and is shown each skipped error with its item; any other listener always
        // falls through.
        AdvertiseHelper.AdvertiseRecursiveCallback cb = listener instanceof AdvertiseHelper.AdvertiseRecursiveCallback ? (AdvertiseHelper.AdvertiseRecursiveCallback) listener : null;
        boolean canRecurse = cb == null || cb.canRecursive();
        if (!isLastAd && canRecurse) {
            if (cb != null) {
                cb.onError(advertiseError, item);
            }
            // Only errors skipped on the way are reported here; the final one is left to the
            // listener.
            reportAdvertiseError(advertiseError, data);
            requestAdvertiseAt(context, list, index + 1, data, listener);
        } else {
            listener.onAdError(advertiseError);


        }
    }

    private void reportAdvertiseError(AdvertiseError advertiseError, Bundle data) {
        // The "position" entry of data tags the analytics report; it is empty when data is null.
        String pos = data != null ? data.getString("position", "") : "";
        AnalyticsFacade.reportAdvertiseErrorAware( advertiseError, pos, false);
    }

    /**
     * 递归请求广告
     * @param context
     * @param list 广告池
     * @param index 广告池下标
     * @param data 扩展参数
     * @param listener 广告回调
     */
    private void requestAdvertiseAt(Context context, @NonNull List<AdvertiseHelper.AdvertiseItem> list, int index, Bundle data, AdLoadListener<AdTemplate> listener) {
        int size = list == null ? 0 : list.size();
        // Errors from these two guards go directly to the listener, without trying other sources.
        if(!(index >= 0 && index < size)) {
            String json = toJsonSafe(list);
            AdvertiseError error = new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", "", 9999, "recursive error,index:" + index + ",size:" + size + ",json:" + json);
            listener.onAdError(error);
            return;
        }
        if (index > MAX_RECURSIVE_COUNT) {
            String json = toJsonSafe(list);
            listener.onAdError(new AdvertiseError(
                    AdSdkType.NONE, AdType.NONE, "", "",
                    9999,
                    "recursive count too large, over maxSize:" + MAX_RECURSIVE_COUNT + ",json:" + json
            ));
            return;
        }
        AdvertiseHelper.AdvertiseItem advertise = list.get(index);
        AdvertiseApi advertiseApi = AdvertiseFactory.ensureInitialized();
        // A null or unsupported entry counts as a failure at this index, so fallback moves on to
        // the next source.
        if(advertise == null || !advertiseApi.isSupport(advertise.adSdkType, advertise.adType)) {
            String json = toJsonSafe(list);
            AdvertiseError advertiseError = advertise == null ? new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", "", 9999, "advertise is null at index:" + index + ",json:" + json) : new AdvertiseError(advertise.adSdkType, advertise.adType, "", advertise.gdsId, 9999, "ad not support,json:" + json);
            handleAdvertiseError(advertiseError, context, list, index, data, listener);
            return;
        }
        // A false return is treated like a load error at this index and goes through the same
        // fallback.
        if(!AdvertiseFactoryTransfer.requestAdvertise(context, advertise, data, createRetryListener(context, list, index, data, listener))) {
            String json = toJsonSafe(list);
            handleAdvertiseError(new AdvertiseError(advertise.adSdkType, advertise.adType, "", advertise.gdsId, 9999, "ad request fail:" + json), context, list, index, data, listener);
        }
    }

    /**
     * Serializes the source list for error messages; null or any serialization exception yields
     * "[]".
     */
    private String toJsonSafe(Object obj) {
        if (obj == null) return EMPTY_JSON;
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            return EMPTY_JSON;
        }
    }

    /**
     * 请求广告
     *
     * @param selectList 广告池
     * @param data       额外参数
     * @param listener   回调
     */
    public void requestAdvertise(Context context, List<AdvertiseHelper.AdvertiseItem> selectList, Bundle data, AdLoadListener<AdTemplate> listener) {
        // A null or empty list fails at once with code 9999 instead of starting the chain.
        if (selectList == null || selectList.isEmpty()) {
            AdvertiseError error = new AdvertiseError(AdSdkType.NONE, AdType.NONE, "", "", 9999, "no ad.:" + JSON.toJSONString(selectList));
            listener.onAdError(error);
            return;
        }
        requestAdvertiseAt(context, selectList, 0, data, listener);
    }
}
