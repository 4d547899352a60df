/*
 * Sends a gift for a book through request 400102, in two ways, and both send the same bookid and
 * giftId parameters. sendGift queues the call and reports through a DataCallback, showing a toast
 * for the outcome. requestGift runs the call on the calling thread and returns the raw reply.
 */
package com.tormelin.reader.gift;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.gift.Response400102;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.viewmodel.DataCallback;

import reader.changdu.com.reader.R;

public class GiftRequest {

    public static void sendGift(long giftId, String bookId, HttpHelper httpHelper, DataCallback callback) {
        // Without an HTTP helper, nothing is sent and the callback is never called.
        if (httpHelper == null) {
            return;
        }
        ApiRequest request = new ApiRequest();
        request.addParam("bookid", bookId);
        request.addParam("giftId", giftId);

        String url = request.buildUrlForTag(400102);

        httpHelper.newBuilder().setDataClass(Response400102.class)
                .setUrl(url)
                .setTag(400102)
                .setNeedCache(true).enqueue(new HttpCallback<BaseData<Response400102>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response400102> ndData) {
                        // Only status 10000 reaches onSuccess. Any other status (a refusal) reaches
                        // onError, and the server's Description is shown as a toast in both cases.
                        if (ndData == null) {
                            // An empty answer is taken as a network failure.
                            onError(-1, null);
                            return;
                        }
                        if(ndData.StatusCode == 10000){
                            if(callback != null){
                                callback.onSuccess(ndData.get());
                            }
                        }else if(callback != null){
                            callback.onError(ndData.Description);
                        }
                        ToastUtil.showTextDefault(ndData.Description);
                    }


                    @Override
                    public void onError(int errorCode, @Nullable Throwable e) {
                        // Network failures and empty replies show the generic error text and pass
                        // an empty message to the callback.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.http_error_tips));
                        if(callback != null){
                            callback.onError("");
                        }
                    }
                }).execute();
    }
    public static BaseData<Response400102> requestGift(long giftId, String bookId) {
        ApiRequest request = new ApiRequest();
        request.addParam("bookid", bookId);
        request.addParam("giftId", giftId);

        String url = request.buildUrlForTag(400102);

        // setSync(true) makes execute() block until the reply arrives, so the caller waits. The
        // result is cast straight to BaseData with no status check, which leaves StatusCode to the
        // caller.
        BaseData<Response400102> ndData = (BaseData<Response400102>) HttpHelper.Companion.getInstance().newBuilder().setDataClass(Response400102.class)
                .setUrl(url)
                .setTag(400102)
                .setSync(true).execute();
        return ndData;
    }
}
