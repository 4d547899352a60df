/*
 * Drives a welfare screen through a single LiveData holding the Response_3901 page model, which
 * loadWelfare fills from request 3901. The carousel toggle, novice-reward claim and day-task
 * completion each need that model loaded first. They return early when it is null, and on success
 * they patch the cached object in place and re-post it so observers redraw. Adding a book to the
 * shelf is separate and reports only through its ActionCallback. Network failures show a generic
 * toast and leave the cached model unchanged.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.newwelfare.DayTaskContentInfo;
import com.tormelin.beandata.newwelfare.Response_3901;
import com.tormelin.beandata.newwelfare.Response_3902;
import com.tormelin.beandata.newwelfare.Response_3903;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.extend.HttpCallback;

import app.config3.ResultCodes;
import app.config3.ApiRequest;

import java.util.List;
import java.util.Objects;
import reader.changdu.com.reader.R;

public class NewWelfareViewModel extends BaseViewModel {

    /**
     * Created lazily by getWelfareData, and every method reads and writes through that getter so
     * the field is never touched while null.
     */
    private MutableLiveData<Response_3901> welfareData;

    /**
     * 添加到书架
     */
    public void addToBookshelf(String bookId, final ActionCallback callback) {
        // Sends the book id with the shelf-add action. The callback receives only success or the
        // generic network-error text, never the server's own message.
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        String url = apiRequest.buildUrlForTag(ResultCodes.BOOK_SHELF_ADD);
        apiClient.newBuilder().responseClass(Void.class).url(url).actionId(ResultCodes.BOOK_SHELF_ADD).flag(true).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(BaseData<Void> ndData) {
                // The server's Description is shown for both successful and failed statuses.
                ToastUtil.showTextDefault(ndData.Description);
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    // The analytics event fires only on a successful add.
                    AnalyticsApiProvider.getApi().logEvent("AddToBookshelf");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(AppContext.context.getString(R.string.network_error));
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                if (callback != null) {
                    callback.onError(AppContext.context.getString(R.string.network_error));
                }
            }
        }).execute();
    }

    /**
     * 切换轮播开关
     */
    public void toggleCarouselOpen() {
        // This snapshot is taken before the request. The new switch state is computed from it, not
        // from the value current when the reply arrives.
        Response_3901 welfare = getWelfareData().getValue();
        if (welfare == null) {
            return;
        }
        String url = new ApiRequest().buildUrlForTag(3904);
        apiClient.newBuilder().responseClass(Void.class).url(url).actionId(3904).flag(true).callback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(BaseData<Void> ndData) {
                // The switch is flipped locally only after the server accepts it; re-posting the
                // current value makes observers redraw with the new state.
                if (BaseData.SUCCESS == ndData.StatusCode) {
                    Response_3901 current = getWelfareData().getValue();
                    if (current != null && current.noviceSecondInfo != null) {
                        current.noviceSecondInfo.dayTaskCarouselInfo.isOpen =
                                !welfare.noviceSecondInfo.dayTaskCarouselInfo.isOpen;
                    }
                    // Re-posted whether or not the flip was applied, so observers get a refresh
                    // after every successful reply.
                    getWelfareData().setValue(current);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                // Re-posts the unchanged model so observers redraw from the state that still
                // holds, since nothing was flipped.
                getWelfareData().setValue(getWelfareData().getValue());
            }
        }).execute();
    }

    /**
     * Callers get the same instance on every call, so observers registered before loadWelfare
     * still receive its result.
     */
    public MutableLiveData<Response_3901> getWelfareData() {
        if (welfareData == null) {
            welfareData = new MutableLiveData<>();
        }
        return welfareData;
    }

    /**
     * 获取福利页面信息
     */
    public void loadWelfare() {
        // Without a logged-in user no request is sent and the LiveData keeps whatever it held.
        if(null == UserManager.getInstance().getUserInfo()) {
           return;
        }
        ApiRequest request = new ApiRequest();
        request.addParam("userid",UserManager.getInstance().getUserInfo().userId);
        String url = request.buildUrlForTag(3901);
        apiClient.newBuilder().responseClass(Response_3901.class).url(url).actionId(3901).flag(true).callback(new HttpCallback<BaseData<Response_3901>>() {
            @Override
            public void onPulled(BaseData<Response_3901> ndData) {
                if (ndData != null) {
                    ToastUtil.showTextDefault(ndData.Description);
                    // The payload is posted without checking StatusCode. Only a null response
                    // object clears the model.
                    getWelfareData().setValue(ndData.get());
                } else {
                    getWelfareData().setValue(null);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                // On failure the previously loaded model stays in place.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        }).execute();
    }

    /**
     * 领取新手任务
     */
    public void refreshNoviceFirst() {
        // Claiming needs the loaded page model, because the reply carries only the four fields
        // merged into its noviceFirstInfo below.
        Response_3901 welfare = getWelfareData().getValue();
        if (welfare == null) {
            return;
        }
        String url = new ApiRequest().buildUrlForTag(3902);
        apiClient.newBuilder().responseClass(Response_3902.class).url(url).actionId(3902).flag(true).callback(new HttpCallback<BaseData<Response_3902>>() {
            @Override
            public void onPulled(BaseData<Response_3902> ndData) {
                if (BaseData.SUCCESS == ndData.StatusCode) {
                    if (ndData.get() != null) {
                        // The fields are copied into the snapshot taken before the request, and
                        // that same object is re-posted so observers see the updated claim state
                        // and remaining-time fields.
                        welfare.noviceFirstInfo.isGet = ndData.get().isGet;
                        welfare.noviceFirstInfo.surplusTime = ndData.get().surplusTime;
                        welfare.noviceFirstInfo.surplusTimeStr = ndData.get().surplusTimeStr;
                        welfare.noviceFirstInfo.surplusTitle = ndData.get().surplusTitle;
                        getWelfareData().setValue(welfare);
                    }
                }
                // The server message is toasted for both success and failure statuses.
                ToastUtil.showTextDefault(ndData.Description);
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        }).execute();
    }

    /**
     * 完成处于进行中的每日任务
     *
     * @param task 日常任务
     */
    public void completeDayTask(DayTaskContentInfo task) {
        // Only tasks with showType 2 are sent. Any other value, or a null task, returns without a
        // request.
        if (task == null || task.showType != 2) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("TaskId", task.id);
        String url = apiRequest.buildUrlForTag(3903);
        apiClient.newBuilder().responseClass(Response_3903.class).url(url).actionId(3903).flag(true).callback(new HttpCallback<BaseData<Response_3903>>() {
            @Override
            public void onPulled(BaseData<Response_3903> ndData) {
                ToastUtil.showTextDefault(ndData.Description);
                Response_3903 result = ndData.get();
                if (BaseData.SUCCESS == ndData.StatusCode && Objects.nonNull(result)) {
                    try {
                        Response_3901 response_3901 = getWelfareData().getValue();
                        if (Objects.nonNull(response_3901)) {
                            List<DayTaskContentInfo> list =
                                    response_3901.noviceSecondInfo.dayTaskContentInfo;
                            // The task is located with indexOf, which relies on DayTaskContentInfo
                            // equality. Replacing it at the same index keeps the list order: a
                            // task at index 3 is removed and the server's updated task is inserted
                            // back at index 3.
                            int index = list.indexOf(task);
                            list.remove(index);
                            list.add(index, result.dayTaskContent);
                            getWelfareData().setValue(response_3901);
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        }).execute();
    }
}
