/*
 * Sends a request to bind or change the user's email, and exposes the server's reply text through
 * a LiveData. submitEmail builds the request under protocol 50056. Any parsed response, whatever
 * its status, posts its Description to getMessage(). Transport errors instead show a network toast
 * and call the optional ActionCallback's onError.
 */
package com.tormelin.reader.user;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.viewmodel.ActionCallback;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;

public class EmailViewModel extends ViewModel {

    /**
     * Created lazily by getMessage, so submitEmail and any observers share the same instance.
     */
    private MutableLiveData<String> message;

    //修改邮箱
    public void submitEmail(String email, boolean isBindEmail, ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        // DoType is 1 when isBindEmail is true and 0 otherwise. EMail carries the address
        // unchanged.
        request.addParam("DoType", isBindEmail ? 1 : 0);
        request.addParam("EMail", email);
        int savePurchaseProtocol = 50056;
        String url = request.buildUrlForTag(savePurchaseProtocol);
        HttpHelper.Companion.getInstance().newRequest().responseClass(Void.class)
                .useCache(true)
                .url(url)
                .protocol(savePurchaseProtocol)
                .callback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(BaseData<Void> ndData) {
                        // postValue can be called from any thread. Both success and failure
                        // descriptions arrive here, and the ActionCallback is not called on this
                        // path.
                        getMessage().postValue(ndData.Description);
                    }

                    @Override
                    public void onError(int state, @Nullable Throwable err) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.check_the_network_status_and_try_again));
                        if (callback != null) {
                            // The callback gets an empty string rather than a message. The toast
                            // above is the only text the user sees.
                            callback.onError("");
                        }
                    }
                }).request();
    }

    public MutableLiveData<String> getMessage() {
        if (message == null) {
            message = new MutableLiveData<>();
        }

        return message;
    }
}
