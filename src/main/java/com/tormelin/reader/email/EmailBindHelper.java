/*
 * Sends e-mail binding requests through an HttpHelper and reports each result to an optional
 * caller callback. Each request method puts its parameters into an ApiRequest, always including
 * IsCommentBind=1, and builds the URL for a numeric tag. The same number is used as the request
 * code. Responses are split on StatusCode against BaseData.SUCCESS: success goes to onSuccess,
 * anything else sends the server's Description to onError. Transport failures show the
 * network_error string and pass the numeric error as text. cancel() stops whatever the held helper
 * has in flight.
 */
package com.tormelin.reader.email;

import androidx.annotation.Nullable;

import com.tormelin.beandata.Response_50058;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.DataCallback;

import reader.changdu.com.reader.R;
import app.config3.ApiRequest;

public class EmailBindHelper {

    /**
     * Obtained once per EmailBindHelper; all three requests and cancel() go through this same
     * instance.
     */
    private HttpHelper httpHelper = HttpHelper.Companion.getHttpClient();

    /**
     * Requests binding of the given address under tag 50057; the address goes into the Email
     * parameter as given, with no format check here.
     */
    public void bindEmail(String email, ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("Email", email);
        request.addParam("IsCommentBind", 1);
        String uri = request.buildUrlForTag(50057);
        // The response class is Void, so only StatusCode and Description are read and there is no
        // payload to hand back.
        httpHelper.newBuilder().setResponseClass(Void.class).setUrl(uri).setRequestCode(50057).setNeedCache(true).setCallback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                // The toast after this branch runs in both cases, so the user sees the server's
                // Description whether the call succeeded or not.
                if (BaseData.SUCCESS == ndData.StatusCode) {
                    // Callbacks are optional; with a null callback the toasts still appear and the
                    // result is simply dropped.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(ndData.Description);
                    }
                }
                ToastUtil.showToast(ndData.Description);
            }

            @Override
            public void onError(int error, @Nullable Throwable exception) {
                ToastUtil.showToast(ResourceUtil.getString(R.string.network_error));
                if (callback != null) {
                    // The numeric error is turned into text so ActionCallback.onError takes the
                    // same String type as the server-message path, e.g. 404 becomes "404".
                    callback.onError(error + "");
                }
            }
        }).request();
    }

    /**
     * Sends no address, only IsCommentBind, under tag 50059, and handles the response exactly like
     * bindEmail.
     */
    public void unbindEmail(ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("IsCommentBind", 1);
        String uri = request.buildUrlForTag(50059);
        httpHelper.newBuilder().setResponseClass(Void.class).setUrl(uri).setRequestCode(50059).setNeedCache(true).setCallback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                if (BaseData.SUCCESS == ndData.StatusCode) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(ndData.Description);
                    }
                }
                ToastUtil.showToast(ndData.Description);
            }

            @Override
            public void onError(int error, @Nullable Throwable exception) {
                ToastUtil.showToast(ResourceUtil.getString(R.string.network_error));
                if (callback != null) {
                    callback.onError(error + "");
                }
            }
        }).request();
    }

    /**
     * Cancels every request of the held helper, not only the ones started by this class.
     */
    public void cancel() {
        if (httpHelper != null) {
            httpHelper.cancelAll();
        }
    }

    /**
     * Sends the address and the entered code under tag 50058; unlike the other two methods, it
     * parses a Response_50058 and passes its payload to DataCallback.onSuccess.
     */
    public void verifyEmailBind(String email, String code, DataCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("Email", email);
        request.addParam("VerifyCode", code);
        request.addParam("IsCommentBind", 1);
        String uri = request.buildUrlForTag(50058);
        httpHelper.newBuilder().setResponseClass(Response_50058.class).setUrl(uri).setRequestCode(50058).setNeedCache(true).setCallback(new HttpCallback<BaseData<Response_50058>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_50058> ndData) {
                if (BaseData.SUCCESS == ndData.StatusCode) {
                    if (callback != null) {
                        callback.onSuccess(ndData.get());
                    }
                } else {
                    if (callback != null) {
                        callback.onError(ndData.Description);
                    }
                }
                ToastUtil.showToast(ndData.Description);
            }

            @Override
            public void onError(int error, @Nullable Throwable exception) {
                ToastUtil.showToast(ResourceUtil.getString(R.string.network_error));
                if (callback != null) {
                    callback.onError(error + "");
                }
            }
        }).request();
    }
}
