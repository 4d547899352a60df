/*
 * Loads the list of ClassifyData modules and can show a cached copy first. fetchClassify builds
 * the request URL, derives a cache file path from a query key of that URL, and, when asked,
 * schedules a read of that cache. The same path goes to the network request as its cachePath. The
 * loaded flag is set only by a successful network response, and it stops a late cache read from
 * replacing newer network data. refresh is fetchClassify without the cache read; signal and
 * reportData are exposed but never set here.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.classify.ClassifyData;
import com.tormelin.beandata.classify.ClassifyModuleWrapper;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.UrlCacheKeys;
import com.tormelin.reader.R;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.util.List;

public class ClassifyViewModel extends BaseViewModel {

    private MutableLiveData<List<ClassifyData>> classifyList;
    private MutableLiveData<ReportCDData> reportData;

    private MutableLiveData<Object> signal = new MutableLiveData<>();

    /**
     * Becomes true on the first successful network response and is never reset, so later cache
     * reads are ignored for the rest of this ViewModel's life.
     */
    private boolean loaded = false;

    private void loadCache(final String cacheName) {
        // The cache is read synchronously inside the Runnable, so its result is ready before the
        // loaded check below.
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<ClassifyModuleWrapper> clz = ClassifyModuleWrapper.class;
                    BaseData<ClassifyModuleWrapper> data = HttpCacheHelper.INSTANCE.<BaseData<ClassifyModuleWrapper>>newBuilder().setDataClass(clz).setCacheKey(cacheName).setSynchronous(true).getCacheData();
                    // Only the module list of the first response object is used.
                    if (data != null && !loaded) {
                        getClassifyList().setValue(data.ResponseObject.get(0).module);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    public MutableLiveData<List<ClassifyData>> getClassifyList() {
        if (classifyList == null)
            classifyList = new MutableLiveData<>();
        return classifyList;
    }

    public MutableLiveData<ReportCDData> getReportData() {
        if (reportData == null)
            reportData = new MutableLiveData<>();
        return reportData;
    }

    public MutableLiveData<Object> getSignal() {
        return signal;
    }

    public void refresh() {
        fetchClassify(false);
    }

    public void fetchClassify(boolean isCheckCache) {
        ApiRequest e = new ApiRequest();
        String url = e.buildUrlForTag(ResultCodes.CLASSIFY);
        String key = UrlCacheKeys.buildQueryKey(url);
        // The key becomes a file under /temp: a key of abc gives the absolute storage path of
        // /temp/abc.dat.
        String cacheName = StorageUtils.getAbsolutePath(StringFormatter.format("/temp/%1$s.dat", key));

        // When isCheckCache is true the cached list is shown only if the network result has not
        // arrived yet, since the cache read is posted to the main thread.
        if (isCheckCache) {
            loadCache(cacheName);
        }
        apiClient.newRequest().responseClass(ClassifyModuleWrapper.class)
                .url(url).cachePath(cacheName).enable(Boolean.TRUE).requestCode(ResultCodes.CLASSIFY).progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long l) {
                        AnalyticsFacade.reportTimingWithParams(
                                30000011L, 8, l,
                                ParamBuilder.create().setActionId(1301).getParams()
                        );
                    }

                    @Override
                    public void onDownload(long l) {

                    }
                }).callback(new HttpCallback<BaseData<ClassifyModuleWrapper>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<ClassifyModuleWrapper> ndData) {
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            // loaded is set before the list is published, so any cache read that
                            // runs afterwards sees it and skips its own setValue.
                            loaded = true;
                            getClassifyList().setValue(ndData.ResponseObject.get(0).module);
                        } else {
                            // A non-success status shows the server description and leaves the
                            // current list, cached or not, in place.
                            ToastUtil.showTextDefault(ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable e) {
                        ToastUtil.showTextDefault(AppContext.context.getString(R.string.net_connection_error));
                    }
                }).request();
    }
}
