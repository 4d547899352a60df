/*
 * Requests cost data for a cost key from the endpoint tagged 3721, with response caching enabled.
 * On success, it refreshes the local copy of each charge, svip and card item the response carries,
 * then passes the whole response to the caller's callback. `requestCostDataNoExtra` is the same
 * request with the extra flag set to 0.
 */
package com.tormelin.bookread.bundle;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.readend.Response_3721;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import app.config3.ApiRequest;

public class BundleRequest {

    public static void requestCostData(String costKey, int type, int hasExtra, final DataCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("costKey", costKey);
        request.addParam("type", type);
        // The extra flag is sent only when it is positive. With 0 or a negative value the
        // parameter is left out entirely, which is what `requestCostDataNoExtra` relies on.
        if (hasExtra > 0) request.addParam("hasExtStr", hasExtra);
        String url = request.buildUrlForTag(3721);
        HttpHelper.Companion.getHttpClient().newBuilder().setResponseClass(Response_3721.class)
                .setUrl(url)
                .setRequestCode(3721)
                .setUseCache(true)
                .setCallback(new HttpCallback<BaseData<Response_3721>>() {
                    @Override
                    public void onPulled(BaseData<Response_3721> ndData) {
                        // When the payload is null, the method returns without calling the
                        // callback.
                        Response_3721 response_3720 = ndData.get();
                        if (response_3720 != null) {
                            if (response_3720.chargeItem != null) {
                                // Each item's `updateLocal` runs before the callback fires, so the
                                // callback runs only after every item present has been refreshed.
                                response_3720.chargeItem.updateLocal();
                            }
                            if (response_3720.svipItem != null) {
                                response_3720.svipItem.updateLocal();
                            }
                            if (response_3720.cardInfo != null) {
                                response_3720.cardInfo.updateLocal();
                            }
                            if (null != callback) {
                                // The request's `type` is passed back unchanged, so one callback
                                // can tell which request this answer belongs to.
                                callback.onResult(response_3720, type);
                            }
                        }
                    }

                    // Errors are swallowed, so a failed request never reaches the callback.
                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                    }
                }).request();
    }

    public static void requestCostDataNoExtra(String costKey, int type, final DataCallback dataResponse) {
        requestCostData(costKey, type, 0, dataResponse);
    }

    public interface DataCallback {
        void onResult(Response_3721 result, int type);
    }
}
