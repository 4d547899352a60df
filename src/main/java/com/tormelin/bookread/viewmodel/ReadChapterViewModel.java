/*
 * Serves chapter files to a reader screen. Chapter lists are fetched page by page and merged into
 * one cached BookInfo2. Each chapter index is then resolved to a local zip path in one of four
 * ways: an unexpired cached file, a direct download for free chapters, a purchase request followed
 * by a download, or a preview file. openChapter and tryLoadChapterInternal both check the cache
 * first; when the index is not cached they load the page that holds it through loadChapterAsync
 * and run again. Unlocked chapter ids live in the AdUnlockState from BuyChapterStore, which
 * markChapterUnlocked and loadBuyChaptersInfo update and every routing branch consults.
 */
package com.tormelin.bookread.viewmodel;

import app.chapter.BookInfo2;
import app.chapter.ChapterItem;
import app.config3.ApiRequest;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.lib.util.UrlEncoder;
import com.tormelin.bookread.text.OnlineHanderObject;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.common.ChapterFetcher;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.FileDownloader;
import com.tormelin.common.data.ChapterBuyTipData;
import com.tormelin.common.data.FullBookData;
import com.tormelin.common.download.ChapterDownloader;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.viewmodel.SingleLiveEvent;
import com.tormelin.content.response.BookBasicInfo;
import com.tormelin.content.response.BuyFullBookResponse;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.GetBuyChaptersInfoResponse;
import com.tormelin.content.response.GetBuyChaptersInfoResponse.BuyChapterFromAd;
import com.tormelin.content.response.MultiBuyCheckResponse;
import com.tormelin.content.response.MultiBuyResponse;
import com.tormelin.content.viewmodel.BuyChapterStore;
import com.tormelin.content.viewmodel.ChapterViewModel;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.UrlCacheKeys;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Requests always use the current bookId and notifier, which the constructor sets and setBookId
 * and setChapterChangeNotifier can replace later.
 */
public class ReadChapterViewModel extends BaseViewModel {

    /**
     * These LiveData fields start out null and are created on first use by their getters, so other
     * code should reach them only through the getters.
     */
    private MutableLiveData<ChapterItem> currentChapterLiveData;
    private MutableLiveData<OnlineHanderObject> onlineHanderLiveData;
    private MutableLiveData<ArrayList<MulityWMLInfo>> wmlInfoLiveData;
    private MutableLiveData<BookInfo2> chapterCacheLiveData;
    private MutableLiveData<ChapterBuyTipData> chapterBuyTipLiveData;
    private MutableLiveData<MultiBuyCheckResponse.CheckMsg> multiBuyCheckLiveData;
    private MutableLiveData<BookBasicInfo> bookBasicInfoLiveData;
    private MutableLiveData<com.tormelin.common.data.FullBookData> fullBookLiveData;
    private MutableLiveData<Void> reloadLiveData;
    /**
     * Default retry budget for tryLoadChapter: the number of page loads allowed while the
     * requested index is still missing from the cache.
     */
    private int maxReloadTime = 3;
    /**
     * A chapter index maps to page index / pageSize, sent to the server as that value plus one.
     * With 99999, every index from 0 to 99998 falls in page 0, requested as pi=1.
     */
    private int pageSize = 99999;

    private String bookId;
    /**
     * Optional. When set, each loaded page's raw chapter notes are posted to its chapters
     * LiveData.
     */
    private ChapterViewModel chapterViewModel;
    /**
     * May be null; notifyChapterLoaded and notifyChapterReady check it before calling.
     */
    private ChapterChangeNotifier notifier;
    /** Set once the view model is cleared; background progress is dropped after that. */
    boolean cleared;

    /**
     * Receives float progress values from downloadChapters, posted with postValue because they
     * come from the downloader's callbacks.
     */
    public MutableLiveData<Object> progressLiveData = new MutableLiveData<>();
    /**
     * Holds the ad-unlock items list exactly as loadBuyChaptersInfo last received it from the
     * server.
     */
    public MutableLiveData<ArrayList<BuyChapterFromAd>> adItemsLiveData = new MutableLiveData<>();

    public ReadChapterViewModel(String bookId, ChapterChangeNotifier notifier) {
        this.bookId = bookId;
        this.notifier = notifier;
    }

    @Override
    protected void onCleared() {
        // downloadChapters' progress listener reads this flag through a weak reference and stops
        // posting once it is true.
        cleared = true;
        super.onCleared();
    }

    /**
     * openChapter emits null here when a paid download reports onCached with an empty path. The
     * value is always null; only the emission carries meaning.
     */
    public MutableLiveData<Void> getReloadLiveData() {
        if (reloadLiveData == null) {
            reloadLiveData = new MutableLiveData<>();
        }

        return reloadLiveData;
    }

    /**
     * Delegates to openChapter with forceLoadByIndex set to false.
     */
    public void jumpToChapter(int chapterIndex, final OnlineHanderObject object, CompleteCallback jumpCallback) {
        openChapter(chapterIndex, object, false, jumpCallback);
    }

    /**
     * onChapterLoaded gets a handler whose path has been set, or null when the index is out of
     * range or its page does not contain it. onChapterReady gets a ChapterItem whose downloadUrl
     * holds a local file path.
     */
    public interface ChapterChangeNotifier {

        void onChapterLoaded(OnlineHanderObject object);

        void onChapterReady(ChapterItem chapterItem);
    }

    /**
     * Called on the failure paths of openChapter and loadPreviewChapter, so the caller can stop
     * waiting for a chapter that will not arrive.
     */
    public interface CompleteCallback {
        void complete();
    }

    /**
     * Called only after a page has been merged into the chapter cache; a failed page load never
     * calls it.
     */
    public interface LoadCallback {
        void onSuccess();
    }

    /**
     * Adds the parameters to an ApiRequest and builds the URL with buildWithCode, passing the same
     * numeric code that the request later sets with setRequestCode.
     */
    private String encodeParamsWithTag(HashMap<String, Object> map, Integer tag) {
        ApiRequest request = new ApiRequest();
        request.addParams(map);
        return request.buildWithCode(tag);
    }

    /**
     * Like encodeParamsWithTag, but the base URL is supplied explicitly; used for hrefs that come
     * from server responses.
     */
    private String buildUrl(HashMap<String, Object> map, String url) {
        ApiRequest request = new ApiRequest();
        request.setBaseUrl(url);
        request.addParams(map);
        return request.build();
    }

    /**
     * Returns null when no page has been loaded yet, and otherwise whatever findChapterById
     * returns for this id.
     */
    private ChapterItem findChapter(String chapterId) {
        BookInfo2 book = getChapterCacheLiveData().getValue();
        if (book != null) {
            return book.findChapterById(chapterId);
        }

        return null;
    }

