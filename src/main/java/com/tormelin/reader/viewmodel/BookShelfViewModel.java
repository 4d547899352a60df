/*
 * Backs the bookshelf screen: it fetches the shelf from the server or from its disk cache, puts
 * one lead book first, and publishes the rows through LiveData, next to per-book actions such as
 * push toggling, deletion and corner-mark stats, plus shelf config and popup info. Opening a book
 * runs a chain: openBook looks up the local reading record and tries cached chapter files by saved
 * path, then chapter name, then chapter id. If none exists it falls back to loadChapterPage, which
 * fetches a 100-entry chapter page and hands the chosen chapter to openChapter, which uses a
 * cached zip or downloads one. The chosen chapter reaches the reader as a ReadData set on
 * chapterInfo. The updating flag keeps a second bookshelf load from starting while one is pending.
 */
package com.tormelin.reader.viewmodel;

import app.response.ProgressListener;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.config3.ApiRequest;
import app.config3.NetworkChecker;
import app.config3.ResultCodes;
import app.readdata.ReadData;

import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.BookshelfModule;
import com.tormelin.beandata.shelf.Response_1014;
import com.tormelin.beandata.shelf.Response_9071;
import com.tormelin.beandata.shelf.ShelfAdInfo;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.common.ChapterFetcher;
import com.tormelin.common.ChapterLoader;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.net.UrlCacheKeys;
import com.tormelin.reader.R;
import com.tormelin.reader.adapter.BookShelfAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookShelfViewModel extends BaseViewModel {

    /**
     * True from the moment loadBookshelf starts its network request until the response or the
     * error arrives; while it is true, further loadBookshelf calls return at once.
     */
    public boolean updating = false;

    /**
     * Rows for the shelf adapter, in the order built by buildShelfItems: a spacer row, then the
     * books, then a trailing add-book row.
     */
    private MutableLiveData<List<ShelfDataWrapper>> shelfItems;

    /**
     * All local reading records, as loaded from the database by loadBookshelf and
     * loadCachedBookshelf.
     */
    private MutableLiveData<List<ReadEntry>> bookEntries;

    private MutableLiveData<Boolean> loading;

    private MutableLiveData<Boolean> langListIsShow;

    /**
     * The chapter the reader should open; it is set by postChapter and postChapterWithOffset.
     */
    private MutableLiveData<ReadData> chapterInfo;

    private MutableLiveData<ShelfAdInfo> shelfAdInfo;

    private MutableLiveData<Response_9071> popupInfo;

    /**
     * Carries the one-time timing report from the shelf request's first upload progress event, for
     * an observer to act on.
     */
    private MutableLiveData<ReportCDData> reportData;

    /**
     * Name of the book last passed to openBook; loadChapterFromNet hands it to the preview
     * download, so it reflects the latest openBook call rather than that method's bookid argument.
     */
    private String bookName;

    /**
     * Ensures the bookshelf timing report is posted at most once per ViewModel instance.
     */
    protected boolean reportSent = false;

    /**
     * Like the other getters below, this creates its LiveData on first access; the callbacks go
     * through these getters rather than the fields, so they never post to a null field.
     */
    public MutableLiveData<List<ShelfDataWrapper>> getShelfItems() {
        if (shelfItems == null) {
            shelfItems = new MutableLiveData<>();
        }

        return shelfItems;
    }

    public MutableLiveData<List<ReadEntry>> getBookEntries() {
        if (bookEntries == null) {
            bookEntries = new MutableLiveData<>();
        }

        return bookEntries;
    }

    public MutableLiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
            // Seeded with false so that a first read never sees null.
            loading.setValue(false);
        }

        return loading;
    }

    public MutableLiveData<Boolean> getLangListIsShow() {
        if (langListIsShow == null) {
            langListIsShow = new MutableLiveData<>();
        }

        return langListIsShow;
    }

    public MutableLiveData<ReadData> getChapterInfo() {
        if (chapterInfo == null) {
            chapterInfo = new MutableLiveData<>();
        }

        return chapterInfo;
    }

    public MutableLiveData<ReportCDData> getReportData() {
        if (reportData == null) {
            reportData = new MutableLiveData<>();
        }

        return reportData;
    }

    public MutableLiveData<ShelfAdInfo> getShelfAdInfo() {
        if (shelfAdInfo == null) {
            shelfAdInfo = new MutableLiveData<>();
        }

        return shelfAdInfo;
    }

    public MutableLiveData<Response_9071> getPopupInfo() {
        if (popupInfo == null) {
            popupInfo = new MutableLiveData<>();
        }

        return popupInfo;
    }

    /**
     * Report for request code 90184 that nothing waits on, sent only for books that carry a corner
     * mark; no callback is attached, so its outcome is ignored.
     */
    public void sendCornerMarkStat(BookShelfData cdBook) {
        if (cdBook == null || cdBook.cornerMark == null) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.put("bookId", cdBook.BookId);
        String url = apiRequest.buildUrlForTag(90184);

        apiClient.newRequest()
                .setResponseClass(Void.class)
                .setUrl(url)
                .setRequestCode(90184)
                .setUseCache(true)
                .execute();
    }

    /**
     * StateType is 0 when the book's isPush is true and 1 otherwise. The callback runs only on a
     * success status, the description is toasted for every pulled response, and network errors
     * show the poor-network message without telling the caller.
     */
    public void setBookPush(BookShelfData cdBook, ActionCallback actionCallback) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.put("BookIDS", cdBook.BookId);
        apiRequest.put("StateType", cdBook.isPush ? 0 : 1);
        String url = apiRequest.buildUrlForTag(70006);

        apiClient.newRequest()
                .setResponseClass(Void.class)
                .setUrl(url)
                .setRequestCode(70006)
                .setUseCache(true)
                .setCallback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> result) {
                        if (result.StatusCode == BaseData.SUCCESS) {
                            if (actionCallback != null) {
                                actionCallback.onSuccess();
                            }
                        }

                        ToastUtil.showTextDefault(result.Description);
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.poor_network));
                    }
                })
                .execute();
    }

    /**
     * Maps a zero-based chapter index onto the server's chapter list of 100 entries per page: for
     * example, index 257 gives page 257/100+1 = 3 and position 257%100 = 57 on that page. With no
     * network it toasts and returns before callback.onStart. withHistory becomes autoScroll on the
     * resulting ReadData.
     */
    public void loadChapterPage(final String bookid, final int index, final LoadCallback callback, final boolean withHistory) {
        if (!NetworkChecker.isNetworkAvailable(AppContext.getContext())) {
            ToastUtil.showTextDefault(AppContext.application.getString(R.string.poor_network));
            return;
        }
        int pageIndex = index / 100 + 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("BookId", bookid);
        param.put("ps", 100);
        param.put("pi", pageIndex);

        // Must use the same page size of 100 as ps and the page calculation above; changing one
        // without the others picks the wrong chapter.
        int innerIndex = index % 100;

        ApiRequest ApiRequest = new ApiRequest();
        ApiRequest.addParams(param);

        // This URL also serves as the key of the on-disk cache file for the chapter list.
        String url = ApiRequest.buildUrlForTag(1007);

        // 当前请求最后缓存到本地文件
        String localPath = StorageUtils.resolvePath(StringFormatter.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));

        // onStart is called only after the network check passes; the callbacks below call onFinish
        // on each outcome they handle.
        if (callback != null) {
            callback.onStart();
        }

        // A local class so that it can capture bookid, innerIndex, callback and withHistory.
        class ChapterListCallback extends HttpCallback<BaseData<ContentResponse>> {
            @Override
            public void onPulled(BaseData<ContentResponse> contentResponseBaseData) {
                // A null body, a non-10000 status or an index past the last chapter returned calls
                // callback.onFinish and returns, so a caller that showed progress in onStart is told.
                ContentResponse contentResponse = contentResponseBaseData == null || contentResponseBaseData.StatusCode != BaseData.SUCCESS ? null : contentResponseBaseData.get();
                if (contentResponse == null || innerIndex >= contentResponse.pandanotes.size()) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }

                ContentResponse.PandaChapterInfoForBinary chapter = contentResponse.pandanotes.get(innerIndex);
                // Connects the chapter fetch back to this method's LoadCallback: both outcomes end
                // the progress, and only a loaded file is posted to chapterInfo, using the id from
                // the chapter-list entry.
                class ChapterLoadCallback extends ChapterFetcher.ChapterCallback {
                    @Override
                    public void onInvalid(String filepath, String chapterName, int chapterIndex) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onLoaded(String filepath, String chapterName, int chapterIndex) {
                        if (callback != null) {
                            callback.onFinish();
                        }

                        postChapter(filepath, chapterName, chapterIndex, bookid, chapter.id, withHistory);
                    }
                }

                // Passes the book-wide index, not innerIndex, so the ReadData carries the
                // chapter's absolute position.
                openChapter(bookid, chapter, index, new ChapterLoadCallback(), withHistory);
            }

            /**
             * A transport error only ends the progress; no toast is shown here, unlike the other
             * requests in this class.
             */
            @Override
            public void onError(int errorCode, @Nullable Throwable error) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }

        apiClient.newRequest()
                .setResponseClass(ContentResponse.class)
                .setUrl(url)
                .setCachePath(localPath)
                .setUseCache(true)
                .setRequestCode(1007)
                .setCallback(new ChapterListCallback())
                .execute();
    }

    /**
     * Looks for an already downloaded chapter under /download/<bookId>, first as chapter.name
     * (with .zip appended unless the name ends in .gif) and then as the chapter id plus .zip. It
     * downloads only when both lookups miss; for example, chapter name Ch3 with id 42 checks
     * Ch3.zip and then 42.zip.
     */
    public void openChapter(final String bookId, final ContentResponse.PandaChapterInfoForBinary chapter, final int index,
                            final ChapterFetcher.ChapterCallback callback, final boolean withHistory) {
        String cacheFilename = chapter.name;
        if (!cacheFilename.endsWith(".gif")) {
            cacheFilename += ".zip";
        }

        // Characters that cannot appear in a path are stripped from the book id before the
        // directory is built.
        String path = "/download/" + MiscUtils.removeIllegalChars(bookId);
        String zipFilePath = ChapterLoader.getValidCachedPath(path + "/" + cacheFilename);

        if (TextUtils.isEmpty(zipFilePath)) {
            zipFilePath = ChapterLoader.getValidCachedPath(path + "/" + chapter.id + ".zip");
        }

        if (!TextUtils.isEmpty(zipFilePath)) {
            // A chapter that is already cached is handed to the ChapterFetcher callback's onLoaded,
            // or posted directly when there is no callback.
            if (callback != null) {
                callback.onLoaded(zipFilePath, chapter.name, index);
            } else {
                postChapter(zipFilePath, chapter.name, index, bookId, chapter.id, withHistory);
            }
        } else {
            loadChapterFromNet(bookId, chapter, index, callback);
        }
    }

    /**
     * Wraps the file and chapter identity in a ReadData and sets it on chapterInfo; setValue,
     * unlike postValue, must be called on the main thread.
     */
    private void postChapter(String zipFilePath, String chapterName, int chapterIndex, String bookId,
                             String chapterId, boolean autoScroll) {
        ReadData readData = new ReadData(zipFilePath, chapterName, chapterIndex, null, false, bookId, chapterId);
        readData.autoScroll = autoScroll;

        getChapterInfo().setValue(readData);
    }

    /**
     * Same as postChapter but also carries a reading offset; openBook uses it when resuming from a
     * stored reading record.
     */
    private void postChapterWithOffset(String zipFilePath, String chapterName, int chapterIndex, String bookId, int offset,
                                       String chapterId, boolean autoScroll) {
        ReadData readData = new ReadData(zipFilePath, chapterName, chapterIndex, null, false, bookId, chapterId, offset);
        readData.autoScroll = autoScroll;

        getChapterInfo().setValue(readData);
    }

    /**
     * Builds /download/<bookId>/<name>.zip; openBook calls it once with the chapter name and once
     * with the chapter id.
     */
    private String buildZipPath(String bookId, String chapterName) {
        String path = "/download/" + bookId;
        return path + "/" + chapterName + ".zip";
    }

    /**
     * Brackets the work of opening a chapter: onStart before the work begins, and onFinish when it
     * ends, whether or not a chapter was found.
     */
    public interface LoadCallback {
        void onStart();

        void onFinish();
    }

    /**
     * Records the book name and sends the corner-mark stat, then resumes from the local reading
     * record when a chapter file for it is on disk. Otherwise it fetches the chapter at the shelf
     * entry's Index through loadChapterPage, passing the same loadCallback.
     */
    public void openBook(final BookShelfData bookdata, final LoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onStart();
        }

        bookName = bookdata.Name;

        sendCornerMarkStat(bookdata);

        // The record arrives through the callback and may be null, in which case no cached file is
        // tried.
        DatabaseExecutor.getInstance().queryById(bookdata.BookId, new DbResultCallback<ReadEntry>() {
            @Override
            public void onComplete(ReadEntry data) {
                // 优先 读取记录中的文件缓存序号
                boolean loaded = false;

                // 尝试读取记录中的文件缓存序号
                if (data != null) {
                    // The saved file path wins when it still exists on disk; the stored offset is
                    // narrowed from long to int for the ReadData.
                    if (!TextUtils.isEmpty(data.filePath) && new File(data.filePath).exists()) {
                        postChapterWithOffset(data.filePath, data.chapterName, data.chapterIndex, data.bookId,
                                (int) data.offset, data.chapterId, true);

                        if (loadCallback != null) {
                            loadCallback.onFinish();
                        }
                        loaded = true;
                    } else {
                        // 尝试根据章节名读取文件缓存序号
                        String zipFilePath = ChapterLoader.getValidCachedPath(buildZipPath(data.bookId, data.chapterName));
                        // The lookups by chapter name and by chapter id each log and swallow any
                        // exception, so a failure falls through to the next step.
                        try {
                            if (!TextUtils.isEmpty(zipFilePath)) {
                                if (new File(zipFilePath).exists()) {
                                    postChapterWithOffset(zipFilePath, data.chapterName, data.chapterIndex, data.bookId,
                                            (int) data.offset, data.chapterId, true);
                                    if (loadCallback != null) {
                                        loadCallback.onFinish();
                                    }
                                    loaded = true;
                                }
                            }
                        } catch (Throwable e) {
                            Logger.logException(e);
                        }

                        if (!loaded) {// 尝试根据章节id读取文件缓存序号
                            zipFilePath = ChapterLoader.getValidCachedPath(buildZipPath(data.bookId, data.chapterId));
                            try {
                                if (!TextUtils.isEmpty(zipFilePath)) {
                                    if (new File(zipFilePath).exists()) {
                                        postChapterWithOffset(zipFilePath, data.chapterName, data.chapterIndex, data.bookId,
                                                (int) data.offset, data.chapterId, true);
                                        if (loadCallback != null) {
                                            loadCallback.onFinish();
                                        }
                                        loaded = true;
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.logException(e);
                            }
                        }
                    }
                }

                // withHistory is true only when a reading record existed, so autoScroll is set on
                // the fetched chapter only for books that were read before.
                if (!loaded) {
                    // 再尝试最后一个阅读章节
                    loadChapterPage(bookdata.BookId, bookdata.Index, loadCallback, data != null);
                }
            }
        });
    }

    /**
     * Refreshes the shelf: the local reading records go to bookEntries, and the shelf request runs
     * with its response stored in a cache file named from the URL. It returns early depending on
     * ClickUtils.isRapidClick(10, 2000), and while a previous load is still pending.
     */
    public void loadBookshelf() {
        if (!ClickUtils.isRapidClick(10, 2000)) {
            return;
        }

        if (updating) {
            return;
        }

        // Set before the request goes out and reset in both onPulled and onError.
        updating = true;

        // The database load runs independently of the network request below, and its result does
        // not affect the shelf rows.
        DatabaseExecutor.getInstance().loadAll(new DbResultCallback<List<ReadEntry>>() {
            @Override
            public void onComplete(List<ReadEntry> data) {
                if (data != null) {
                    getBookEntries().setValue(data);
                }
            }
        });

        ApiRequest ApiRequest = new ApiRequest();
        // Uses the same URL and cache-file derivation as loadCachedBookshelf, which reads this
        // file back.
        String url = ApiRequest.buildUrlForTag(ResultCodes.BOOKSHELF);
        // 当前请求最后缓存到本地文件
        String localPath = StorageUtils.resolvePath(StringFormatter.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));

        apiClient.newRequest()
                .setResponseClass(BookshelfModule.class)
                .setUrl(url)
                .setRequestCode(ResultCodes.BOOKSHELF)
                .setCachePath(localPath)
                .setUseCache(true)
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long currentPos) {

                        // Only the first upload progress event posts a report; postValue can be
                        // called from any thread.
                        if (!reportSent) {
                            reportSent = true;
                            getReportData().postValue(new ReportCDData(20000010L, 8, currentPos));
                        }
                    }

                    @Override
                    public void onDownload(long l) {

                    }
                })
                .setCallback(new HttpCallback<BaseData<BookshelfModule>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<BookshelfModule> result) {
                        // get() gives null for an empty ResponseObject, which loadCachedShelf skips;
                        // updating is reset afterwards whatever the status.
                        if (result != null && result.StatusCode == BaseData.SUCCESS) {
                            BookshelfModule bookshelfModule = result.get();

                            // Passing cached as false lets buildShelfItems publish the shelf ad
                            // info from this fresh response.
                            loadCachedShelf(bookshelfModule, false);
                        }

                        updating = false;
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.poor_network));

                        updating = false;
                    }
                })
                .execute();
    }

    /**
     * Publishes the language-list flag, then asks the database for the reading-record list and
     * uses the first entry's bookId as the book to lead the shelf; with no usable entry, Tops
     * decide the lead book instead.
     */
    private void loadCachedShelf(BookshelfModule bookshelfModule, boolean cached) {
        if (bookshelfModule == null) {
            return;
        }

        getLangListIsShow().postValue(bookshelfModule.langListIsShow);

        DatabaseExecutor.getInstance().queryList(new DbResultCallback<List<ReadEntry>>() {
            @Override
            public void onComplete(List<ReadEntry> data) {
                if (data == null || data.isEmpty()) {
                    buildShelfWithTops(bookshelfModule, cached);
                    return;
                }

                ReadEntry readEntry = data.get(0);
                if (readEntry == null) {
                    buildShelfWithTops(bookshelfModule, cached);
                    return;
                }

                buildShelfRemovingBook(readEntry.bookId, bookshelfModule, cached);
            }
        });
    }

    /**
     * With no reading record, the first Tops entry becomes the lead book and the remaining Tops go
     * ahead of BookSelves. For example, Tops [A,B] and BookSelves [C] give BookSelves [B,C], and
     * buildShelfItems then puts A back at index 0 for A, B, C.
     */
    private void buildShelfWithTops(BookshelfModule bookshelfModule, boolean cached) {
        BookShelfData topBook = null;
        if (bookshelfModule.Tops != null && !bookshelfModule.Tops.isEmpty()) {
            // remove changes the module's own list in place, as the later steps do, so one module
            // object should not be built into a shelf twice.
            topBook = bookshelfModule.Tops.remove(0);
        }

        // Both BookSelves and Tops are checked for null before merging.
        if (bookshelfModule.BookSelves != null && bookshelfModule.Tops != null && !bookshelfModule.Tops.isEmpty()) {
            bookshelfModule.BookSelves.addAll(0, bookshelfModule.Tops);
        }

        buildShelfItems(bookshelfModule, topBook, cached);
    }

    /**
     * bookId：最近阅读的书籍Id，该书会被放到书架最前面
     */
    private void buildShelfRemovingBook(String bookId, BookshelfModule bookshelfModule, boolean cached) {
        // Tops, when present, are merged into the front of BookSelves; this and the lookup below
        // assume BookSelves is non-null and that each BookId is non-null.
        if (bookshelfModule.Tops != null) {
            bookshelfModule.BookSelves.addAll(0, bookshelfModule.Tops);
        }

        // The match on BookId ignores case and the first match is moved; if nothing matches, the
        // first shelf entry becomes the lead book. For example, BookSelves [X,Y,Z] with record id
        // y removes Y, and buildShelfItems yields Y, X, Z.
        BookShelfData topBook = null;
        for (BookShelfData bookShelfData : bookshelfModule.BookSelves) {
            if (bookShelfData.BookId.equalsIgnoreCase(bookId)) {
                topBook = bookShelfData;
                break;
            }
        }

        if (topBook != null) {
            bookshelfModule.BookSelves.remove(topBook);
        } else {
            if (!bookshelfModule.BookSelves.isEmpty()) {
                topBook = bookshelfModule.BookSelves.remove(0);
            }
        }

        buildShelfItems(bookshelfModule, topBook, cached);
    }

    /**
     * Final row order: one TYPE_SPACE header, the lead book, the other books in order, then an
     * add-book placeholder, so three books give five rows. The same list goes to this ViewModel's
     * shelfItems and to the shared BookShelfRepository LiveData.
     */
    private void buildShelfItems(BookshelfModule bookshelfModule, BookShelfData topBook, boolean cached) {
        ArrayList<ShelfDataWrapper> result = new ArrayList<>();

        if (topBook != null) {
            // The lead book is put back into BookSelves itself, so the module's list is changed in
            // place.
            bookshelfModule.BookSelves.add(0, topBook);
        }

        for (BookShelfData book : bookshelfModule.BookSelves) {
            ShelfDataWrapper item = new ShelfDataWrapper();
            item.bookShelfData = book;
            item.clientType = BookShelfAdapter.ViewType.TYPE_BOOK;
            result.add(item);
        }

        // 添加 添加书籍 类型的 item
        ShelfDataWrapper addBookData = new ShelfDataWrapper();
        addBookData.bookShelfData = new BookShelfData();
        addBookData.bookShelfData.isAddType = true;
        // The add-book row shares TYPE_BOOK with the real books and is told apart only by
        // isAddType on its empty BookShelfData.
        addBookData.clientType = BookShelfAdapter.ViewType.TYPE_BOOK;
        result.add(addBookData);

        // 顶部模块
        ShelfDataWrapper topShelfData = new ShelfDataWrapper();
        topShelfData.clientType = BookShelfAdapter.ViewType.TYPE_SPACE;
        // Inserted at index 0 after every other row is added, so the header is always the first
        // row.
        result.add(0, topShelfData);

        getShelfItems().postValue(result);

        BookShelfRepository.bookShelfLiveData.postValue(result);

        // Ad info is published only when the shelf comes from a network response; a build from the
        // disk cache keeps the previous ad value.
        if (!cached) {
            getShelfAdInfo().postValue(bookshelfModule.shelfAdInfo);
        }
    }

    /**
     * Downloads the chapter through PreviewCache using bookName from the latest openBook. An empty
     * path is reported as onInvalid with an empty file path, and nothing is reported when callback
     * is null.
     */
    private void loadChapterFromNet(String bookid, final ContentResponse.PandaChapterInfoForBinary chapterInfo, final int index, final ChapterFetcher.ChapterCallback callback) {
        PreviewCache.loadPreviewAsync(bookid, chapterInfo.id, bookName, chapterInfo.name,
                new PreviewCache.OnFileReady() {
                    @Override
                    public void onFileReady(String zip_filePath) {

                        if (callback != null) {
                            if (!TextUtils.isEmpty(zip_filePath)) {
                                callback.onLoaded(zip_filePath, chapterInfo.name, index);
                            } else {
                                callback.onInvalid("", chapterInfo.name, index);
                            }
                        }
                    }
                }, false);
    }

    /**
     * On a success status, onSuccess receives the first response object, which is null for an
     * empty ResponseObject; any other status is silent, and a network error only shows a toast.
     */
    public void loadShelfConfig(DataCallback callback) {
        ApiRequest ApiRequest = new ApiRequest();
        String url = ApiRequest.buildUrlForTag(1014);

        apiClient.newRequest()
                .setResponseClass(Response_1014.class)
                .setUrl(url)
                .setRequestCode(1014)
                .setUseCache(true)
                .setCallback(new HttpCallback<BaseData<Response_1014>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_1014> result) {
                        if (result.StatusCode == BaseData.SUCCESS) {
                            if (callback != null) {
                                callback.onSuccess(result.get());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.poor_network));
                    }
                })
                .execute();
    }

    /**
     * Rebuilds the shelf from the file that loadBookshelf writes, reading it on the calling thread
     * with expiry ignored. It passes cached as true, so shelf ad info is not republished; nothing
     * happens when the file yields no data or an empty ResponseObject.
     */
    public void loadCachedBookshelf() {
        DatabaseExecutor.getInstance().loadAll(new DbResultCallback<List<ReadEntry>>() {
            @Override
            public void onComplete(List<ReadEntry> data) {
                if (data != null) {
                    getBookEntries().setValue(data);
                }
            }
        });

        ApiRequest ApiRequest = new ApiRequest();
        String url = ApiRequest.buildUrlForTag(ResultCodes.BOOKSHELF);
        // 当前请求最后缓存到本地文件
        String localPath = StorageUtils.resolvePath(StringFormatter.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));

        // With setSynchronous(true), getCacheData returns the parsed cache directly instead of
        // through a callback.
        BaseData<BookshelfModule> baseData = HttpCacheHelper.INSTANCE.<BaseData<BookshelfModule>>newBuilder()
                .setDataClass(BookshelfModule.class)
                .setIgnoreExpiry(true)
                .setCacheKey(localPath)
                .setSynchronous(true)
                .getCacheData();

        if (baseData != null) {
            if (baseData.ResponseObject != null && baseData.ResponseObject.size() > 0) {
                loadCachedShelf(baseData.ResponseObject.get(0), true);
            }
        }
    }

    /**
     * Posts a value in every case: the popup data on a success status, which is null for an empty
     * payload, and null on any other status or on a network error, so an observer hears back once
     * per call.
     */
    public void loadPopupInfo() {
        ApiRequest ApiRequest = new ApiRequest();
        String url = ApiRequest.buildUrlForTag(9071);

        apiClient.newRequest()
                .setResponseClass(Response_9071.class)
                .setUrl(url)
                .setRequestCode(9071)
                .setUseCache(true)
                .setCallback(new HttpCallback<BaseData<Response_9071>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_9071> result) {
                        if (result.StatusCode == BaseData.SUCCESS) {
                            getPopupInfo().postValue(result.get());
                        } else {
                            getPopupInfo().postValue(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.poor_network));
                        getPopupInfo().postValue(null);
                    }
                })
                .execute();
    }

    /**
     * Holds the ViewModel's lock while the request is built and started. bookId is sent as given
     * with type 3, and on a network error the poor-network text is both toasted and passed to the
     * callback.
     */
    public synchronized void deleteBooks(String bookId, ActionCallback callback) {
        ApiRequest ApiRequest = new ApiRequest();
        ApiRequest.put("bookIds", bookId);
        ApiRequest.put("type", 3);

        String url = ApiRequest.buildUrlForTag(ResultCodes.REMOVE_BOOKS);

        apiClient.newRequest()
                .setResponseClass(Void.class)
                .setUrl(url)
                .setRequestCode(ResultCodes.REMOVE_BOOKS)
                .setUseCache(true)
                .setCallback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> result) {
                        // A non-success status passes the server description to the callback
                        // without a toast, unlike setBookPush.
                        if (result.StatusCode == BaseData.SUCCESS) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(result.Description);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable error) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.poor_network));
                        if (callback != null) {
                            callback.onError(AppContext.application.getString(R.string.poor_network));
                        }
                    }
                })
                .execute();

    }

}
