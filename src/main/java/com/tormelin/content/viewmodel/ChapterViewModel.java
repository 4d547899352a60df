/*
 * Backs a book's chapter list and the step that opens a chapter for reading. loadPage fills the
 * content, chapter-list, pagination and ChaptersWrapper LiveData from ChapterLoader. loadChapter
 * then resolves one chapter to a local file: a cached archive, a free download, a preview, a
 * full-book offer or a purchase. Every path that ends in a readable file goes through
 * queryAndPostReadData, which emits a ReadData event. All requests and download paths share the
 * bookId and pageIndex fields, and the unlock state from BuyChapterStore. setBookId or loadPage
 * must set bookId before loadChapter, and loadChapter does nothing for uncached chapters until the
 * content LiveData holds a response.
 */
package com.tormelin.content.viewmodel;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.AppContext;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.lib.util.UrlEncoder;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.common.ChapterFetcher;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.FileDownloader;
import com.tormelin.common.data.ChapterBuyTipData;
import com.tormelin.common.data.ChaptersWrapper;
import com.tormelin.common.data.FullBookData;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.viewmodel.SingleLiveEvent;
import com.tormelin.content.response.BuyFullBookResponse;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.GetBuyChaptersInfoResponse;
import com.tormelin.content.response.MultiBuyCheckResponse;
import com.tormelin.content.response.MultiBuyResponse;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.UrlCacheKeys;

import app.chapter.ChapterItem;
import app.config3.ApiRequest;
import app.readdata.ReadData;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every LiveData holder below is created lazily by its getter, so a field read directly may still
 * be null; code in this class goes through the getters except postChapterRead.
 */
public class ChapterViewModel extends BaseViewModel {
    /**
     * Last ContentResponse loaded. loadPage compares it with the requested book and page to skip a
     * reload, and loadChapter reads its normalBaseUrl, vipBaseUrl and isFullBook from it.
     */
    private MutableLiveData<ContentResponse> contentLiveData;
    private MutableLiveData<ContentResponse.Pagination> paginationLiveData;
    private MutableLiveData<ChaptersWrapper> chaptersWrapperLiveData;
    /**
     * Id used in every request, in the "/download/<cleaned id>" cache folder and in read-record
     * lookups; set by setBookId or by loadPage.
     */
    private String bookId;
    /**
     * bookName keys PreviewCache files; author and cover are only copied into the FullBookData
     * offer built by loadChapter.
     */
    private String bookName;
    private String author;
    private String cover;

    /**
     * Called from chapterCallback.onCached, which purchaseChapter triggers when no preview file
     * could be saved.
     */
    private RechargeCallback rechargeCallback;
    private MutableLiveData<Boolean> loadingLiveData;
    /**
     * Never assigned in this class; the deprecated multi-buy download reads it to find the clicked
     * chapter and the file to open when downloading ends.
     */
    private MutableLiveData<ChapterBuyTipData> buyTipLiveData;
    private MutableLiveData<ArrayList<MulityWMLInfo>> wmlInfoLiveData;

    private MutableLiveData<MultiBuyCheckResponse.CheckMsg> multiBuyCheckLiveData;
    private MutableLiveData<Boolean> downloadingLiveData;
    private MutableLiveData<FullBookData> fullBookLiveData;
    /**
     * A SingleLiveEvent, so each ReadData built by queryAndPostReadData is delivered as a one-off
     * event rather than as persistent state.
     */
    private SingleLiveEvent<ReadData> readDataLiveData;

    /**
     * 1-based page number sent to ChapterLoader; stays 0 until setChapterIndex runs, and prevPage
     * never takes it below 1.
     */
    private int pageIndex;
    private int chapterIndex = 0; // 当前要阅读的章节索引
    private int initialPageIndex = 0; // 初始页索引

    /**
     * With 99999 chapters per page, setChapterIndex(250) gives page 250 / 99999 + 1 = 1, so nearly
     * every book's list arrives as a single page.
     */
    public static int pageSize = 99999;

    public interface RechargeCallback {
        void onRecharge();
    }

    public interface FullBookBuyCallback {
        void onSuccess(FullBookData fullBookData);

        void onError(String message);
    }

