/*
 * Fetches the language list from the server under request code 1301 and hands the parsed
 * Response_1301 to the UI through a LiveData. loadLanguage builds the URL with ApiRequest and
 * reports upload timing to analytics while the request runs. On a success status it stores the
 * first response object in languageResult. A network failure only shows a toast and leaves the
 * LiveData unchanged.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.language.Response_1301;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;

import app.config3.ApiRequest;

public class ChangeLanguageViewModel extends BaseViewModel {
    /**
     * Created eagerly, so observers can subscribe before loadLanguage is called; its value stays
     * null until a successful response arrives.
     */
    private MutableLiveData<Response_1301> languageResult = new MutableLiveData<>();

    public MutableLiveData<Response_1301> getLanguageResult() {
        return languageResult;
    }

    public void loadLanguage() {
        ApiRequest e = new ApiRequest();
        String url = e.buildUrlForTag(1301);

        apiClient.newRequest().responseClass(Response_1301.class)
                .url(url).requestCode(1301).enable(Boolean.TRUE).progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long l) {
                        // Only upload progress is reported to analytics; download progress is
                        // ignored.
                        AnalyticsFacade.reportTimingWithParams(
                                20000011L, 8, l,
                                ParamBuilder.create().setActionId(1301).getParams()
                        );
                    }

                    @Override
                    public void onDownload(long l) {

                    }
                }).callback(new HttpCallback<BaseData<Response_1301>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_1301> ndData) {
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            // LiveData allows setValue only on the main thread, so this line
                            // depends on the callback being delivered there.
                            getLanguageResult().setValue(ndData.get());
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable e) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
                    }
                }).request();
    }
}
