package com.tormelin.bookread.returnpush;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.readend.Response_400265;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.Response_200186;

import app.config3.ApiRequest;

/**
 * Fetches and holds the charge data (400265) for a specific book.
 */
public class ReturnPushManager {

    /**
     * Empty or null disables fetching in requestIfExpired.
     */
    private String bookId;

    /**
     * The resolved charge response from the API (400265)
     */
    public Response_400265 chargeResponse;

    public Response_200186 activityResponse;

    public ReturnPushManager(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Fetches Response_400265 for the current book.
     */
    private void fetchChargeInfo() {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", this.bookId);
        String url = request.buildUrlForTag(400265);
        HttpHelper.Companion.getHttpClient().newBuilder().setDataClass(Response_400265.class).setUrl(url).setRequestCode(400265)
                .setFlag(true)
                .setCallback(new HttpCallback<BaseData<Response_400265>>() {
                    @Override
                    public void onPulled(BaseData<Response_400265> ndData) {
                        // Only status 10000 replaces chargeResponse; any other status keeps the
                        // previous value.
                        if (ndData.StatusCode == 10000) {
                            chargeResponse = ndData.get();
                            // Update local timestamp of the charge info
                            if (chargeResponse != null && chargeResponse.isShow && chargeResponse.tagChargeInfo != null) {
                                chargeResponse.tagChargeInfo.updateActivityLocalTime();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorId, @Nullable Throwable t) {
                        // Network failure only shows a toast; chargeResponse is left untouched.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                }).execute();
    }

    /**
     * Checks whether the charge response is shown and its timestamp passes the date check.
     *
     * @return true if chargeResponse is shown and its timestamp check passes
     */
    public boolean isChargeValid() {
        if (chargeResponse == null ||
                !chargeResponse.isShow ||
                chargeResponse.tagChargeInfo == null ||
                !DateFormatter.isExpired(chargeResponse.tagChargeInfo.utcDateTimeStamp)) {
            return false;
        }
        return true;
    }

    /**
     * If there's a bookId and the current charge info is missing or not valid, fetches new data.
     */
    public void requestIfExpired() {
        // The null, isShow and tagChargeInfo checks repeat ones inside isChargeValid, so the
        // condition reduces to a non-empty bookId and isChargeValid() being false.
        if (!TextUtils.isEmpty(bookId) && (chargeResponse == null || !chargeResponse.isShow ||
                chargeResponse.tagChargeInfo == null || !isChargeValid())) {
            fetchChargeInfo();
        }
    }

    /**
     * Clears the cached charge response, forcing a fresh fetch next time.
     */
    public void clearResponse() {
        chargeResponse = null;
    }
}