    /**
     * Loads the chapter's preview file by book id, chapter id, book name and chapter name. A
     * non-empty path is put on the handler together with the chapter index and then reported; an
     * empty path shows the no-network toast and calls complete.
     */
    private void loadPreviewChapter(final OnlineHanderObject handler, final CompleteCallback complete, final ChapterItem item) {
        PreviewCache.loadPreviewWithCallback(bookId, item.chapterInfo.id, getBookName(), item.chapterInfo.name, new PreviewCache.OnFileReady() {
            @Override
            public void onFileReady(String filepath) {
                // tryLoadChapterInternal passes a null handler; the callback then does nothing, so
                // the call only starts PreviewCache's own loading.
                if (handler != null) {
                    if (!TextUtils.isEmpty(filepath)) {
                        handler.setPath(filepath);
                        handler.chapterIndex = item.index;
                        notifyChapterLoaded(handler);
                    } else {
                        ToastUtil.showResIdDefault(R.string.no_net_toast);
                        if (complete != null) {
                            complete.complete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing until checkMultiBuy has stored a CheckMsg. The request goes to that message's
     * href. Each item in the response is queued for download, its chapter is marked unlocked, and
     * items receive consecutive chapter indexes counting up from the buy-tip chapter.
     */
    private void loadMultiBuyInfo() {
        MultiBuyCheckResponse.CheckMsg checkMsg = getMultiBuyCheckLiveData().getValue();
        if (checkMsg != null) {
            HashMap<String, Object> paramMap = new HashMap<>();
            String realUrl = buildUrl(paramMap, checkMsg.href);
            apiClient.newRequest().setResponseClass(MultiBuyResponse.class).setUrl(realUrl)
                    .setForceNetwork(true)
                    .setCallback(new HttpCallback<BaseData<MultiBuyResponse>>() {
                        @Override
                        public void onError(int i, @Nullable Throwable throwable) {
                        }

                        @Override
                        public void onPulled(BaseData<MultiBuyResponse> ndData) {
                            if (ndData != null && ndData.isSuccess()) {
                                MultiBuyResponse response = ndData.get();
                                if (response != null) {
                                    FileDownloader fileDownloader = new FileDownloader();
                                    ChapterBuyTipData buyTipData = getChapterBuyTipLiveData().getValue();
                                    // -1 means there is no buy tip. Items then carry no index key,
                                    // and onItemReady returns early for every one of them.
                                    int index = -1;
                                    if (buyTipData != null && buyTipData.object != null) {
                                        index = buyTipData.object.chapterIndex;
                                    }

                                    ArrayList arrayList = new ArrayList<>();
                                    for (MultiBuyResponse.MultiBuyItem item : response.items) {
                                        String url = item.downloadUrl;
                                        String itemId = item.itemId;
                                        String chapterId = "";
                                        // The third "_" piece of itemId is taken as the chapter
                                        // id; for example, "a_b_123" gives "123". With fewer than
                                        // three pieces, chapterId stays "" and nothing is marked
                                        // unlocked.
                                        String[] pieces = itemId.split("_");
                                        if (pieces.length > 2) {
                                            chapterId = pieces[2];
                                            markChapterUnlocked(chapterId);
                                        }
                                        // The URL needs a file name after its last slash and an
                                        // extension after that name, otherwise the item is
                                        // skipped. For "s/p/Name x.zip", beginUrlInfo is 3 and
                                        // zipIndex is 10, so fileName is "Name x".
                                        int beginUrlInfo = url.lastIndexOf("/");
                                        int zipIndex = url.lastIndexOf(".");
                                        if (beginUrlInfo <= 0 || zipIndex <= beginUrlInfo) {
                                            continue;
                                        }
                                        String fileName = url.substring(beginUrlInfo + 1, zipIndex);
                                        ChapterItem chapterItem = findChapter(chapterId);
                                        // The chapter id is used as the file name until a cached
                                        // chapter with this id supplies its real name.
                                        String chapterName = chapterId;
                                        if (chapterItem != null) {
                                            chapterName = chapterItem.chapterInfo.name;
                                        }
                                        // Zip files are stored under /download/ plus the sanitised
                                        // bookId, named after the chapter; openChapter and the
                                        // listeners below build the same path.
                                        String dir = "/download/" + MiscUtils.removeIllegalChars(bookId);
                                        String filePath = dir + "/" + chapterName + ".zip";
                                        try {
                                            // Form URL encoding turns a space into "+", which is
                                            // changed to "%20" for use in a path segment. "Name x"
                                            // becomes "Name%20x". If encoding fails, the raw name
                                            // is kept.
                                            fileName = UrlEncoder.urlEncodeWithCharset(fileName, "utf-8").replace("+", "%20");
                                        } catch (UnsupportedEncodingException e) {
                                            Logger.logException(e);
                                        }
                                        // Rebuilds the URL from the prefix up to the slash, the
                                        // encoded name and the extension, so "s/p/Name x.zip"
                                        // becomes "s/p/Name%20x.zip".
                                        url = new StringBuilder(url.substring(0, beginUrlInfo + 1)).append(fileName).append(url.substring(zipIndex)).toString();

                                        HashMap<String, String> map = new HashMap<>();
                                        // The index only advances when a starting index exists, so
                                        // the n-th item (counting from zero) gets the buy-tip
                                        // index plus n.
                                        if (index >= 0) {
                                            map.put(FileDownloader.indexKey, String.valueOf(index));
                                            index++;
                                        }
                                        map.put(FileDownloader.urlKey, url);
                                        map.put(FileDownloader.filePathKey, filePath);
                                        map.put(FileDownloader.nameKey, chapterName);

                                        arrayList.add(map);
                                    }
                                    fileDownloader.addDownloadData(arrayList);

                                    // On every progress tick, checks whether the buy-tip chapter's
                                    // zip has become valid on disk. If so, it opens that chapter
                                    // once; isReaded stops later ticks from reporting it again.
                                    fileDownloader.setProgressListener(new FileDownloader.ProgressListener() {
                                        @Override
                                        public void onProgress(float v) {
                                            ChapterBuyTipData buyTipData = getChapterBuyTipLiveData().getValue();
                                            if (buyTipData != null) {
                                                String dir = "/download/" + MiscUtils.removeIllegalChars(bookId);
                                                String filePath = dir + "/" + buyTipData.chapter.name + ".zip";
                                                String path = ChapterLoader.getValidCachedPath(filePath);
                                                if (!TextUtils.isEmpty(path) && !buyTipData.isReaded) {
                                                    buyTipData.object.setPath(path);
                                                    notifyChapterLoaded(buyTipData.object);
                                                    buyTipData.isReaded = true;
                                                }
                                            }
                                        }
                                    });
                                    // Runs for each downloaded item and may rename its target file
                                    // after the chapter found at the item's index. loadedItems
                                    // belongs to this one downloader and keeps any chapters
                                    // fetched here, so later items can reuse them.
                                    fileDownloader.setItemCallback(new FileDownloader.DownloadItemCallback() {
                                        public List<ChapterItem> loadedItems = new ArrayList();

                                        @Override
                                        public void onItemReady(Map<String, String> iteminfo) {
                                            String indexString = iteminfo.get(FileDownloader.indexKey);
                                            if (TextUtils.isEmpty(indexString)) {
                                                return;
                                            }

                                            // Items from the loop above carry the decimal string
                                            // of an int index, so parsing it succeeds for them.
                                            int index = Integer.valueOf(indexString);
                                            ChapterItem chapterItem = null;
                                            for (ChapterItem item : loadedItems) {
                                                if (item.index == index) {
                                                    chapterItem = item;
                                                    break;
                                                }
                                            }

                                            if (chapterItem == null) {
                                                // 获取分页的位置, 如果跳转到了其它页附近, 需要重新加载这一页的数据, 便于获取文件信息
                                                int realPageIndex = index / pageSize;
                                                // Same page arithmetic as loadChapterPage: index 5
                                                // gives realPageIndex 0 and requests pi=1 with
                                                // ps=99999.
                                                HashMap<String, Object> paramMap = new HashMap<>();
                                                paramMap.put("BookId", bookId);
                                                paramMap.put("ps", pageSize);
                                                paramMap.put("pi", realPageIndex + 1);

                                                String realUrl = encodeParamsWithTag(paramMap, 1007);
                                                int startIndex = realPageIndex * pageSize;

                                                ContentResponse dto = null;
                                                // setSync(true) makes execute block the thread
                                                // running onItemReady until the page response
                                                // arrives; a null or failed response leaves dto
                                                // null.
                                                BaseData<ContentResponse> baseData = (BaseData<ContentResponse>) HttpHelper.Companion.getInstance()
                                                        .newRequest().setResponseClass(ContentResponse.class).setUrl(realUrl)
                                                        .setRequestCode(1007)
                                                        .setSync(true)
                                                        .execute();

                                                if (baseData != null && baseData.isSuccess()) {
                                                    dto = baseData.get();
                                                }

                                                // Chapters are numbered from the page start in the
                                                // same way as loadChapterPage, so the note whose
                                                // curIndex equals index is the one wanted.
                                                int curIndex = startIndex;
                                                if (dto != null) {
                                                    for (ContentResponse.PandaChapterInfoForBinary note : dto.pandanotes) {
                                                        ChapterItem fetchedItem = new ChapterItem(note, curIndex);
                                                        fetchedItem.waterMark = dto.getByChapterId(note.id);
                                                        if (index == curIndex) {
                                                            chapterItem = fetchedItem;
                                                        }
                                                        loadedItems.add(fetchedItem);
                                                        curIndex++;
                                                    }
                                                }
                                            }

                                            // If no chapter matches, the file path and name set
                                            // when the item was queued are kept.
                                            if (chapterItem != null) {
                                                String dir = "/download/" + MiscUtils.removeIllegalChars(bookId);
                                                String filePath = dir + "/" + chapterItem.chapterInfo.name + ".zip";
                                                iteminfo.put(FileDownloader.filePathKey, filePath);
                                                iteminfo.put(FileDownloader.nameKey, chapterItem.chapterInfo.name);
                                            }
                                        }
                                    });
                                    fileDownloader.startDownload();
                                }
                            }
                            // The server's Description text is shown whenever a response object
                            // exists, whether or not it succeeded.
                            if (ndData != null) {
                                ToastUtil.showTextDefault(ndData.Description);
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Returns false until an AdUnlockState exists; ids are compared as strings.
     */
    private boolean isChapterUnlocked(String id) {
        AdUnlockState adUnlockState = getBuyChaptersLiveData().getValue();
        return adUnlockState != null && adUnlockState.unlockedChapterIds.contains(id);
    }

    /**
     * True only once the page holding this index has been merged into the cached book.
     */
    private boolean isChapterLoaded(final int chapterIndex) {
        BookInfo2 book = getChapterCacheLiveData().getValue();
        if (book == null) {
            return false;
        }

        return book.findChapterByIndex(chapterIndex) != null;
    }

    /**
     * Looks at the five chapters after index. Paid chapters that cost "0" or are unlocked are
     * downloaded at once in pre-download mode. The next chapter alone may be bought automatically.
     * The returned list holds download entries for the free chapters only.
     */
    private List preloadChapters(int index) {
        List result = new ArrayList();
        final int[] chapterIndexArray = new int[5];
        chapterIndexArray[0] = index + 1;
        chapterIndexArray[1] = index + 2;
        chapterIndexArray[2] = index + 3;
        chapterIndexArray[3] = index + 4;
        chapterIndexArray[4] = index + 5;

        ChapterItem[] chapterItemArray = new ChapterItem[5];
        BookInfo2 book = getChapterCacheLiveData().getValue();
        if (book != null) {
            // Only i == 0 can reach the auto-buy branch, so at most the very next chapter is
            // bought in one call.
            boolean limitBuy = true;
            for (int i = 0; i < 5; ++i) {
                ChapterItem chapter = book.findChapterByIndex(chapterIndexArray[i]);
                chapterItemArray[i] = chapter;
                // Chapters not yet in the cache come back null and are skipped; free chapters pass
                // this test and stay in the array for the result list.
                if (chapter != null && !chapter.chapterInfo.isFree()) {
                    if ("0".equals(chapter.chapterInfo.coin) || isChapterUnlocked(chapter.chapterInfo.id)) {
                        String name = chapter.chapterInfo.name;
                        String fileUrl = book.getChapterUrl(chapter);
                        String filePath = chapter.getZipPathByName(bookId);
                        downloadChapterFile(fileUrl, name, filePath, chapterIndexArray[i], null, true);
                        chapterItemArray[i] = null;
                    } else {
                        // Paid, locked chapters after the first are dropped without any request.
                        if (i >= 1) {
                            chapterItemArray[i] = null;
                        } else {
                            // Auto-buy needs the buy hint to be turned off for this book and a
                            // chapter that is not lock-type. If the coin value cannot be parsed,
                            // price stays 0 and the price > 0 test blocks the purchase.
                            if (!ChapterLoader.shouldShowBuyHint(bookId) && !chapter.chapterInfo.isLockType()) {
                                // 自动购买其中一章
                                int price = 0;
                                try {
                                    price = Integer.valueOf(chapter.chapterInfo.coin);
                                } catch (Throwable throwable) {
                                    Logger.logException(throwable);
                                }

                                UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
                                // Both balances count toward the price: with money 30 and
                                // giftMoney 20, a chapter costing 50 is bought; with giftMoney 10
                                // it is not.
                                if (price > 0 && userInfoData != null && (userInfoData.money + userInfoData.giftMoney) >= price && limitBuy) {
                                    limitBuy = false;
                                    String fileUrl = book.getChapterUrl(chapter);
                                    String name = chapter.chapterInfo.name;
                                    String filePath = chapter.getZipPathByName(bookId);
                                    downloadChapterFile(fileUrl, name, filePath, chapterIndexArray[i], null, true);
                                }
                            }
                            chapterItemArray[i] = null;
                        }
                    }
                }
            }
        }

        // Only free chapters are left here. Entries are filled only when book is non-null, so
        // book.getChapterUrl is reached only with a non-null book. Each entry uses the literal
        // keys "url", "filePath" and "name".
        for (ChapterItem chapterItem : chapterItemArray) {
            if (chapterItem != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", book.getChapterUrl(chapterItem));
                map.put("filePath", chapterItem.getZipPathByName(book.bookId));
                map.put("name", chapterItem.chapterInfo.name);
                result.add(map);
            }
        }

        return result;
    }

    /**
     * Resolves the chapter at chapterIndex to a file and reports it through notifyChapterLoaded. A
     * cached copy is used first. After that the path depends on the chapter: free chapters are
     * downloaded, locked chapters get a preview, paid chapters with the buy hint on get a
     * whole-book offer or a preview, and every other chapter is bought and then downloaded.
     */
    public void openChapter(final int chapterIndex, final OnlineHanderObject handler, final boolean forceLoadByIndex, final CompleteCallback complete) {
        boolean isChapterLoaded = isChapterLoaded(chapterIndex);
        BookInfo2 book = getChapterCacheLiveData().getValue();
        ChapterItem target = null;
        if (book != null) {
            target = book.findChapterByIndex(chapterIndex);
        }
        /**
         * offline first
         */
        if (target != null) {
            // Tries the zip named by chapter id first, then the one named by chapter name, since
            // either can exist on disk.
            String path = ChapterLoader.getValidCachedPath(target.getZipPathById(book.bookId));
            if (TextUtils.isEmpty(path)) {
                path = ChapterLoader.getValidCachedPath(target.getZipPathByName(book.bookId));
            }

            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // An expired cached file is deleted, so the code below fetches the chapter again.
                boolean isExpried = ClickUtils.isExpired(file);
                if (!isExpried) {
                    handler.setPath(path);
                    notifyChapterLoaded(handler);
                    return;
                } else {
                    file.delete();
                }
            }

            if (isChapterLoaded) {
                // Free chapters skip the purchase request and download straight from the chapter
                // URL; failure shows the no-network toast and calls complete.
                if (target.chapterInfo.isFree()) {
                    ChapterDownloader.download(book.getChapterUrl(target), target.getZipPathByName(book.bookId), target.chapterInfo.name, chapterIndex, true, false, new ChapterFetcher.ChapterCallback() {
                        @Override
                        public void onLoaded(String filepath, String chapterName, int chapterIndex) {
                            handler.setPath(filepath);
                            notifyChapterLoaded(handler);
                        }

                        @Override
                        public void onInvalid(String filepath, String chapterName, int chapterIndex) {
                            super.onInvalid(filepath, chapterName, chapterIndex);
                            ToastUtil.showTextDefault(AppContext.context.getString(R.string.no_net_toast));
                            if (complete != null) {
                                complete.complete();
                            }
                        }
                    }, bookId, target.chapterInfo.id);
                } else if (target.chapterInfo.isLockType() && !isChapterUnlocked(target.chapterInfo.id)) {
                    loadPreviewChapter(handler, complete, target);
                } else if (!"0".equals(target.chapterInfo.coin) && ChapterLoader.shouldShowBuyHint(bookId) && !isChapterUnlocked(target.chapterInfo.id)) {
                    // 书籍是否整本购买
                    BookInfo2 bookInfo2 = getChapterCacheLiveData().getValue();
                    BookBasicInfo basicInfo = getBookBasicInfoLiveData().getValue();
                    if (bookInfo2 != null && basicInfo != null && bookInfo2.isFullBook()) {
                        com.tormelin.common.data.FullBookData fullBookData = new com.tormelin.common.data.FullBookData();
                        fullBookData.author = basicInfo.authorName;
                        fullBookData.BookId = bookId;
                        fullBookData.bookName = basicInfo.bookName;
                        fullBookData.chapterIndex = chapterIndex;
                        fullBookData.needCoin = String.valueOf(bookInfo2.fullPrice);
                        fullBookData.cover = basicInfo.imgUrl;
                        fullBookData.readChapter = target;
                        fullBookData.object = handler;
                        getFullBookLiveData().setValue(fullBookData);
                        return;
                    }

                    // TODO 免费试读，是否要加广告
                    loadPreviewChapter(handler, complete, target);
                } else {
                    // Reached for chapters that cost "0", that are already unlocked, or whose book
                    // has the buy hint off. downloadChapter buys if needed and, on success, marks
                    // the chapter unlocked.
                    ChapterItem finalTarget = target;
                    // An effectively final copy, so the anonymous callback can read it.
                    downloadChapter(book.getChapterUrl(target), target.chapterInfo.name, target.getZipPathByName(book.bookId), chapterIndex, new ChapterFetcher.ChapterCallback() {
                        @Override
                        public void onLoaded(String filepath, String chapterName, int chapterIndex) {
                            markChapterUnlocked(finalTarget.chapterInfo.id);
                            handler.setPath(filepath);
                            handler.chapterIndex = finalTarget.index;
                            notifyChapterLoaded(handler);
                        }

                        @Override
                        public void onInvalid(String filepath, String chapterName, int chapterIndex) {
                            super.onInvalid(filepath, chapterName, chapterIndex);
                            if (complete != null) {
                                complete.complete();
                            }
                        }

                        @Override
                        public void onCached(String filePath) {
                            if (TextUtils.isEmpty(filePath)) { // 没有可用文件, 通知重新加载
                                getReloadLiveData().setValue(null);
                            } else {
                                handler.setPath(filePath);
                                handler.chapterIndex = finalTarget.index;
                                notifyChapterLoaded(handler);
                            }
                        }
                    });
                }
            }
        } else if (chapterIndex >= 0 && book != null && book.getRecordNum() > chapterIndex) {
            // This recursion ends because the loaded page must contain chapterIndex for target to
            // be found. If the page does not hold it, the reader is told with null.
            loadChapterAsync(chapterIndex, new LoadCallback() {
                @Override
                public void onSuccess() {
                    if (isChapterLoaded(chapterIndex)) {
                        openChapter(chapterIndex, handler, forceLoadByIndex, complete);
                    } else {
                        notifyChapterLoaded(null);
                    }
                }
            });
        } else {
            // Reached when the index is negative or past getRecordNum, or when no page has been
            // loaded at all.
            notifyChapterLoaded(null);
        }
    }

    // 书籍基本信息
    public void loadBookBasicInfo() {
        // Requests the book's basic info. The response is tied to a temp file path built from the
        // URL's query key. Errors are ignored, and only a non-null body replaces the LiveData
        // value that getBookName reads.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("resType", 5);
        paramMap.put("resId", bookId);
        String url = encodeParamsWithTag(paramMap, 40004);
        final String temproryPath = StorageUtils.resolvePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));
        if (!TextUtils.isEmpty(url)) {
            apiClient.newRequest().setResponseClass(BookBasicInfo.class).setRequestCode(40004).setFilePath(temproryPath).setUrl(url)
                    .setCallback(new HttpCallback<BaseData<BookBasicInfo>>() {
                        @Override
                        public void onError(int i, @Nullable Throwable throwable) {
                        }

                        @Override
                        public void onPulled(@Nullable BaseData<BookBasicInfo> ndData) {
                            if (ndData != null) {
                                BookBasicInfo dto = ndData.get();
                                if (dto != null) {
                                    getBookBasicInfoLiveData().setValue(dto);
                                }
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Replaces the unlocked ids and the ad items as a whole with the server's lists. Chapter ids
     * come back as Longs and are stored as decimal strings, so they match the chapterInfo.id
     * comparisons in isChapterUnlocked. Both LiveData values are updated with postValue.
     */
    public void loadBuyChaptersInfo() {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        String url = request.buildWithCode(20005);
        final String temproryPath = StorageUtils.resolvePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));
        apiClient.newRequest().setResponseClass(GetBuyChaptersInfoResponse.class).setUrl(url).setRequestCode(20005).setFilePath(temproryPath).setForceNetwork(true)
                .setCallback(new HttpCallback<BaseData<GetBuyChaptersInfoResponse>>() {
                    @Override
                    public void onError(int i, @Nullable Throwable throwable) {
                    }

                    @Override
                    public void onPulled(@Nullable BaseData<GetBuyChaptersInfoResponse> ndData) {
                        if (ndData != null && ndData.isSuccess()) {
                            GetBuyChaptersInfoResponse getBuyChaptersInfoResponse = ndData.get();
                            if (getBuyChaptersInfoResponse != null) {

                                List<String> unlockedChapIds = new ArrayList<>();
                                for (Long chapId : getBuyChaptersInfoResponse.items) {
                                    unlockedChapIds.add(String.valueOf(chapId));
                                }
                                AdUnlockState adUnlockState = getBuyChaptersLiveData().getValue();
                                if (adUnlockState == null) {
                                    adUnlockState = new AdUnlockState();
                                }
                                adUnlockState.unlockedChapterIds.clear();
                                adUnlockState.unlockedChapterIds.addAll(unlockedChapIds);
                                adUnlockState.adItems.clear();
                                adUnlockState.adItems.addAll(getBuyChaptersInfoResponse.adItems);

                                getBuyChaptersLiveData().postValue(adUnlockState);
                                adItemsLiveData.postValue(getBuyChaptersInfoResponse.adItems);
                            }
                        }
                    }
                }).execute();
    }

    /**
     * Starts loading the page for chapterIndex with no callback.
     */
    public void loadChapterAt(int chapterIndex) {
        loadChapterAsync(chapterIndex, null);
    }

    public void loadChapterAsync(int chapterIndex, final LoadCallback loadCallback) {
        loadChapterPage(chapterIndex, loadCallback, false);
    }

    public void loadChapterPage(int chapterIndex, final LoadCallback loadCallback, boolean forcePull) {
        // startIndex is the first chapter index on the page: with pageSize 99999, index 150000
        // gives page 1 (requested as pi=2) starting at 99999.
        final int startIndex = (chapterIndex / pageSize) * pageSize;
        int pageIndex = chapterIndex / pageSize;
        ChapterLoader.loadChapter(bookId, pageIndex + 1, pageSize, new ChapterLoader.ChapterLoadedListener() {
            @Override
            public void onChapterLoaded(String bookid, ContentResponse dto) {
                // A response for any other book id, compared without regard to case, is dropped;
                // setBookId can change bookId while a load is still running.
                if (TextUtils.isEmpty(bookid) || !bookid.equalsIgnoreCase(bookId)) {
                    return;
                }

                int chapterIndex = startIndex;

                // The existing book is reused, so pages build up one after another; each note gets
                // the next index from startIndex upward.
                BookInfo2 book = getChapterCacheLiveData().getValue();
                if (book == null) {
                    book = new BookInfo2(bookId);
                }
                book.updateFromResponse(dto);
                book.setBookId(bookId);

                List<ChapterItem> chapterList = new ArrayList<>();
                for (ContentResponse.PandaChapterInfoForBinary note : dto.pandanotes) {
                    ChapterItem chapterItem = new ChapterItem(note, chapterIndex);
                    chapterItem.waterMark = dto.getByChapterId(note.id);
                    chapterList.add(chapterItem);
                    chapterIndex++;
                }
                book.addChapters(chapterList);
                // LiveData.setValue throws when it is called off the main thread, so this listener
                // must be called on it.
                getChapterCacheLiveData().setValue(book);

                if (chapterViewModel != null && chapterViewModel.getChaptersLiveData() != null) {
                    // The chapter view model gets the page's raw notes, not the ChapterItems.
                    chapterViewModel.getChaptersLiveData().postValue(dto.pandanotes);
                }

                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
            }
        }, false);
    }

    /**
     * A null object tells the reader the chapter could not be located.
     */
    public void notifyChapterLoaded(OnlineHanderObject object) {
        if (notifier != null) {
            notifier.onChapterLoaded(object);
        }
    }

    public void notifyChapterReady(ChapterItem chapterItem) {
        if (notifier != null) {
            notifier.onChapterReady(chapterItem);
        }
    }

    /**
     * Starts background downloads of the free chapters among the next five, as chosen by
     * preloadChapters, which also starts its own paid downloads. The listener holds only a weak
     * reference, so the downloader does not keep this view model alive, and progress is dropped
     * once it has been cleared.
     */
    public void downloadChapters(int index) {
        List chapters = preloadChapters(index);
        FileDownloader fileDownloader = new FileDownloader();
        WeakReference<ReadChapterViewModel> ref = new WeakReference<>(this);
        fileDownloader.setProgressListener(new FileDownloader.ProgressListener() {
            @Override
            public void onProgress(float v) {
                ReadChapterViewModel readChapterViewModel = ref.get();
                if (readChapterViewModel != null && !readChapterViewModel.cleared) {
                    readChapterViewModel.progressLiveData.postValue(v);
                }
            }
        });
        fileDownloader.addDownloadData(chapters);
        fileDownloader.startDownload();
    }

    public void tryLoadChapter(final int chapterIndex) {
        // With the default of 3, at most three page loads are tried before the call stops without
        // reporting anything.
        tryLoadChapterWithRetry(chapterIndex, maxReloadTime);
    }

    public void tryLoadChapterWithRetry(final int chapterIndex, final int reloadMaxTime) {
        tryLoadChapterWithNotify(chapterIndex, reloadMaxTime, null);
    }

    public void tryLoadChapterWithNotify(final int chapterIndex, final int reloadMaxTime, final ChapterChangeNotifier callback) {
        // The buy-hint setting is read once here and kept fixed for every retry.
        boolean showHint = ChapterLoader.shouldShowBuyHint(bookId);
        tryLoadChapterInternal(chapterIndex, reloadMaxTime, showHint, callback);
    }

    /**
     * When the index is not cached and reloadMaxTime is above 0, it loads the page and calls
     * itself with one less. For a budget of 3 that means loads at 3, 2 and 1, then a silent stop
     * at 0. Once the index is cached, the chapter is delivered to callback when given, or
     * otherwise to the notifier.
     */
    public void tryLoadChapterInternal(final int chapterIndex, final int reloadMaxTime, boolean showHint, final ChapterChangeNotifier callback) {
        boolean isChapterLoaded = isChapterLoaded(chapterIndex);
        Logger.debugTag(this, "tryLoadChapter==========================" + chapterIndex + ",reloadMaxTime:" + reloadMaxTime + "==============chapterCheck=" + isChapterLoaded);

        if (!isChapterLoaded) {
            if (reloadMaxTime > 0) {
                loadChapterAsync(chapterIndex, new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        tryLoadChapterInternal(chapterIndex, reloadMaxTime - 1, showHint, callback);
                    }
                });
            }
        } else {
            BookInfo2 book = getChapterCacheLiveData().getValue();
            if (book != null) {
                // isChapterLoaded already found this index in the same cached book, so chapter is
                // non-null.
                ChapterItem chapter = book.findChapterByIndex(chapterIndex);
                // An unexpired cached zip is delivered at once; an expired one is deleted, and the
                // chapter is then fetched like an uncached one.
                String path = chapter.getCachedZipUrl(bookId);
                if (path != null) {
                    boolean b = ClickUtils.isPathExpired(path);
                    if (!b) {
                        chapter.downloadUrl = path;
                        if (callback != null) {
                            callback.onChapterReady(chapter);
                        } else {
                            notifyChapterReady(chapter);
                        }
                        return;
                    } else {
                        File file = new File(path);
                        file.delete();
                    }
                }

                if (chapter.chapterInfo.isFree()) {
                    ChapterDownloader.download(book.getChapterUrl(chapter), chapter.getZipPathByName(bookId), chapter.chapterInfo.name, chapterIndex, true, false, new ChapterFetcher.ChapterCallback() {
                        @Override
                        public void onLoaded(String filepath, String chapterName, int chapterIndex) {
                            chapter.downloadUrl = filepath;

                            if (callback != null) {
                                callback.onChapterReady(chapter);
                            } else {
                                notifyChapterReady(chapter);
                            }
                        }
                    }, bookId, chapter.chapterInfo.id);
                } else if (showHint || (chapter.chapterInfo.isLockType() && !isChapterUnlocked(chapter.chapterInfo.id))) {
                    if (callback == null) {
                        loadPreviewChapter(null, null, chapter);
                        return;
                    }

                    PreviewCache.loadPreviewWithCallback(bookId, chapter.chapterInfo.id, getBookName(), chapter.chapterInfo.name, new PreviewCache.OnFileReady() {
                        @Override
                        public void onFileReady(String filepath) {
                            chapter.downloadUrl = filepath;
                            if (callback != null) {
                                callback.onChapterReady(chapter);
                            }
                        }
                    });

                } else if ("0".equals(chapter.chapterInfo.coin) || !showHint || isChapterUnlocked(chapter.chapterInfo.id)) {
                    String name = chapter.chapterInfo.name;
                    String filePath = chapter.getZipPathByName(bookId);
                    String fileUrl = book.getChapterUrl(chapter);
                    downloadChapterFile(fileUrl, name, filePath, chapterIndex, new ChapterFetcher.ChapterCallback() {
                        @Override
                        public void onLoaded(String filepath, String chapterName, int chapterIndex) {
                            chapter.downloadUrl = filepath;
                            if (callback != null) {
                                callback.onChapterReady(chapter);
                            } else {
                                notifyChapterReady(chapter);
                            }

                            markChapterUnlocked(chapter.chapterInfo.id);
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * Asks the given URL whether a multi-buy is available for the buy-tip chapter. Success stores
     * the CheckMsg that loadMultiBuyInfo needs. Status 10011 or 10015 calls onCached(""), which in
     * openChapter's callback triggers a reload signal.
     */
    public void checkMultiBuy(String multiBuyCheckUrl, ChapterBuyTipData chapterBuyTipData, final ChapterFetcher.ChapterCallback callback) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("BookId", bookId);
        paramMap.put("ChapterId", chapterBuyTipData.chapter.id);
        String realUrl = buildUrl(paramMap, multiBuyCheckUrl);
        apiClient.newRequest().setResponseClass(MultiBuyCheckResponse.class).setUrl(realUrl).setForceNetwork(true).setCallback(new HttpCallback<BaseData<MultiBuyCheckResponse>>() {
            @Override
            public void onError(int i, @Nullable Throwable throwable) {
            }

            @Override
            public void onPulled(BaseData<MultiBuyCheckResponse> ndData) {
                if (ndData != null && ndData.isSuccess() && ndData.get() != null) {
                    getMultiBuyCheckLiveData().setValue(ndData.get().item);
                } else if (ndData != null && (ndData.StatusCode == 10011 || ndData.StatusCode == 10015) && callback != null) {
                    callback.onCached("");
                }
                if (ndData != null) {
                    ToastUtil.showTextDefault(ndData.Description);
                }
            }
        }).execute();
    }

    public void setBookId(String bookId) {
        // Later page responses are compared against this id, so replies still on their way for the
        // old id are dropped.
        this.bookId = bookId;
    }

    public void setChapterChangeNotifier(ChapterChangeNotifier notifier) {
        this.notifier = notifier;
    }

    public void setChapterViewModel(ChapterViewModel chapterViewModel) {
        this.chapterViewModel = chapterViewModel;
    }


    /**
     * Choosing true turns the buy hint off for this book in ChapterLoader, which changes how
     * openChapter, preloadChapters and tryLoadChapter route paid chapters. The multi-buy download
     * starts in both cases.
     */
    public void onBuyChapterSelected(boolean bSel) {
        if (bSel) {
            ChapterLoader.addNoHintBook(bookId);
        }
        loadMultiBuyInfo();
    }

    /**
     * Creates the state when there is none, adds the id, and removes any ad item for this chapter
     * by comparing ids as strings without regard to case. The state is then reposted and an
     * analytics event is logged. Duplicate ids collapse because the ids are held in a set.
     */
    public void markChapterUnlocked(String chapterId) {
        AdUnlockState adUnlockState = getBuyChaptersLiveData().getValue();
        if (adUnlockState == null) {
            adUnlockState = new AdUnlockState();
        }
        adUnlockState.unlockedChapterIds.add(chapterId);
        if (adUnlockState.adItems != null) {
            // Collection.removeIf needs API level 24; older devices remove the same items with an
            // explicit iterator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                adUnlockState.adItems.removeIf((buyChapterFromAd) ->
                        String.valueOf(buyChapterFromAd.chapterId).equalsIgnoreCase(chapterId));
            } else {
                Iterator<BuyChapterFromAd> iterator = adUnlockState.adItems.iterator();
                while (iterator.hasNext()) {
                    if (String.valueOf(iterator.next().chapterId).equalsIgnoreCase(chapterId)) {
                        iterator.remove();
                    }
                }
            }
        }

        getBuyChaptersLiveData().postValue(adUnlockState);
        AnalyticsApiProvider.getApi().logEvent("UnlockChapters");
    }

    public void addToBookshelf(String chapterId) {
        // Asks the bookshelf repository to record this chapter; the analytics event is logged from
        // its completion runnable.
        BookShelfRepository.requestChapter(bookId, chapterId, new Runnable() {
            @Override
            public void run() {
                AnalyticsApiProvider.getApi().logEvent("AddToBookshelf");
            }
        });
    }

    /**
     * Foreground variant: a valid cached file is returned through the callback, and failures show
     * toasts and call onInvalid.
     */
    public void downloadChapter(final String fileUrl, final String name, final String filePath, final int chapterIndex, final ChapterFetcher.ChapterCallback chapterLoadCallback) {
        downloadChapterFile(fileUrl, name, filePath, chapterIndex, chapterLoadCallback, false);
    }

    /**
     * Checks the local file, then sends a buy request to fileUrl. A successful reply with a
     * download URL leads to downloading the zip to filePath. A reply carrying partial text is
     * saved as a file and returned instead. isPreDownload turns off every toast and callback for
     * cached files and failures.
     */
    public void downloadChapterFile(String fileUrl, final String name, final String filePath, final int chapterIndex, final ChapterFetcher.ChapterCallback callback, boolean isPreDownload) {
        // In pre-download mode, an already valid file ends the call without calling the callback.
        if (isPreDownload && !TextUtils.isEmpty(ChapterLoader.getValidCachedPath(filePath))) {
            return;
        }

        // Without a callback, a valid cached file does not stop the call; the buy request below is
        // still sent.
        if (!isPreDownload && !TextUtils.isEmpty(ChapterLoader.getValidCachedPath(filePath)) && callback != null) {
            callback.onLoaded(ChapterLoader.getValidCachedPath(filePath), name, chapterIndex);
            return;
        }

        // With an empty URL the method returns without calling the callback.
        if (!TextUtils.isEmpty(fileUrl)) {
            // The purchase request is paired with an amount file path derived from the book name
            // and chapter name.
            String amountFile = PreviewCache.getAmountFilePath(getBookName(), name);
            ChapterDownloadHelper.requestBuy(fileUrl, amountFile, new HttpCallback<BuyResponse>() {
                @Override
                public void onError(int i, @Nullable Throwable throwable) {
                    if (!isPreDownload) {
                        ToastUtil.showTextDefault(ReadConstants.getAppContext().getString(R.string.net_error));
                    }
                }

                @Override
                public void onPulled(@Nullable BuyResponse ndData) {
                    if (ndData != null) {
                        // Both balances are copied into the user info only when money and
                        // giftMoney are both above zero; otherwise only the cache time is saved.
                        if (ndData.resultState == 10000 && !StringUtils.isBlank(ndData.downloadUrl)) {
                            if (ndData.money > 0 && ndData.giftMoney > 0) {
                                UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
                                if (userInfoData != null) {
                                    userInfoData.money = ndData.money;
                                    userInfoData.giftMoney = ndData.giftMoney;
                                }
                                PreviewCache.saveRelatedCoin(ndData.money, ndData.giftMoney);
                            } else {
                                PreviewCache.saveCacheTime();
                            }

                            // Same file-name re-encoding as in loadMultiBuyInfo: "s/p/Name x.zip"
                            // becomes "s/p/Name%20x.zip"; a URL with no name segment or extension
                            // is used as it is.
                            int beginUrlInfo = ndData.downloadUrl.lastIndexOf("/");
                            int zipIndex = ndData.downloadUrl.lastIndexOf(".");
                            if (beginUrlInfo > 0 && zipIndex > beginUrlInfo) {
                                String fileName = ndData.downloadUrl.substring(beginUrlInfo + 1, zipIndex);
                                try {
                                    fileName = UrlEncoder.urlEncodeWithCharset(fileName, "utf-8").replace("+", "%20");
                                } catch (UnsupportedEncodingException e) {
                                    Logger.logException(e);
                                }
                                ndData.downloadUrl = new StringBuilder(ndData.downloadUrl.substring(0, beginUrlInfo + 1)).append(fileName).append(ndData.downloadUrl.substring(zipIndex)).toString();
                            }

                            // After the download, the chapter's preview cache is deleted, the
                            // caller is told, and the chapter at that index is marked unlocked.
                            ChapterDownloader.download(ndData.downloadUrl, filePath, name, chapterIndex, true, false, new ChapterFetcher.ChapterCallback() {
                                @Override
                                public void onLoaded(String filepath, String chapterName, int chapterIndex) {
                                    PreviewCache.deleteChapterCache(getBookName(), chapterName);
                                    if (callback != null) {
                                        callback.onLoaded(filepath, chapterName, chapterIndex);
                                    }

                                    try {
                                        // When no page is cached, getValue() returns null; the
                                        // resulting exception is caught and logged, so the
                                        // callback above has already run.
                                        ChapterItem chapter = getChapterCacheLiveData().getValue().findChapterByIndex(chapterIndex);
                                        if (chapter != null) {
                                            markChapterUnlocked(chapter.chapterInfo.id);
                                        }
                                    } catch (Exception e) {
                                        Logger.logException(e);
                                    }
                                }
                            }, bookId, "");
                        } else if (ndData.resultState == 10011 || ndData.resultState == 10015 || ndData.resultState == 10000) {
                            // In these states the reply's forAmountNotEnough text is saved as a
                            // file, and the caller receives that partial file through onLoaded.
                            String savedFilePath = PreviewCache.resolveFewLines(ndData.forAmountNotEnough, name);
                            String filePath = PreviewCache.saveFewLinesToFile(getBookName(), name, savedFilePath);
                            if (callback != null) {
                                callback.onLoaded(filePath, name, chapterIndex);
                            }
                        } else {
                            // Other result states show errMsg and call onInvalid only for
                            // foreground requests; pre-download failures produce no output.
                            if (!isPreDownload) {
                                ToastUtil.showTextDefault(ndData.errMsg);
                                if (callback != null) {
                                    callback.onInvalid(filePath, name, chapterIndex);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends a buy request for the whole book. Any non-null response counts as success: every
     * chapter in the loaded pages is marked unlocked before callback.onSuccess gets the same
     * FullBookData. A null response or a network error passes the net-error string to onError.
     */
    public void buyFullBook(final com.tormelin.common.data.FullBookData fullBookData, final ChapterViewModel.FullBookBuyCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("BookId", bookId);
        String url = encodeParamsWithTag(map, 20011);
        apiClient.newRequest().setResponseClass(BuyFullBookResponse.class).setRequestCode(20011).setUrl(url).setForceNetwork(true).setCallback(new HttpCallback<BaseData<BuyFullBookResponse>>() {
            @Override
            public void onError(int i, @Nullable Throwable throwable) {
                if (callback != null) {
                    callback.onError(ReadConstants.getAppContext().getString(R.string.net_error));
                }
            }

            @Override
            public void onPulled(BaseData<BuyFullBookResponse> ndData) {
                if (ndData != null) {
                    if (getChapterCacheLiveData().getValue() != null) {
                        for (ChapterItem chapter : getChapterCacheLiveData().getValue().chapters) {
                            markChapterUnlocked(chapter.chapterInfo.id);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(fullBookData);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(ReadConstants.getAppContext().getString(R.string.net_error));
                    }
                }
            }
        }).execute();
    }

    /**
     * Each lazy getter returns the same instance for the life of the view model once it has been
     * created.
     */
    public MutableLiveData<MultiBuyCheckResponse.CheckMsg> getMultiBuyCheckLiveData() {
        if (multiBuyCheckLiveData == null) {
            multiBuyCheckLiveData = new MutableLiveData<>();
        }

        return multiBuyCheckLiveData;
    }

    public MutableLiveData<BookBasicInfo> getBookBasicInfoLiveData() {
        if (bookBasicInfoLiveData == null) {
            bookBasicInfoLiveData = new MutableLiveData<>();
        }

        return bookBasicInfoLiveData;
    }

    /**
     * Falls back to bookId until loadBookBasicInfo has stored a value, so preview and amount file
     * paths built before then use the id.
     */
    public String getBookName() {
        BookBasicInfo basicInfo = getBookBasicInfoLiveData().getValue();
        if (basicInfo != null) {
            return basicInfo.bookName;
        }
        return bookId;
    }

    /**
     * Not stored in a field: each call fetches the LiveData from BuyChapterStore.
     */
    public SingleLiveEvent<AdUnlockState> getBuyChaptersLiveData() {
        return BuyChapterStore.getLiveData();
    }

    public MutableLiveData<ChapterBuyTipData> getChapterBuyTipLiveData() {
        if (chapterBuyTipLiveData == null) {
            chapterBuyTipLiveData = new MutableLiveData<>();
        }

        return chapterBuyTipLiveData;
    }

    public MutableLiveData<BookInfo2> getChapterCacheLiveData() {
        if (chapterCacheLiveData == null) {
            chapterCacheLiveData = new MutableLiveData<>();
        }

        return chapterCacheLiveData;
    }

    public MutableLiveData<com.tormelin.common.data.FullBookData> getFullBookLiveData() {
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

    public MutableLiveData<OnlineHanderObject> getOnlineHanderLiveData() {
        if (onlineHanderLiveData == null) {
            onlineHanderLiveData = new MutableLiveData<>();
        }

        return onlineHanderLiveData;
    }

    public MutableLiveData<ChapterItem> getCurrentChapterLiveData() {
        if (currentChapterLiveData == null) {
            currentChapterLiveData = new MutableLiveData<>();
        }

        return currentChapterLiveData;
    }

    /**
     * Buy and ad-unlock state for one book. markChapterUnlocked and loadBuyChaptersInfo change it
     * in place and then repost it.
     */
    public static class AdUnlockState {
        /**
         * elapsedRealtime counts from boot and does not follow wall-clock changes, so age checks
         * against it are unaffected by clock adjustments.
         */
        private long createTime = SystemClock.elapsedRealtime();

        public Set<String> unlockedChapterIds = new HashSet<>();
        public java.util.ArrayList<BuyChapterFromAd> adItems = new java.util.ArrayList<>();

        /**
         * Matches on the decimal string form of each item's chapterId and returns the first match;
         * an empty or null id returns null without scanning.
         */
        public BuyChapterFromAd findAdItem(String chapterId) {
            if (TextUtils.isEmpty(chapterId))
                return null;

            for (BuyChapterFromAd two : adItems) {
                String key = String.valueOf(two.chapterId);
                if (chapterId.equals(key)) {
                    return two;
                }
            }

            return null;
        }

        /**
         * Returns the first match's bInvalid flag, or false when no ad item has this chapter id.
         */
        public boolean isAdItemInvalid(String chapterId) {
            for (BuyChapterFromAd two : adItems) {
                String key = String.valueOf(two.chapterId);
                if (chapterId.equals(key)) {
                    return two.bInvalid;
                }
            }

            return false;
        }

        // 某章是否被标识为二级失败活动类型
        public boolean isChapterInvalid(String chapterId) {
            // An empty or null id returns false without scanning the items.
            if (TextUtils.isEmpty(chapterId))
                return false;

            // 看此章是否在活动里
            for (BuyChapterFromAd two : adItems) {
                String key = String.valueOf(two.chapterId);
                if (chapterId.equals(key)) {
                    return two.bInvalid;
                }
            }

            return false;
        }

        // 创建后是否仍在4小时以内
        public boolean isExpired() {
            long time = SystemClock.elapsedRealtime();
            // Four hours is 60 × 60 × 1000 × 4 = 14,400,000 ms; the elapsed time since createTime
            // is compared against that limit.
            return (time - createTime) <= 60L * 60L * 1000L * 4L;
        }
    }
}
