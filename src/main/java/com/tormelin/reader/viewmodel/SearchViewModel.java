/*
 * Backs the search screen by keeping search history, loading hot tags and as-you-type tips, and
 * running paged keyword searches, publishing each result through LiveData holders that are created
 * on first use. History is stored as one comma-separated string in app preferences, under a key
 * formatted with the channel id. searchBooks stores the keyword and reads pageIndex, so
 * loadNextPage (which increments it) and resetSearchResult (which sets it back to 1) are what turn
 * a later call into "next page" or "fresh search". The loading flag is shared by searchBooks and
 * the tip callback, so tips that arrive after a search has started are discarded. setVipArea and
 * setTrackPosition change the parameters of every request built after them.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.search.SearchBookData;
import com.tormelin.beandata.search.SearchBookList;
import com.tormelin.beandata.search.SearchData;
import com.tormelin.beandata.search.SearchModuleWrapper;
import com.tormelin.beandata.search.SearchTagData;
import com.tormelin.beandata.search.SearchTipData;
import com.tormelin.beandata.search.SearchTipItem;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.PrefKeys;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.HighLightTextHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpCallback;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.UrlCacheKeys;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.R;
import com.tormelin.reader.adapter.ImageTextAdapter;
import com.tormelin.extend.data.DataCodec;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.storage.StorageUtils;
import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchViewModel extends BaseViewModel {
    private String keyWord;
    /**
     * Page number sent with each search, starting at 1; page 1 replaces the published result list,
     * and any higher page is appended to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private MutableLiveData<SearchBookList> topBookList;
    private MutableLiveData<SearchBookList> searchBookList;
    private MutableLiveData<List<String>> historyList;
    private MutableLiveData<List<SearchTagData>> tagList;
    private MutableLiveData<List<ImageTextAdapter.ImageTextItem>> searchTipList;
    /**
     * Set to true by searchBooks and to false by loadSearchTips; only the tip callback reads it,
     * to drop tips once a search is running.
     */
    private AtomicBoolean loading = new AtomicBoolean();
    private boolean isVipArea = false;
    /**
     * Zero means no pos parameter is sent; a positive value is sent with a per-request offset:
     * +800 for tags, +600 for searches, and unchanged for tips.
     */
    private long trackPosition = 0;

    private boolean hasLoaded = false;//上报标记

    public void saveSearchHistory(String keyWord) {
        // 去除空格和回车换行
        keyWord = keyWord.replace((char) 10, (char) 32).trim().replace((char) 13, (char) 32).trim();

        // With preferences disabled nothing is saved, and loadSearchHistory will publish an empty
        // list.
        if (AppPrefs.enabled) {
            try {
                String historyStr = AppPrefs.getStore().getString(StringFormatter.format(PrefKeys.searchHistoryKey, AppConfig.chId), "");
                // Splitting an empty stored string yields one empty element, which the isEmpty
                // check below skips.
                List<String> historyList = new ArrayList<>(Arrays.asList(historyStr.split(",")));
                // Removing an earlier copy and then appending the keyword moves a repeated search
                // to the end, so entries run oldest to newest without duplicates; for example
                // "a,b,c" after saving "a" becomes "b,c,a".
                if (historyList.contains(keyWord)) {
                    historyList.remove(keyWord);
                }
                // Every kept entry is followed by a comma and the new keyword is appended last
                // without one, so the stored string never ends with a comma.
                StringBuffer result = new StringBuffer();
                for (String history : historyList) {
                    if (!TextUtils.isEmpty(history)) {
                        result.append(history).append(",");
                    }
                }
                result.append(keyWord);
                // Any exception in reading, splitting or writing is swallowed by the catch below,
                // and the save is simply lost.
                AppPrefs.getStore().putString(StringFormatter.format(PrefKeys.searchHistoryKey, AppConfig.chId), result.toString());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Clears the held list in place without posting a new value, so observers are not told until
     * the next search publishes; resetting pageIndex makes that search replace the list rather
     * than append to it.
     */
    public void resetSearchResult() {
        pageIndex = 1;
        SearchBookList current = getSearchBookList().getValue();
        if (current != null && current.bookList != null) {
            current.bookList.clear();
        }
    }

    public void clearSearchHistory() {
        if (AppPrefs.enabled) {
            // Only the stored string is emptied; the historyList LiveData keeps its old value
            // until loadSearchHistory runs again.
            AppPrefs.getStore().putString(StringFormatter.format(PrefKeys.searchHistoryKey, AppConfig.chId), "");
        }
    }

    /**
     * Merges two JSON objects read as string maps, with the book's own keys overriding the
     * list-level ones; base {"a":"1","b":"2"} and book {"b":"9"} give {"a":"1","b":"9"}. With an
     * empty basePosition the book is left untouched, and a source that fails to parse is skipped.
     */
    public void mergeTrackPosition(String basePosition, SearchBookData bookData) {
        if (!TextUtils.isEmpty(basePosition)) {
            HashMap<String, String> map = new HashMap<>();
            try {
                map.putAll((HashMap<String, String>) JSON.parseObject(basePosition, HashMap.class));
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(bookData.trackPosition)) {
                try {
                    map.putAll((HashMap<String, String>) JSON.parseObject(bookData.trackPosition, HashMap.class));
                } catch (Exception e) {
                }
            }
            // If neither source parsed, the map is empty and the book keeps its original
            // trackPosition.
            if (!map.isEmpty()) {
                try {
                    bookData.trackPosition = JSON.toJSONString(map);
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Each getter creates its holder on the first call and returns that same instance afterward,
     * so observers and the loaders share one object.
     */
    public MutableLiveData<List<String>> getHistoryList() {
        if (historyList == null) {
            historyList = new MutableLiveData<>();
        }
        return historyList;
    }

    public MutableLiveData<List<SearchTagData>> getTagList() {
        if (tagList == null) {
            tagList = new MutableLiveData<>();
        }
        return tagList;
    }

    public MutableLiveData<SearchBookList> getSearchBookList() {
        if (searchBookList == null) {
            searchBookList = new MutableLiveData<>();
        }
        return searchBookList;
    }

    public MutableLiveData<List<ImageTextAdapter.ImageTextItem>> getSearchTipList() {
        if (searchTipList == null) {
            searchTipList = new MutableLiveData<>();
        }
        return searchTipList;
    }

    public MutableLiveData<SearchBookList> getTopBookList() {
        if (topBookList == null) {
            topBookList = new MutableLiveData<>();
        }
        return topBookList;
    }

    public void loadSearchHistory() {
        // For the one channel whose id matches that resource integer, history kept by
        // PreferenceStore is copied into the per-channel preference key and then cleared there, so
        // this move happens only once.
        if (AppConfig.chId == ResourceUtil.getInteger(R.integer.ch_id_xiakexc_app).intValue()) {
            String oldData = PreferenceStore.getInstance().getHistory();
            if (!TextUtils.isEmpty(oldData)) {
                if (AppPrefs.enabled) {
                    AppPrefs.getStore().putString(StringFormatter.format(PrefKeys.searchHistoryKey, AppConfig.chId), oldData);
                }
                PreferenceStore.getInstance().clearHistory();
            }
        }

        // When preferences are disabled the string stays empty and an empty list is published.
        String result = "";
        if (AppPrefs.enabled) {
            result = AppPrefs.getStore().getString(StringFormatter.format(PrefKeys.searchHistoryKey, AppConfig.chId), "");
        }
        // Empty pieces from an empty string or doubled commas are dropped; the list keeps the
        // saved order, oldest first.
        String[] data = result.split(",");
        List<String> strList = new ArrayList<>();
        for (String keyword : data) {
            if (!TextUtils.isEmpty(keyword)) {
                strList.add(keyword);
            }
        }
        // setValue is LiveData's main-thread update, so this method is expected to be called from
        // the main thread.
        getHistoryList().setValue(strList);
    }

    public void loadSearchTags() {
        ApiRequest request = new ApiRequest();
        if (isVipArea) {
            request.put("IsVipArea", 1);
        }
        // The tag request shifts pos by 800, so a trackPosition of 5 is sent as 805.
        if (trackPosition > 0) {
            request.put("pos", trackPosition + 800L);
        }
        String url = request.buildUrlForTag(ResultCodes.SEARCH);
        String cacheKey = com.tormelin.net.UrlCacheKeys.buildQueryKey(url);
        // The cache file name comes from a key built from the full URL, so each combination of
        // parameters gets its own cache file; when AppContext.noCache is set no path is passed.
        String cachePath = AppContext.noCache ? null : StorageUtils.getFilePath(StringFormatter.format("/temp/%1$s.dat", cacheKey));

        apiClient.newRequest()
                .setDataClass(SearchModuleWrapper.class)
                .url(url)
                .requestCode(ResultCodes.SEARCH)
                .cacheFile(cachePath)
                .useCache(true)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long requestTime) {
                        // Reports the upload time to analytics tagged with the SEARCH action id.
                        AnalyticsFacade.reportTimingWithParams(30000021L, 8, requestTime, ParamBuilder.create().setActionId(ResultCodes.SEARCH).getParams());
                    }

                    @Override
                    public void onDownload(long l) {
                    }
                })
                .callback(new HttpCallback<BaseData<SearchModuleWrapper>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<SearchModuleWrapper> ndData) {
                        if (ndData != null) {
                            if (ndData.StatusCode == BaseData.SUCCESS) {
                                // Only the first element of ResponseObject is used; tags are
                                // published only when it, its module and its tag list are all
                                // present, otherwise the previous tags stay in place.
                                SearchModuleWrapper data = ndData.ResponseObject.get(0);
                                if (data != null && data.module != null && data.module.tagBookList != null) {
                                    getTagList().setValue(data.module.tagBookList);
                                }
                            } else {
                                // A non-success status shows the server's Description; a null
                                // response does nothing at all.
                                ToastUtil.showTextDefault(ndData.Description);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(AppContext.context.getString(R.string.mes_networkerror));
                    }
                }).get();
    }

    /**
     * Increments first so the request asks for the following page, and reuses the keyword stored
     * by the last searchBooks call; if that page fails, onError steps pageIndex back.
     */
    public void loadNextPage() {
        pageIndex++;
        searchBooks(keyWord, null);
    }

    public void loadSearchTips(String keyWord) {
        // Clearing the flag lets this request's reply be shown; if searchBooks starts before the
        // reply arrives, it sets the flag again and the tips are dropped.
        loading.set(false);
        ApiRequest request = new ApiRequest();
        if (isVipArea) {
            request.put("IsVipArea", 1);
        }
        if (trackPosition > 0) {
            // Unlike tags and searches, tips send trackPosition with no offset.
            request.put("pos", trackPosition);
        }
        String url = request.buildUrlForTag(ResultCodes.SEARCH_TIP);
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);

        apiClient.newRequest()
                .setDataClass(SearchTipData.class)
                .url(url)
                .setParams(params)
                .requestCode(ResultCodes.SEARCH_TIP)
                .callback(new HttpCallback<BaseData<SearchTipData>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<SearchTipData> ndData) {
                        // tips are dropped once a search has started
                        if (loading.get()) return;
                        if (ndData != null) {
                            if (ndData.StatusCode == BaseData.SUCCESS) {
                                SearchTipData data = ndData.ResponseObject.get(0);
                                ArrayList<ImageTextAdapter.ImageTextItem> items = new ArrayList<>();
                                // Each suggestion becomes one item whose title is the name
                                // highlighted against the typed keyword, whose subtitle is the
                                // plain name, and whose detail carries the item's tracking string.
                                for (SearchTipItem item : data.searchData) {
                                    ImageTextAdapter.ImageTextItem imageTextItem = new ImageTextAdapter.ImageTextItem();
                                    imageTextItem.title = HighLightTextHelper.highlight(item.name, keyWord);
                                    imageTextItem.subtitle = item.name;
                                    imageTextItem.imageUrl = item.icon;
                                    imageTextItem.detail = item.trackPosition;
                                    items.add(imageTextItem);
                                }
                                // The whole tip list is replaced on every reply, not merged with
                                // earlier ones.
                                getSearchTipList().setValue(items);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.mes_networkerror));
                    }
                }).post();
    }

    public void searchBooks(String keyWord, ActionCallback callback) {
        // Setting the flag stops tip replies still in flight from overwriting the screen, and
        // saving keyWord lets loadNextPage repeat this query.
        loading.set(true);
        this.keyWord = keyWord;
        ApiRequest request = new ApiRequest(ApplicationReader.appContext);
        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);
        if (isVipArea) {
            request.put("IsVipArea", 1);
        }
        if (trackPosition > 0) {
            // The search shifts pos by 600, so a trackPosition of 5 is sent as 605.
            request.put("pos", trackPosition + 600L);
        }
        String url = request.buildUrlForTag(ResultCodes.SEARCH);
        byte[] postData = null;
        try {
            // The keyword is URL-encoded and packed by DataCodec into the POST body; if either
            // step throws, the exception is logged and the request still goes out with postData
            // left null.
            DataCodec.KeyValuePair pair = new DataCodec.KeyValuePair("keyword", URLEncoder.encode(keyWord));
            postData = DataCodec.encode(pair);
        } catch (Exception e) {
            Logger.logException(e);
        }
        apiClient.newRequest()
                .setDataClass(SearchModuleWrapper.class)
                .url(url)
                .body(postData)
                .progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long requestTime) {
                        // The upload timing is reported on every search, while hasLoaded only
                        // changes on the first one.
                        if (!hasLoaded) {
                            hasLoaded = true;
                        }
                        AnalyticsFacade.reportTimingWithParams(30000022L, 8, requestTime, ParamBuilder.create().setActionId(ResultCodes.SEARCH).getParams());
                    }

                    @Override
                    public void onDownload(long l) {
                    }
                })
                .callback(new HttpCallback<BaseData<SearchModuleWrapper>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<SearchModuleWrapper> ndData) {
                        // ndData may be null, as the tag and tip handlers also allow for.
                        if (ndData == null) return;
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            // Results are handled inside runSafelyNoActivity and published with
                            // postValue, which is valid from any thread.
                            KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
                                @Override
                                public void run() {
                                    SearchData data = ndData.get().module;
                                    if (data != null) {
                                        if (data.searchBookList != null && data.searchBookList.bookList != null) {
                                            // Each book in both lists gets a highlighted name, the
                                            // query keyword and a tracking string merged from the
                                            // list-level trackPosition.
                                            for (SearchBookData searchBookData : data.searchBookList.bookList) {
                                                // Highlights against the parameter, so each result
                                                // carries the keyword of the query that produced it.
                                                searchBookData._name = HighLightTextHelper.highlight(searchBookData.name, keyWord);
                                                searchBookData.keyWord = keyWord;
                                                mergeTrackPosition(data.searchBookList.trackPosition, searchBookData);
                                            }
                                        }
                                        if (data.topBookList != null && data.topBookList.bookList != null) {
                                            for (SearchBookData searchBookData : data.topBookList.bookList) {
                                                searchBookData._name = HighLightTextHelper.highlight(searchBookData.name, keyWord);
                                                searchBookData.keyWord = keyWord;
                                                mergeTrackPosition(data.topBookList.trackPosition, searchBookData);
                                            }
                                        }
                                    }
                                    SearchModuleWrapper wrapper = ndData.ResponseObject.get(0);
                                    if (wrapper.module == null) return;
                                    // The top list is published only with the first page, even
                                    // when it is null, so later pages leave it alone.
                                    if (pageIndex == 1) {
                                        getTopBookList().postValue(wrapper.module.topBookList);
                                    }
                                    SearchBookList bookList = wrapper.module.searchBookList;
                                    if (pageIndex == 1) {
                                        if (bookList != null) {
                                            // hasMore is true whenever the page returned any
                                            // books, so paging stops only after an empty page; for
                                            // example, if page 3 returns nothing, hasMore becomes
                                            // false.
                                            bookList.hasMore = bookList.bookList != null && bookList.bookList.size() > 0;
                                            getSearchBookList().postValue(bookList);
                                        }
                                    } else {
                                        // Later pages are appended to the currently held list
                                        // object; if none is held yet, a new list is started so
                                        // the books are not lost.
                                        SearchBookList current = getSearchBookList().getValue();
                                        if (current == null) {
                                            current = new SearchBookList();
                                        }
                                        if (current.bookList == null) {
                                            current.bookList = new ArrayList<>();
                                        }
                                        // hasMore reflects only this page, not the accumulated
                                        // list.
                                        current.hasMore = bookList != null && bookList.bookList != null && bookList.bookList.size() > 0;
                                        if (bookList != null && bookList.bookList != null) {
                                            current.bookList.addAll(bookList.bookList);
                                        }
                                        getSearchBookList().postValue(current);
                                    }
                                }
                            });
                        } else {
                            // A non-success status only reaches the caller's callback, if one was
                            // given, with the server's Description.
                            if (callback != null) {
                                callback.onError(ndData.Description);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        // A failed later page is asked for again on the next load.
                        if (pageIndex > 1) {
                            // For example, if page 3 fails, pageIndex drops back to 2, so the next
                            // loadNextPage asks for page 3 again; page 1 is never decremented.
                            pageIndex--;
                        }
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.mes_networkerror));
                        // The callback receives the same localized network-error text as the
                        // toast.
                        if (callback != null) {
                            callback.onError(AppContext.context.getString(R.string.mes_networkerror));
                        }
                    }
                }).postByteArray();
    }

    /**
     * Applies to requests built after this call; zero or a negative value leaves out the pos
     * parameter.
     */
    public void setTrackPosition(long trackPosition) {
        this.trackPosition = trackPosition;
    }

    /**
     * When true, tag, tip and search requests all carry IsVipArea=1.
     */
    public void setVipArea(boolean isVipArea) {
        this.isVipArea = isVipArea;
    }
}
