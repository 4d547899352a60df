package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.base.BaseResponse;
import com.tormelin.beandata.credit.AddressInfo;
import com.tormelin.beandata.credit.JiFenTaskItem;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;
import com.tormelin.reader.credit.JiFenShopRepository;
import com.tormelin.reader.net.response.Response_3503;
import com.tormelin.reader.net.response.Response_40048;

import java.util.ArrayList;
import java.util.List;

import app.config3.ApiRequest;

/**
 * The points centre's data: the centre itself (3503), today's sign-in (40048, then the centre
 * again so the sign-in result is in it), a finished task's reward (3505), the reward of an ad
 * watched there (1033) and the delivery address (3516).
 */
public class CreditCenterViewModel extends BaseViewModel {
    public final MutableLiveData<Response_3503> creditLiveData = new MutableLiveData<>();
    public final MutableLiveData<Response_40048> signResultLiveData = new MutableLiveData<>();

    private final List<CreditCallback> creditCallbacks = new ArrayList<>();
    private final JiFenShopRepository shopRepository = new JiFenShopRepository();

    public CreditCenterViewModel() {
        shopRepository.setHttpHelper(apiClient);
    }

    /**
     * The model outlives its screen when that is recreated, so the listener of the screen it was
     * rebuilt from (or of its earlier view) is dropped for the new one.
     */
    public void addCreditListener(CreditCallback callback) {
        creditCallbacks.clear();
        creditCallbacks.add(callback);
    }

    public void load(@Nullable ActionCallback callback) {
        request(3503, new ApiRequest(), Response_3503.class, new HttpCallback<BaseData<Response_3503>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_3503> ndData) {
                if (ndData != null && ndData.StatusCode == 10000 && ndData.get() != null) {
                    Response_3503 data = ndData.get();
                    creditLiveData.setValue(data);
                    for (CreditCallback creditCallback : creditCallbacks) {
                        creditCallback.onCreditChanged(data.myJiFen);
                        creditCallback.onInfoLoaded(data);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError(ndData == null ? networkError() : ndData.Description);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                if (callback != null) {
                    callback.onError(networkError());
                }
            }
        });
    }

    /**
     * Signs today in; on success the centre is loaded again before the result is posted, so that
     * what observes the result finds the sign-in gain in creditLiveData.
     */
    public void sign(ActionCallback callback) {
        request(40048, new ApiRequest(), Response_40048.class, new HttpCallback<BaseData<Response_40048>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_40048> ndData) {
                if (ndData == null || ndData.StatusCode != 10000) {
                    callback.onError(ndData == null ? networkError() : ndData.Description);
                    return;
                }
                Response_40048 result = ndData.get() == null ? new Response_40048() : ndData.get();
                load(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                        signResultLiveData.setValue(result);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onError(msg);
                    }
                });
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                callback.onError(networkError());
            }
        });
    }

    /**
     * Claims a finished task's points, then shows the centre as it now is.
     */
    public void receiveTaskReward(JiFenTaskItem item) {
        ApiRequest request = new ApiRequest();
        request.addParam("taskId", item.id);
        request(3505, request, Void.class, new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                if (ndData != null && ndData.StatusCode != 10000) {
                    ToastUtil.showTextDefault(ndData.Description);
                }
                load(null);
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                ToastUtil.showTextDefault(networkError());
            }
        });
    }

    /**
     * A task done by watching an ad is reported as that ad's reward.
     */
    public void finishTaskWithAd(ResultCallback callback) {
        claimAdReward(callback);
    }

    public void claimAdReward(ResultCallback callback) {
        request(1033, new ApiRequest(), Void.class, new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                callback.onResult(resultOf(ndData == null ? -1 : ndData.StatusCode, ndData == null ? networkError() : ndData.Description));
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                callback.onResult(resultOf(errorCode, networkError()));
            }
        });
    }

    /**
     * The saved address, empty when none is saved or it can't be loaded, so that an exchange can
     * still ask for one.
     */
    public void requestAddress(AddressCallback callback) {
        shopRepository.loadAddress(new JiFenShopRepository.AddressListener() {
            @Override
            public void onAddressLoaded(AddressInfo address) {
                callback.onAddress(address);
            }

            @Override
            public void onError(String errorMsg) {
                callback.onAddress(new AddressInfo());
            }
        });
    }

    private <T> void request(int code, ApiRequest request, Class<T> type, HttpCallback<BaseData<T>> callback) {
        apiClient.newRequest()
                .entity(type)
                .url(request.buildUrlForTag(code))
                .requestCode(code)
                .callback(callback)
                .get();
    }

    private static String networkError() {
        return AppContext.context.getString(R.string.common_network_error);
    }

    private static BaseResponse resultOf(int status, String message) {
        BaseResponse response = new BaseResponse() {
            @Override
            public void parseData(byte[] data) {
            }
        };
        response.resultState = status;
        response.errMsg = message;
        return response;
    }

    public interface CreditCallback {
        void onCreditChanged(int myJiFen);

        void onInfoLoaded(Response_3503 data);
    }

    public interface ResultCallback {
        void onResult(BaseResponse response);
    }

    public interface AddressCallback {
        void onAddress(AddressInfo addressInfo);
    }
}
