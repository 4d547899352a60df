/*
 * Loads a book list from the server one page at a time and publishes each page's items through a
 * LiveData that is created on first use, while also reporting the result to an optional
 * DataCallback. Each call to loadBookList advances the shared page counter before it builds the
 * request, so successive calls fetch pages 1, 2, 3 and so on. The response handler sets the list
 * on success and sets null when the status succeeds but no data comes back. The first upload
 * progress event in the ViewModel's lifetime sends one timing report, guarded by reportSent.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.list.ListBookData;
import com.tormelin.beandata.list.ListModuleData;
import com.tormelin.beandata.list.ListModuleWrapper;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.ApplicationReader;

import java.util.List;
import reader.changdu.com.reader.R;

public class BookListViewModel extends BaseViewModel {

    /**
     * Page counter shared by every loadBookList call on this instance; it starts at 0 and is
     * incremented before use, so the first request sends pageIndex 1, and nothing here resets it.
     */
    private int pageIndex = 0;
    /**
     * Set by the first upload progress callback, so the timing report goes out at most once per
     * ViewModel instance across all pages.
     */
    private boolean reportSent = false;

    private MutableLiveData<List<ListBookData>> bookList;

    /**
     * Creating the LiveData on first access means observers and the response handler always share
     * the same instance.
     */
    public MutableLiveData<List<ListBookData>> getBookList() {
        if (bookList == null) {
            bookList = new MutableLiveData<>();
        }

        return bookList;
    }

    /**
     * Optional parameters are added only when they carry a value: pos only when positive, channel
     * only when non-zero, and extraStrPara only when non-empty; dataCallback may be null.
     */
    public void loadBookList(String id, String type, int channel, long pos, String extraStrPara, DataCallback<ListModuleWrapper> dataCallback) {
        // The counter advances even if this request later fails, so two calls send pageIndex 1 and
        // then 2 whatever the first outcome was.
        pageIndex++;
        ApiRequest ApiRequest = new ApiRequest();
        ApiRequest.put("id", id);
        ApiRequest.put("type", type);
        if (pos > 0) {
            ApiRequest.put("pos", pos);
        }
        ApiRequest.put("pageIndex", pageIndex);

        if (channel != 0) {
            ApiRequest.put("channel", channel);
        }

        if (!TextUtils.isEmpty(extraStrPara)) {
            ApiRequest.appendExtData(extraStrPara);
        }

        String url = ApiRequest.buildUrlForTag(ResultCodes.BOOK_LIST);

        apiClient.newRequest()
                .setResponseClass(ListModuleWrapper.class)
                .setUrl(url)
                .setRequestCode(ResultCodes.BOOK_LIST)
                .setUseCache(true)
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long currentPos) {
                        // 只上报一次
                        if (!reportSent) {
                            reportSent = true;
                            AnalyticsFacade.reportTimingWithParams(30000013L, 8, currentPos,
                                    ParamBuilder.create().setActionId(ResultCodes.BOOK_LIST).getParams());
                        }
                    }

                    @Override
                    public void onDownload(long l) {
                    }
                })
                .setCallback(new HttpCallback<BaseData<ListModuleWrapper>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<ListModuleWrapper> result) {
                        // Only status 10000 with at least one ResponseObject entry counts as
                        // success; an empty list is passed to the caller as an error.
                        if (result.StatusCode == BaseData.SUCCESS && result.get() != null) {

                            // Only the first wrapper is used, and setValue replaces the previous
                            // value, so the LiveData holds this page's items alone, not an
                            // accumulated list.
                            ListModuleWrapper wrapper = result.ResponseObject.get(0);

                            ListModuleData data = wrapper.module;
                            getBookList().setValue(data.itemList);

                            if (dataCallback != null) {
                                dataCallback.onSuccess(wrapper);
                            }
                        } else {
                            if (result.StatusCode == BaseData.SUCCESS) {
                                // Past the last page: the observer ends load-more.
                                getBookList().setValue(null);
                            }
                            if (dataCallback != null) {
                                dataCallback.onError(result.Description);
                            }
                        }

                        // The server's description is toasted for every pulled response, whether
                        // it succeeded or not.
                        ToastUtil.showTextDefault(result.Description);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        // Transport failures show a fixed localized message and pass the same text
                        // to the callback; bookList is left untouched, so observers get no null
                        // end-of-list value.
                        String errmsg = ApplicationReader.appContext.getString(R.string.book_list_load_failed);

                        ToastUtil.showTextDefault(errmsg);

                        if (dataCallback != null) {
                            dataCallback.onError(errmsg);
                        }
                    }
                })
                .execute();

    }

}
