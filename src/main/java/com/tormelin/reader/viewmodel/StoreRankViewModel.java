/*
 * Loads the store's rank modules and pages through one rank's extra entries, publishing every
 * result on lazily created LiveData for the screen to observe. load requests the module list from
 * the network and can first show a cached copy. showRanks publishes the whole wrapper, then picks
 * the selected rank: the entry with the same id as before, or else the first. loadMore reads that
 * selected rank's paging fields, moves to the next page and publishes it on moreModuleLiveData.
 * The first upload progress event of any module load publishes a single report record.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.rank.RankData;
import com.tormelin.beandata.rank.RankModuleWrapper;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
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

public class StoreRankViewModel extends BaseViewModel {
    private MutableLiveData<RankModuleWrapper> moduleLiveData;
    private MutableLiveData<RankData> rankLiveData;
    private MutableLiveData<RankModuleWrapper> moreModuleLiveData;
    private MutableLiveData<ReportCDData> reportLiveData;
    /**
     * Set by the first upload progress callback of any load and not reset anywhere in this class,
     * so at most one report is published per view model.
     */
    private boolean reportSent = false;
    // Counts network rank results set on the main thread; a cache read started earlier is dropped.
    private int loadVersion = 0;

    /**
     * Each getter creates its LiveData on first use, so observers and the callbacks below always
     * share one instance.
     */
    public MutableLiveData<RankModuleWrapper> getMoreModuleLiveData() {
        if (moreModuleLiveData == null) {
            moreModuleLiveData = new MutableLiveData<>();
        }
        return moreModuleLiveData;
    }

    public MutableLiveData<RankModuleWrapper> getModuleLiveData() {
        if (moduleLiveData == null) {
            moduleLiveData = new MutableLiveData<>();
        }
        return moduleLiveData;
    }

    public MutableLiveData<ReportCDData> getReportLiveData() {
        if (reportLiveData == null) {
            reportLiveData = new MutableLiveData<>();
        }
        return reportLiveData;
    }

    public MutableLiveData<RankData> getRankLiveData() {
        if (rankLiveData == null) {
            rankLiveData = new MutableLiveData<>();
        }
        return rankLiveData;
    }

    /**
     * Does nothing until showRanks has selected a rank, because the more id, type, channel and
     * page index all come from that RankData. The object is the one held by rankLiveData, so the
     * page change is seen by anyone holding it. Example: pageIndex 1 requests page 2.
     */
    public void loadMore() {
        RankData data = getRankLiveData().getValue();
        if (data != null) {
            // The increment is undone when the request fails, so a retry asks for the same page.
            data.pageIndex++;
            ApiRequest request = new ApiRequest();
            request.put("id", data.moreId);
            request.put("type", data.moreType);
            request.put("pageIndex", data.pageIndex);
            request.put("channel", data.channel);
            String url = request.buildUrlForTag(ResultCodes.RANK_MORE_LIST);
            apiClient.newRequest().responseClass(RankModuleWrapper.class).url(url).requestCode(ResultCodes.RANK_MORE_LIST).setConsiderNetwork(Boolean.TRUE).callback(new HttpCallback<BaseData<RankModuleWrapper>>() {
                @Override
                public void onPulled(@Nullable BaseData<RankModuleWrapper> ndData) {
                    // A non-success status publishes null on moreModuleLiveData, while a transport
                    // error in onError shows a toast and publishes nothing.
                    if (ndData.StatusCode == BaseData.SUCCESS) {
                        getMoreModuleLiveData().setValue(ndData.get());
                    } else {
                        data.pageIndex--;
                        getMoreModuleLiveData().setValue(null);
                    }
                }

                @Override
                public void onError(int id, @Nullable Throwable e) {
                    data.pageIndex--;
                    ToastUtil.show(ResourceUtil.getString(R.string.net_error));
                }
            }).execute();
        }
    }

    /**
     * Skips the cache read and goes straight to the network.
     */
    public void refresh() {
        load(false);
    }

    /**
     * The cache path comes from the request URL's query key and is used both for the cache read
     * and as the request's cacheFile, so both refer to the same file. With fromCache true, cached
     * ranks may show first and are then replaced by the network result.
     */
    public void load(boolean fromCache) {
        String url = new ApiRequest().buildUrlForTag(ResultCodes.RANK_MODULES);
        String cachePath = StorageUtils.getFilePath(StringFormatter.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));
        if(fromCache) {
            loadFromCache(cachePath);
        }
        apiClient.newRequest().responseClass(RankModuleWrapper.class).url(url).requestCode(ResultCodes.RANK_MODULES).cacheFile(cachePath).setConsiderNetwork(Boolean.TRUE).progressListener(new ProgressListener() {
            @Override
            public void onUpload(long l) {
                if (!reportSent) {
                    reportSent = true;
                    ReportCDData cdData = new ReportCDData(30000012L, 8, l);
                    getReportLiveData().setValue(cdData);
                }
            }

            @Override
            public void onDownload(long l) {
            }
        }).callback(new HttpCallback<BaseData<RankModuleWrapper>>() {
            @Override
            public void onPulled(@Nullable BaseData<RankModuleWrapper> ndData) {
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    // Only the first wrapper in ResponseObject is used.
                    RankModuleWrapper wrapper = ndData.ResponseObject.get(0);
                    // Bumped before showRanks so that a cache read still running sees a changed
                    // version and drops its older data.
                    loadVersion++;
                    showRanks(wrapper);
                } else {
                    // A non-success status only shows the server's Description text; no LiveData
                    // changes.
                    ToastUtil.show(ndData.Description);
                }
            }

            @Override
            public void onError(int id, @Nullable Throwable e) {
                ToastUtil.show(AppContext.context.getString(R.string.net_error));
            }
        }).execute();
    }

    /**
     * Example: if the selected rank has id 7 and the new list has an entry with id 7, that new
     * object becomes the selection; if no entry matches, or nothing was selected yet, entry 0 is
     * selected. Expects module to hold at least one entry.
     */
    private void showRanks(RankModuleWrapper wrapper) {
        List<RankData> module = wrapper.module;
        // The wrapper is published before the selection changes, so module observers are updated
        // first.
        getModuleLiveData().setValue(wrapper);
        RankData rankData = getRankLiveData().getValue();
        if (rankData != null) {
            for (RankData data : module) {
                if (rankData.id == data.id) {
                    getRankLiveData().setValue(data);
                    return;
                }
            }
        }
        getRankLiveData().setValue(module.get(0));
    }

    private void loadFromCache(final String cachePath) {
        // The file is read off the calling path; the cached ranks are set on the main thread only
        // while no network result has been set since the read began.
        final int version = loadVersion;
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache is read synchronously inside this runnable, so the result is
                    // available on the next line.
                    BaseData<RankModuleWrapper> cache = HttpCacheHelper.INSTANCE.<BaseData<RankModuleWrapper>>newBuilder().setDataClass(RankModuleWrapper.class).setCacheKey(cachePath).setSynchronous(true).getCacheData();
                    // With no cache file there is nothing to show, and the network request started
                    // by load still runs.
                    if (cache != null) {
                        final RankModuleWrapper wrapper = cache.ResponseObject.get(0);
                        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
                            @Override
                            public void run() {
                                if (version == loadVersion) {
                                    showRanks(wrapper);
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    //ignore
                }
            }
        });
    }
}