    /**
     * Shared listener for every ChapterFetcher and preview started here, so all chapter loads end
     * in the same three outcomes.
     */
    private ChapterFetcher.ChapterCallback chapterCallback = new ChapterFetcher.ChapterCallback() {
        @Override
        public void onInvalid(@Nullable String filepath, @Nullable String name, int index) {
            super.onInvalid(filepath, name, index);
            // Clears the loading flag and shows the network-error toast after the base handling.
            getLoadingLiveData().setValue(false);
            ToastUtil.showResIdDefault(R.string.net_error_tip);
        }

        @Override
        public void onCached(String filePath) {
            // Reached when a purchase attempt could not save any preview text; the screen is
            // handed to the recharge flow instead.
            if (rechargeCallback != null) {
                rechargeCallback.onRecharge();
            }
        }

        @Override
        public void onLoaded(String filepath, String chapterName, int index) {
            // Reading starts only when a file really exists at the path; otherwise nothing is
            // posted and the loading flag is left as it was.
            if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
                postChapterRead(filepath, chapterName, index);
            }
        }
    };

    public MutableLiveData<ContentResponse> getContentLiveData() {
        if (contentLiveData == null) {
            contentLiveData = new MutableLiveData<>();
        }
        return contentLiveData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 列出指定目录中指定后缀的文件
     */
    public ArrayList<String> listMatchingFiles(File file, final int suffixType) {
        File parentDirectory = file.getParentFile();
        File[] matchingFiles = parentDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return ReaderUtils.endsWithAnySuffix(file.getName(), suffixType);
            }
        });

        if (matchingFiles != null && matchingFiles.length > 0) {
            ArrayList<String> list = new ArrayList<>(matchingFiles.length);
            for (File matchingFile : matchingFiles) {
                list.add(matchingFile.getAbsolutePath());
            }
            return list;
        }
        return new ArrayList<>(0);
    }

    public MutableLiveData<FullBookData> getFullBookLiveData() {
        if (fullBookLiveData == null) {
            fullBookLiveData = new MutableLiveData<>();
        }
        return fullBookLiveData;
    }

    public MutableLiveData<ArrayList<MulityWMLInfo>> getWmlInfoLiveData() {
        if (wmlInfoLiveData == null) {
            wmlInfoLiveData = new MutableLiveData<>();
        }
        return wmlInfoLiveData;
    }

    public MutableLiveData<Boolean> getDownloadingLiveData() {
        if (downloadingLiveData == null) {
            downloadingLiveData = new MutableLiveData<>();
        }
        return downloadingLiveData;
    }

    public MutableLiveData<ContentResponse.Pagination> getPaginationLiveData() {
        if (paginationLiveData == null) {
            paginationLiveData = new MutableLiveData<>();
        }
        return paginationLiveData;
    }

    public SingleLiveEvent<ReadData> getReadDataLiveData() {
        if (readDataLiveData == null) {
            readDataLiveData = new SingleLiveEvent<>();
        }
        return readDataLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
        }
        return loadingLiveData;
    }

    /**
     * True until the user changes page, because setChapterIndex sets both values to the same
     * number; both start at 0.
     */
    public boolean isOnInitialPage() {
        return initialPageIndex == pageIndex;
    }

    /**
     * 跳转到指定页
     *
     * @param pageIndex 页码数
     */
    public void jumpToPage(int pageIndex) {
        ContentResponse.Pagination value = getPaginationLiveData().getValue();
        if (value != null && pageIndex <= value.pageNum) {
            this.pageIndex = pageIndex;
            // Reloads because loadPage sees that the cached response's page no longer equals
            // pageIndex.
            refreshPage(bookId);
        }
    }

    // 加载已购章节信息
    public void loadBuyChaptersInfo() {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        String url = request.buildUrlForTag(20005);
        // The file name is the query key of the URL, so each book id gets its own
        // "/temp/<key>.dat" cache file.
        String cachePath = StorageUtils.resolvePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));

        HttpHelper.Companion.getHttpClient().newBuilder()
                .parseAs(GetBuyChaptersInfoResponse.class)
                .url(url)
                .cacheFile(cachePath)
                .useCache(true)
                .requestCode(20005)
                .listener(new HttpCallback<BaseData<GetBuyChaptersInfoResponse>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<GetBuyChaptersInfoResponse> ndData) {
                        if (ndData != null && ndData.StatusCode == 10000) {
                            applyBuyChaptersInfo(ndData.get());
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable ex) {
                    }
                }).execute();
    }

    /**
     * Same request and cache file as loadBuyChaptersInfo, but for an explicit id, and it does not
     * change this.bookId. The result still replaces the shared unlock state, and
     * clearInvalidAdCache then checks it against this instance's chapter list and bookId.
     */
    public void loadBuyChaptersInfoFor(String bookId) {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        String url = request.buildUrlForTag(20005);
        String cachePath = StorageUtils.resolvePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));

        HttpHelper.Companion.getHttpClient().newBuilder()
                .parseAs(GetBuyChaptersInfoResponse.class)
                .url(url)
                .cacheFile(cachePath)
                .useCache(true)
                .requestCode(20005)
                .listener(new HttpCallback<BaseData<GetBuyChaptersInfoResponse>>() {
                    @Override
                    public void onPulled(BaseData<GetBuyChaptersInfoResponse> ndData) {
                        // Uses isSuccess and rejects an empty payload, where loadBuyChaptersInfo
                        // tests StatusCode 10000 directly.
                        if (ndData == null || !ndData.isSuccess()) {
                            return;
                        }
                        GetBuyChaptersInfoResponse data = ndData.get();
                        if (data == null) return;
                        applyBuyChaptersInfo(data);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable ex) {
                    }
                }).execute();
    }

    /**
     * Replaces rather than merges the unlock state. Bought ids such as 101 and 205 become the
     * strings "101" and "205", because isChapterUnlocked compares them with the string chapter.id.
     */
    private void applyBuyChaptersInfo(GetBuyChaptersInfoResponse data) {
        if (data == null) return;
        List<String> ids = new ArrayList<>();
        for (Long item : data.items) {
            ids.add(String.valueOf(item.longValue()));
        }
        // Reuses the existing state object when there is one, so observers holding it see the
        // cleared and refilled lists.
        ReadChapterViewModel.AdUnlockState state = getAdUnlockLiveData().getValue();
        if (state == null) state = new ReadChapterViewModel.AdUnlockState();
        // 覆盖当前状态
        state.unlockedChapterIds.clear();
        state.unlockedChapterIds.addAll(ids);
        state.adItems.clear();
        state.adItems.addAll(data.adItems);
        getAdUnlockLiveData().setValue(state);
        // 过滤无效缓存
        clearInvalidAdCache();
    }

    /**
     * 刷新当前页数提供的章节内容
     */
    public void refreshPage(String bookId) {
        loadBookPage(bookId, true);
    }

    /**
     * 开启书籍自动跳转到阅读界面
     */
    public void openBook(String bookId, FullBookData fullBookData) {
        openBookPage(bookId, fullBookData, true);
    }

    /**
     * 打开书籍
     *
     * @param bookId         书籍id
     * @param isOpenFirstIdx 是否开启后自动阅读已阅读的章节
     */
    public void openBookPage(String bookId, final FullBookData fullBookData, final boolean isOpenFirstIdx) {
        loadPage(bookId, fullBookData, isOpenFirstIdx, false);
    }

    /**
     * 加载页数
     */
    public void loadPage(String bookId, final FullBookData fullBookData, final boolean isOpenFirstIdx, boolean forceRefresh) {
        ContentResponse contentResponse = getContentLiveData().getValue();
        if (contentResponse != null && bookId.equalsIgnoreCase(this.bookId) && !forceRefresh && contentResponse.pageinfo.pageIndex == pageIndex) {
            getContentLiveData().setValue(contentResponse);
            getChaptersLiveData().setValue(contentResponse.pandanotes);
            getPaginationLiveData().setValue(contentResponse.pageinfo);

            updateChaptersWrapper(contentResponse.pandanotes, fullBookData, isOpenFirstIdx);
            return;
        }
        String finalBookId = bookId;
        this.bookId = bookId;
        System.currentTimeMillis();

        // The listener checks the returned book id against the id captured for this call, so a
        // response for another book is dropped.
        ChapterLoader.loadChapter(bookId, pageIndex, pageSize, new ChapterLoader.ChapterLoadedListener() {
            @Override
            public void onChapterLoaded(String bookid, ContentResponse ndData) {
                if (!TextUtils.isEmpty(bookid) && bookid.equalsIgnoreCase(finalBookId) && ndData != null) {
                    getContentLiveData().setValue(ndData);
                    getChaptersLiveData().setValue(ndData.pandanotes);
                    getPaginationLiveData().setValue(ndData.pageinfo);

                    updateChaptersWrapper(ndData.pandanotes, fullBookData, isOpenFirstIdx);
                    // Runs after chapters LiveData is set, because clearInvalidAdCache walks that
                    // list.
                    clearInvalidAdCache();
                }
            }
        }, true);
    }

    /**
     * Passes a null FullBookData, so the wrapper emitted afterwards carries no book data.
     */
    public void loadBookPage(String bookId, boolean isOpenFirstIdx) {
        openBookPage(bookId, null, isOpenFirstIdx);
    }

    public void nextPage() {
        ContentResponse.Pagination pagination = getPaginationLiveData().getValue();
        // Stops at the last page: with pageNum 3 and pageIndex 3 nothing is reloaded.
        if (pagination != null && pageIndex < pagination.pageNum) {
            this.pageIndex += 1;
            refreshPage(bookId);
        }
    }

    public void prevPage() {
        // Page 1 is the floor, so prevPage from page 1 does nothing.
        if (pageIndex > 1) {
            this.pageIndex -= 1;
            refreshPage(bookId);
        }
    }

    @Deprecated
    public void checkMultiBuy(String vipBaseUrl, ChapterBuyTipData buyTipData, final ChapterFetcher.ChapterCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        request.addParam("ChapterId", buyTipData.chapter.id);
        request.setBaseUrl(vipBaseUrl);
        String buyUrl = request.buildDefaultUrl();

        apiClient.newBuilder().parseAs(MultiBuyCheckResponse.class)
                .url(buyUrl)
                .useCache(true)
                .listener(new HttpCallback<BaseData<MultiBuyCheckResponse>>() {

                    @Override
                    public void onPulled(BaseData<MultiBuyCheckResponse> ndData) {
                        if (ndData != null && ndData.isSuccess() && ndData.get() != null) {
                            getMultiBuyCheckLiveData().setValue(ndData.get().item);
                        } else if (ndData != null && ndData.StatusCode == 10011 && callback != null) {
                            callback.onCached("");
                        }
                        if (ndData != null) {
                            ToastUtil.showTextDefault(ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable ex) {
                    }
                }).execute();
    }

    /**
     * Does not reset pageIndex or the cached content; loadPage's id comparison decides whether
     * that content is reused.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookInfo(String bookName, String author, String cover) {
        this.bookName = bookName;
        this.author = author;
        this.cover = cover;
    }

    /**
     * Example: chapterIndex 100000 gives page 100000 / 99999 + 1 = 2 and an offset of 1 from
     * getChapterOffset; both pageIndex and initialPageIndex get the page.
     */
    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
        this.pageIndex = this.initialPageIndex = chapterIndex / pageSize + 1;
    }

    public void setRechargeCallback(RechargeCallback callback) {
        this.rechargeCallback = callback;
    }

    @Deprecated
    public void onMultiBuySelected(boolean isSelected) {
        if (isSelected) {
            ChapterLoader.addNoHintBook(bookId);
        }
        downloadMultiBuyChapters();
    }

    /**
     * Buys one chapter through the server at contentResponse.vipBaseUrl; contentResponse must be
     * non-null. On resultState 10000 with a non-blank downloadUrl, the user's cached balances are
     * updated, the chapter is marked unlocked and the file is fetched to filePath. On 10011 or
     * 10015, or 10000 without a URL, the preview text from forAmountNotEnough is saved and opened.
     * Any other result, or a request error, goes to onInvalid.
     */
    public void purchaseChapter(final ContentResponse.PandaChapterInfoForBinary chapter, ContentResponse contentResponse, final String filePath, final int chapterIndex) {
        if (chapter == null) return;
        String amountFilePath = PreviewCache.getAmountFilePath(bookName, chapter.name);

        ApiRequest request = new ApiRequest(false);
        Map<String, String> map = new HashMap<>();
        request.addParam("BookId", bookId);
        request.addParam("ChapterId", chapter.id);
        request.setBaseUrl(contentResponse.vipBaseUrl);
        String url = request.buildDefaultUrl();

        // An empty URL means no request is made and no callback fires, so the caller's loading
        // state is left alone.
        if (!TextUtils.isEmpty(url)) {
            ChapterDownloadHelper.requestBuy(url, amountFilePath, new HttpCallback<BuyResponse>() {
                @Override
                public void onPulled(@Nullable BuyResponse buyResponse2) {
                    // A null response is dropped before the toast and before any callback, leaving
                    // the loading flag unchanged.
                    if (buyResponse2 == null) {
                        return;
                    }

                    if (buyResponse2.resultState == 10000 && !StringUtils.isBlank(buyResponse2.downloadUrl)) {
                        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            userInfo.money = buyResponse2.money;
                            userInfo.giftMoney = buyResponse2.giftMoney;
                        }
                        addUnlockedChapter(chapter.id);
                        ChapterFetcher fetcher = new ChapterFetcher(buyResponse2.downloadUrl, filePath, chapter.name, chapterIndex);
                        fetcher.setAnalyticsParams(bookId, chapter.id, chapterIndex + "", chapter.name);
                        fetcher.setCallback(chapterCallback);
                        fetcher.load();
                    } else if (buyResponse2.resultState == 10011 || buyResponse2.resultState == 10015 || buyResponse2.resultState == 10000) {
                        String pureResponse = PreviewCache.resolveFewLines(buyResponse2.forAmountNotEnough, chapter.name);
                        String filepath = PreviewCache.saveFewLinesToFile(bookName, chapter.name, pureResponse);
                        if (chapterCallback != null) {
                            // An empty saved path means there is nothing to show, so onCached
                            // sends the user to recharge; otherwise the saved preview opens like a
                            // normal chapter.
                            if (TextUtils.isEmpty(filepath)) {
                                chapterCallback.onCached("");
                            } else {
                                chapterCallback.onLoaded(filepath, chapter.name, chapterIndex);
                            }
                        }
                    } else {
                        if (chapterCallback != null) {
                            chapterCallback.onInvalid(filePath, chapter.name, chapterIndex);
                        }
                    }
                    // Shown for every non-null response, including the one where the download
                    // starts.
                    ToastUtil.showTextDefault(buyResponse2.errMsg);
                }

                @Override
                public void onError(int code, @Nullable Throwable ex) {
                    if (chapterCallback != null) {
                        chapterCallback.onInvalid(filePath, chapter.name, chapterIndex);
                    }
                }
            });
        }
    }

    /**
     * Deletes cached archives of chapters whose ad unlock the server has marked bInvalid. For each
     * chapter in the current list, each matching ad item leads to deleting both the name-based and
     * the id-based archive. For a chapter with id "77" these are "/download/<cleaned
     * bookId>/<cleaned name>.zip" and "/download/<cleaned bookId>/77.zip". The work is handed to
     * KotlinUtils.runOnMainSafelyNoActivity.
     */
    public void clearInvalidAdCache() {
        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                ReadChapterViewModel.AdUnlockState state = getAdUnlockLiveData().getValue();
                // Nothing happens until both the unlock state and the chapter list exist, which is
                // why loadPage and applyBuyChaptersInfo call this only after setting them.
                if (state == null) return;
                ArrayList<ContentResponse.PandaChapterInfoForBinary> chapters = getChaptersLiveData().getValue();
                if (chapters == null) return;

                for (ContentResponse.PandaChapterInfoForBinary chapter : chapters) {
                    String baseFilePath = "/download/" + MiscUtils.removeIllegalChars(bookId);
                    // Iterates a copy of adItems, so the shared state's list is not touched during
                    // the loop.
                    List<GetBuyChaptersInfoResponse.BuyChapterFromAd> adUnlockItems = new ArrayList<>(state.adItems);
                    try {
                        for (int i = adUnlockItems.size() - 1; i >= 0; i--) {
                            GetBuyChaptersInfoResponse.BuyChapterFromAd item = adUnlockItems.get(i);
                            if (chapter.id.equalsIgnoreCase(String.valueOf(item.chapterId)) && item.bInvalid) {
                                // Always uses ".zip" here, while loadChapter keeps a ".gif" name
                                // without adding ".zip".
                                String filePathByName = baseFilePath + "/" + MiscUtils.removeIllegalChars(chapter.name) + ".zip";
                                String filePathById = baseFilePath + "/" + chapter.id + ".zip";

                                String validPathByName = ChapterLoader.getValidCachedPath(filePathByName);
                                String validPathById = ChapterLoader.getValidCachedPath(filePathById);
                                try {
                                    // Each delete has its own try block, so a failure on the
                                    // name-based file still lets the id-based file be tried.
                                    if (!TextUtils.isEmpty(validPathByName)) {
                                        new File(validPathByName).delete();
                                    }
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                                try {
                                    if (!TextUtils.isEmpty(validPathById)) {
                                        new File(validPathById).delete();
                                    }
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                // Posts the same state object even when nothing was deleted, so observers run
                // again after every call.
                getAdUnlockLiveData().postValue(state);
            }
        });
    }

    /**
     * Clears the pending ReadData and the wrapper, so an observer that attaches later does not
     * reopen the last chapter.
     */
    public void clearReadData() {
        getReadDataLiveData().setValue(null);
        getChaptersWrapperLiveData().setValue(null);
    }

    /**
     * Chooses how to open a chapter, in this order. A cached archive found by name, then by id, is
     * read at once. Otherwise, with content loaded, a free chapter is downloaded from
     * normalBaseUrl + chapter.url. A locked chapter that is not unlocked gets a preview. A priced
     * chapter with the buy hint on and not unlocked gets the full-book offer or a preview. All
     * other chapters go to purchaseChapter. Nothing happens if the content LiveData is empty.
     */
    public void loadChapter(final ContentResponse.PandaChapterInfoForBinary chapter, final int chapterIndex) {
        String name = MiscUtils.removeIllegalChars(chapter.name);
        // "map.gif" keeps its name, while "Ch 1" becomes "Ch 1.zip".
        if (!name.endsWith(".gif")) {
            name += ".zip";
        }

        String baseFilePath = "/download/" + MiscUtils.removeIllegalChars(bookId);
        String filePath = baseFilePath + "/" + name;
        String validCachedPath = ChapterLoader.getValidCachedPath(filePath);

        // The id-based name is the one the multi-buy download uses when it knows the chapter id.
        if (TextUtils.isEmpty(validCachedPath)) {
            String filePathById = baseFilePath + "/" + chapter.id + ".zip";
            validCachedPath = ChapterLoader.getValidCachedPath(filePathById);
        }
        if (!TextUtils.isEmpty(validCachedPath) && new File(validCachedPath).exists()) {
            queryAndPostReadData(validCachedPath, chapter.name, chapterIndex, chapter.id);
        } else {
            ContentResponse contentResponse = getContentLiveData().getValue();
            if (contentResponse != null) {
                // The file is saved under the name-based path, which is the first path checked on
                // the next call.
                if (chapter.isFree()) {
                    final String chapterAttr = chapter.url;
                    String completeURL = contentResponse.normalBaseUrl + chapterAttr;
                    final String filePathWithSign = filePath;
                    ChapterFetcher fetcher = new ChapterFetcher(completeURL, filePathWithSign, chapter.name, chapterIndex);
                    fetcher.setAnalyticsParams(bookId, chapter.id, chapterIndex + "", chapter.name);
                    fetcher.setCallback(chapterCallback);
                    fetcher.load();
                } else if (chapter.isLockType() && !isChapterUnlocked(chapter.id)) {
                    requestPreview(chapter, chapterIndex);
                } else if (!"0".equals(chapter.coin) && ChapterLoader.shouldShowBuyHint(bookId) && !isChapterUnlocked(chapter.id)) {
                    ContentResponse value = getContentLiveData().getValue();
                    // For a book sold only whole, the offer is published to fullBookLiveData with
                    // the book's fullPrice as needCoin. The observer then decides whether to call
                    // buyFullBook.
                    if (value != null && value.isFullBook()) {
                        FullBookData fullBookData = new FullBookData();
                        fullBookData.author = author;
                        fullBookData.BookId = bookId;
                        fullBookData.bookName = bookName;
                        fullBookData.chapterIndex = chapterIndex;
                        fullBookData.needCoin = String.valueOf(value.fullPrice);
                        fullBookData.cover = cover;
                        fullBookData.chapter = chapter;
                        getFullBookLiveData().setValue(fullBookData);
                    } else {
                        requestPreview(chapter, chapterIndex);
                    }
                } else {
                    purchaseChapter(chapter, contentResponse, filePath, chapterIndex);
                }
            }
        }
    }

    /**
     * Buys the whole current book under request tag 20011. On StatusCode 10000, every chapter in
     * the loaded list is marked unlocked and onSuccess gets back the same FullBookData. A null
     * reply or a network error gives the net_error string, and any other status passes the
     * server's Description to onError.
     */
    public void buyFullBook(final FullBookData fullBookData, final FullBookBuyCallback callback) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        String url = apiRequest.buildUrlForTag(20011);

        apiClient.newBuilder()
                .parseAs(BuyFullBookResponse.class)
                .url(url)
                .requestCode(20011)
                .useCache(true)
                .listener(new HttpCallback<BaseData<BuyFullBookResponse>>() {
                    @Override
                    public void onPulled(BaseData<BuyFullBookResponse> ndData) {
                        if (ndData == null) {
                            if (callback != null) {
                                callback.onError(AppContext.getContext().getString(R.string.net_error));
                            }
                            return;
                        }
                        if (ndData.StatusCode == 10000) {
                            // Only chapters already in the loaded list are marked, and with a
                            // pageSize of 99999 that is normally one page.
                            if (getChaptersLiveData().getValue() != null) {
                                for (ContentResponse.PandaChapterInfoForBinary chapter : getChaptersLiveData().getValue()) {
                                    addUnlockedChapter(chapter.id);
                                }
                            }
                            if (callback != null) {
                                callback.onSuccess(fullBookData);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(ndData.Description);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable ex) {
                        if (callback != null) {
                            callback.onError(AppContext.getContext().getString(R.string.net_error));
                        }
                    }
                }).execute();
    }

    /**
     * A non-empty preview path goes through chapterCallback.onLoaded, which still requires that
     * the file exists; an empty path shows the no-network toast.
     */
    private void requestPreview(final ContentResponse.PandaChapterInfoForBinary chapter, final int chapterIndex) {
        PreviewCache.loadPreviewWithCallback(bookId, chapter.id, bookName, chapter.name, new PreviewCache.OnFileReady() {

            @Override
            public void onFileReady(String innerFilePath) {
                if (!TextUtils.isEmpty(innerFilePath)) {
                    chapterCallback.onLoaded(innerFilePath, chapter.name, chapterIndex);
                } else {
                    ToastUtil.showResIdDefault(R.string.no_net_toast);
                }
            }
        });
    }

    @Deprecated
    private void downloadMultiBuyChapters() {
        MultiBuyCheckResponse.CheckMsg checkMsg = getMultiBuyCheckLiveData().getValue();
        if (checkMsg != null) {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.setBaseUrl(checkMsg.href);

            String buyUrl = apiRequest.buildDefaultUrl();

            apiClient.newBuilder().parseAs(MultiBuyResponse.class)
                    .url(buyUrl)
                    .useCache(true)
                    .listener(new HttpCallback<BaseData<MultiBuyResponse>>() {
                        @Override
                        public void onPulled(BaseData<MultiBuyResponse> ndData) {
                            if (ndData.isSuccess() && ndData.get() != null) {
                                MultiBuyResponse checkData = ndData.get();

                                FileDownloader fileDownloader = new FileDownloader();
                                ChapterBuyTipData chapterBuyTipData = getBuyTipLiveData().getValue();
                                int clickPosition = -1;

                                if (chapterBuyTipData != null) {
                                    // Prefers the index stored in the tip's object and falls back
                                    // to the tip's own chapterIndex; -1 means no entry gets an
                                    // index key.
                                    clickPosition = chapterBuyTipData.object != null ? chapterBuyTipData.object.chapterIndex : -1;
                                    if (clickPosition == -1) {
                                        clickPosition = chapterBuyTipData.chapterIndex;
                                    }
                                }

                                ArrayList<Map<String, String>> list = new ArrayList<>();
                                for (MultiBuyResponse.MultiBuyItem item : checkData.items) {
                                    String chapterItemUrl = item.downloadUrl;
                                    String chapterId = "";
                                    // The chapter id is the third part of itemId split on "_":
                                    // "x_y_123" gives "123". Fewer parts leave it empty and mark
                                    // nothing unlocked.
                                    String[] split = item.itemId.split("_");
                                    if (split.length > 2) {
                                        chapterId = split[2];
                                        addUnlockedChapter(chapterId);
                                    }

                                    // The file name between the last "/" and the last "." is
                                    // URL-encoded again, and any "+" becomes %20. For example,
                                    // "/files/Chapter One.zip" becomes "/files/Chapter%20One.zip".
                                    // Items whose URL has no such segment are skipped entirely.
                                    int fileNameStart = chapterItemUrl.lastIndexOf("/");
                                    int fileNameEnd = chapterItemUrl.lastIndexOf(".");
                                    if (fileNameStart > 0 && fileNameEnd > fileNameStart) {
                                        String chapterItemName = chapterItemUrl.substring(fileNameStart + 1, fileNameEnd);
                                        // Uses the chapter id as the file name when one was
                                        // parsed, so loadChapter's id-based lookup finds it;
                                        // otherwise it uses the name taken from the URL.
                                        String filePath = "/download/" + MiscUtils.removeIllegalChars(bookId) + "/" + (chapterId.isEmpty() ? chapterItemName : chapterId) + ".zip";
                                        try {
                                            String urlEncodedName = UrlEncoder.urlEncodeWithCharset(chapterItemName, "utf-8").replace("+", "%20");
                                            chapterItemUrl = new StringBuilder(chapterItemUrl.substring(0, fileNameStart + 1)).append(urlEncodedName).append(chapterItemUrl.substring(fileNameEnd)).toString();
                                        } catch (UnsupportedEncodingException e) {
                                            Logger.logException(e);
                                        }
                                        Map<String, String> map = new HashMap<>();

                                        // Indexes grow only for added items: with clickPosition
                                        // 12, three usable items get 12, 13 and 14.
                                        if (clickPosition >= 0) {
                                            map.put(FileDownloader.indexKey, String.valueOf(clickPosition));
                                            ++clickPosition;
                                        }

                                        map.put(FileDownloader.urlKey, chapterItemUrl);
                                        map.put(FileDownloader.filePathKey, filePath);
                                        map.put(FileDownloader.nameKey, chapterId);
                                        list.add(map);
                                    }
                                }

                                fileDownloader.addDownloadData(list);
                                fileDownloader.setItemCallback(new FileDownloader.DownloadItemCallback() {

                                    // Listing entries fetched so far by this callback, so later
                                    // items on the same page need no new request.
                                    public List<ChapterItem> items = new ArrayList<>();

                                    @Override
                                    public void onItemReady(Map<String, String> item) {
                                        String indexValue = item.get(FileDownloader.indexKey);
                                        if (!TextUtils.isEmpty(indexValue)) {
                                            int index = Integer.valueOf(indexValue);
                                            ChapterItem chapterItem = null;
                                            for (ChapterItem childChapter : items) {
                                                if (childChapter.index == index) {
                                                    chapterItem = childChapter;
                                                    break;
                                                }
                                            }
                                            // Fetches the listing page that holds the index, and
                                            // the call is synchronous, so it blocks whichever
                                            // thread runs onItemReady. Example: index 5 gives
                                            // currentPageIndex 0, request page pi 1, and numbering
                                            // from 0, so the sixth entry is chosen.
                                            if (chapterItem == null) {
                                                int currentPageIndex = index / pageSize;
                                                ApiRequest apiRequest = new ApiRequest();
                                                apiRequest.addParam("BookId", bookId);
                                                apiRequest.addParam("ps", pageSize);
                                                apiRequest.addParam("pi", currentPageIndex + 1);
                                                String url = apiRequest.buildUrlForTag(1007);

                                                int chapterIndex = pageSize * currentPageIndex;

                                                BaseData<ContentResponse> baseData = HttpHelper.Companion.getHttpClient().<BaseData<ContentResponse>>newBuilder()
                                                        .parseAs(ContentResponse.class)
                                                        .url(url)
                                                        .requestCode(1007)
                                                        .sync(true)
                                                        .execute();

                                                ContentResponse contentResponse = null;
                                                if (baseData != null && baseData.isSuccess()) {
                                                    contentResponse = baseData.get();
                                                }

                                                if (contentResponse != null) {
                                                    for (ContentResponse.PandaChapterInfoForBinary chapterInfoForBinary : contentResponse.pandanotes) {
                                                        ChapterItem newItem = new ChapterItem(chapterInfoForBinary, chapterIndex);
                                                        // Each new entry gets its waterMark from the
                                                        // response looked up by chapter id.
                                                        newItem.waterMark = contentResponse.getByChapterId(chapterInfoForBinary.id);
                                                        if (index == chapterIndex) {
                                                            chapterItem = newItem;
                                                        }
                                                        this.items.add(newItem);
                                                        chapterIndex += 1;
                                                    }
                                                }
                                            }
                                            // A resolved entry switches to the name-based path and
                                            // to the chapter name, so the finished file matches
                                            // loadChapter's first cache lookup.
                                            if (chapterItem != null) {
                                                String filePath = "/download/" + MiscUtils.removeIllegalChars(bookId) + "/" + MiscUtils.removeIllegalChars(chapterItem.chapterInfo.name) + ".zip";
                                                item.put(FileDownloader.filePathKey, filePath);
                                                item.put(FileDownloader.nameKey, chapterItem.chapterInfo.name);
                                            }
                                        }
                                    }
                                });
                                fileDownloader.startDownload();
                                fileDownloader.setProgressListener(new FileDownloader.ProgressListener() {
                                    @Override
                                    public void onProgress(float progress) {
                                        getDownloadingLiveData().setValue(true);

                                        // On completion the file path saved in the buy tip is
                                        // checked, and the clicked chapter opens only if a valid
                                        // cached copy exists.
                                        if (progress >= 1.0F) {
                                            ChapterBuyTipData chapterBuyTipData = getBuyTipLiveData().getValue();
                                            if (chapterBuyTipData != null) {
                                                String validCachedPath = ChapterLoader.getValidCachedPath(chapterBuyTipData.filePath);
                                                if (!TextUtils.isEmpty(validCachedPath) && new File(validCachedPath).exists()) {
                                                    ContentResponse.PandaChapterInfoForBinary chapterData = chapterBuyTipData.chapter;
                                                    queryAndPostReadData(validCachedPath, chapterData.name, chapterBuyTipData.chapterIndex, chapterData.id);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                            ToastUtil.showTextDefault(ndData.Description);
                        }

                        @Override
                        public void onError(int code, @Nullable Throwable ex) {
                        }
                    }).execute();
        }
    }

    /**
     * Looks up the saved read record for bookId. If it points at this same chapter index, the
     * ReadData resumes from the record's chapterId and offset. Otherwise reading starts at the
     * given chapterId. hasReadRecord is true whenever any record exists. Example: a record at
     * chapter 7, offset 1200, resumes at 1200 when chapter 7 opens; opening chapter 8 starts fresh
     * but still sets hasReadRecord.
     */
    private void queryAndPostReadData(final String validCachedPath, final String chapterName, final int chapterIndex, String chapterId) {
        DatabaseExecutor.getInstance().queryReadRecord(bookId, new DbResultCallback<ReadEntry>() {

            @Override
            public void onComplete(ReadEntry data) {
                if (data != null && data.chapterIndex == chapterIndex) {
                    ReadData readData = new ReadData(validCachedPath, chapterName, chapterIndex, null, false, bookId, data.chapterId, data.offset);
                    readData.hasReadRecord = true;
                    getReadDataLiveData().setValue(readData);
                } else {
                    ReadData readData = new ReadData(validCachedPath, chapterName, chapterIndex, null, false, bookId, chapterId);
                    readData.hasReadRecord = data != null;

                    getReadDataLiveData().setValue(readData);
                }
            }
        });
    }

    /**
     * Appends a "download all" entry when the list has fewer than 4 entries. Its href copies the
     * first entry's path and query with typevalue set to -1, so "p?a=1&typevalue=3" becomes
     * "p?a=1&typevalue=-1". The list must be non-empty and its first href must contain "?".
     * Parameters keep their first-appearance order, and a repeated name is written once with its
     * first value.
     */
    private void addDownloadAllEntry(ArrayList<MulityWMLInfo> pandaMulityWMLInfoList) {
        if (pandaMulityWMLInfoList.size() < 4) {
            MulityWMLInfo pandaMulityWMLInfo = new MulityWMLInfo();
            String firstSelectData = pandaMulityWMLInfoList.get(0).href;

            Uri uri = Uri.parse(firstSelectData);
            String domain = firstSelectData.substring(0, firstSelectData.lastIndexOf("?"));
            StringBuffer hrefBuffer = new StringBuffer(domain);
            hrefBuffer.append("?");
            String[] parameterNames = new String[uri.getQueryParameterNames().size()];
            uri.getQueryParameterNames().toArray(parameterNames);
            for (int i = 0; i < parameterNames.length; i++) {
                hrefBuffer.append(parameterNames[i]);
                hrefBuffer.append("=");
                if (parameterNames[i].equalsIgnoreCase("typevalue")) {
                    hrefBuffer.append("-1");
                } else {
                    hrefBuffer.append(uri.getQueryParameter(parameterNames[i]));
                }
                if (i < parameterNames.length - 1) {
                    hrefBuffer.append("&");
                }
            }

            pandaMulityWMLInfo.name = AppContext.getContext().getString(R.string.download_remain_all_chapter);
            pandaMulityWMLInfo.href = hrefBuffer.toString();
            pandaMulityWMLInfoList.add(pandaMulityWMLInfo);
        }
    }

    public MutableLiveData<MultiBuyCheckResponse.CheckMsg> getMultiBuyCheckLiveData() {
        if (multiBuyCheckLiveData == null) {
            multiBuyCheckLiveData = new MutableLiveData<>();
        }
        return multiBuyCheckLiveData;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * A missing state counts as locked; ids are compared as strings.
     */
    private boolean isChapterUnlocked(String chapterId) {
        ReadChapterViewModel.AdUnlockState state = getAdUnlockLiveData().getValue();
        return state != null && state.unlockedChapterIds.contains(chapterId);
    }

    /**
     * Uses postValue, so the update reaches observers through the main thread, and it logs one
     * "UnlockChapters" event per call. buyFullBook therefore logs one event per chapter.
     */
    private void addUnlockedChapter(String chapterId) {
        ReadChapterViewModel.AdUnlockState state = getAdUnlockLiveData().getValue();
        if (state == null) state = new ReadChapterViewModel.AdUnlockState();
        state.unlockedChapterIds.add(chapterId);
        getAdUnlockLiveData().postValue(state);
        AnalyticsApiProvider.getApi().logEvent("UnlockChapters");
    }

    /**
     * The LiveData comes from BuyChapterStore rather than a field of this instance, so this class
     * never creates or clears it.
     */
    public MutableLiveData<ReadChapterViewModel.AdUnlockState> getAdUnlockLiveData() {
        return BuyChapterStore.getLiveData();
    }

    public MutableLiveData<ChapterBuyTipData> getBuyTipLiveData() {
        if (buyTipLiveData == null) {
            buyTipLiveData = new MutableLiveData<>();
        }
        return buyTipLiveData;
    }

    /**
     * The chapter's position inside its page, such as 1 for chapterIndex 100000 or 250 for 250.
     */
    public int getChapterOffset() {
        return chapterIndex % pageSize;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * The last chapter list loaded by loadPage; postChapterRead looks up chapter ids in it by
     * position.
     */
    private MutableLiveData<ArrayList<ContentResponse.PandaChapterInfoForBinary>> chaptersLiveData;

    public MutableLiveData<ArrayList<ContentResponse.PandaChapterInfoForBinary>> getChaptersLiveData() {
        if (chaptersLiveData == null) {
            chaptersLiveData = new MutableLiveData<>();
        }
        return chaptersLiveData;
    }

    public MutableLiveData<ChaptersWrapper> getChaptersWrapperLiveData() {
        if (chaptersWrapperLiveData == null) {
            chaptersWrapperLiveData = new MutableLiveData<>();
        }
        return chaptersWrapperLiveData;
    }

    /**
     * Reuses the wrapper instance and overwrites all three fields, so an earlier bookData is
     * replaced, even by null. readNow carries isOpenFirstIdx to the observer.
     */
    private void updateChaptersWrapper(ArrayList<ContentResponse.PandaChapterInfoForBinary> pandanotes, FullBookData bookData, boolean autoRead) {
        ChaptersWrapper wrapper = getChaptersWrapperLiveData().getValue();
        if (wrapper == null) {
            wrapper = new ChaptersWrapper();
        }
        wrapper.chapters = pandanotes;
        wrapper.bookData = bookData;
        wrapper.readNow = autoRead;
        getChaptersWrapperLiveData().setValue(wrapper);
    }

    /**
     * The second argument is the chapter name given to onLoaded and is passed on as the ReadData
     * name. The id is taken from the loaded list at position chapterIndex, or left empty when no
     * list has been loaded.
     */
    private void postChapterRead(String fileAbsolutePath, String fileRelativePath, int chapterIndex) {
        ArrayList<ContentResponse.PandaChapterInfoForBinary> chapterBinaryInfoPairs = chaptersLiveData.getValue();
        ContentResponse.PandaChapterInfoForBinary chapter;
        String chapterId;
        if (chapterBinaryInfoPairs != null && (chapter = chapterBinaryInfoPairs.get(chapterIndex)) != null) {
            chapterId = chapter.id;
        } else {
            chapterId = "";
        }

        queryAndPostReadData(fileAbsolutePath, fileRelativePath, chapterIndex, chapterId);
    }
}
