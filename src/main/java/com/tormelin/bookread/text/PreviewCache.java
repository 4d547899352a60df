/*
 * Works out which file a reader should show for a chapter preview. Each user and book gets a
 * folder under the storage root holding the cached preview response (_20018.nd), amount-not-enough
 * records (_20002.nd) and plain .txt guide text. loadPreviewDefault retries every 800 ms until the
 * view model holds the chapter list; it and loadPreviewWithCallback then reach loadPreviewAsync.
 * That method runs fetchPreviewData under one shared lock, away from the UI thread, and posts the
 * resulting path back. fetchPreviewData reuses a fresh cached response or asks the server, then
 * either downloads the chapter archive or writes guide text. Coin values from each response are
 * stored per account, and a change stamps a new cache time that invalidates older cached files.
 */
package com.tormelin.bookread.text;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Action_20018_Response;
import com.tormelin.beandata.response.Response20018Wrapper;
import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.common.ChapterPathResolver;
import com.tormelin.common.ShowJsonHelper;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.JsonResolver;

import app.chapter.BookInfo2;
import app.chapter.ChapterItem;
import file.io.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理章节试读功能的缓存文件
 */
public class PreviewCache {

    /**
     * 请求章节试读的协议号
     */
    public static final int PREVIEW_ACTION_CODE = 20018;
    /**
     * 试读存放的文件名子
     */
    private static final String PREVIEW_FILE_SUFFIX = "_" + PREVIEW_ACTION_CODE + ".nd";
    /**
     * 额度不足的协议
     */
    public static final int AMOUNT_NOT_ENOUGH_ACTION_CODE = 20002;
    /**
     * 请求章节接口发生额度不足时，缓存的文件后缀
     */
    private static final String AMOUNT_FILE_SUFFIX = "_" + AMOUNT_NOT_ENOUGH_ACTION_CODE + ".nd";
    /**
     * 试读文件的根目录
     */
    public static final String PREVIEW_DIR = "preview";
    /**
     * 章节试读的文本文件后缀
     */
    private static final String TEXT_FILE_SUFFIX = ".txt";
    /**
     * 记录章节可用时间
     */
    public static final String CACHE_AVAILABLE_TIME_KEY = "PREVIEW_CACHE_AVAILABLE_TIME";
    /**
     * 用户金币的变化
     */
    private static final String RELATED_COIN_KEY = "PREVIEW_PREVIEW_RELATE_COIN";

    /**
     * 120,000 ms; isCacheExpired compares a file's last-modified time against this window.
     */
    private static final long CACHE_VALID_DURATION = 2 * 60 * 1000; // 2分钟有效时间
    /**
     * Single monitor shared through getLock, so preview loads started from different places run
     * one at a time.
     */
    private static Object lock = new Object();

    /**
     * forceFresh is true from showPreviewFile and false from loadPreviewWithCallback; with false,
     * a still-valid cached response file can be reused.
     */
    public static void loadPreviewAsync(
            final String bookId,
            final String chapterId,
            final String bookName,
            final String chapterName,
            final OnFileReady callback,
            boolean forceFresh) {

        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                final String result;
                // Holding the lock for the whole load keeps two loads from writing the same
                // preview folder at once.
                synchronized (getLock()) {
                    result = loadPreviewPath(bookName, chapterName, bookId, chapterId, forceFresh);
                }
                // The result is delivered on the UI thread through UiTasks. An empty string means
                // neither a download nor a guide text file was produced.
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs on the UI side, so a null callback still lets the
                        // load and its caching side effects finish.
                        if (callback != null) {
                            callback.onFileReady(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据试读章节，显示已经地下载的试读章节
     *
     * @param bookId             书籍ID
     * @param chapterData        章节信息
     * @param viewModel          ViewModel
     * @param readChapterActivity 当前的阅读的Activity
     */
    private static void showPreviewFile(
            final String bookId,
            final ChapterItem chapterData,
            final ReadChapterViewModel viewModel,
            final TextViewerActivity readChapterActivity) {

        // Without chapter info there is no chapter id or name to build the request and file paths
        // from, so nothing is shown and no wait indicator is left on screen.
        if (chapterData == null || chapterData.chapterInfo == null || viewModel == null) {
            return;
        }

        if (readChapterActivity != null) {
            readChapterActivity.showWait();
        }

        // Only a weak reference is captured, so a slow network load does not keep a closed
        // activity alive.
        WeakReference<TextViewerActivity> activityRef = new WeakReference<>(readChapterActivity);

        loadPreviewAsync(
                bookId,
                chapterData.chapterInfo.id,
                viewModel.getBookName(),
                chapterData.chapterInfo.name,
                new OnFileReady() {
                    @Override
                    public void onFileReady(String filePath) {
                        TextViewerActivity activity = activityRef.get();
                        // If the activity has been collected, the produced file simply stays on
                        // disk for a later load.
                        if (activity == null) {
                            return;
                        }

                        activity.hideWait();
                        // filePath may be empty when nothing could be produced; it is handed over
                        // unchanged.
                        activity.changeFilePath(filePath);
                        activity.resumeAutoPlay();
                    }
                },
                true
        );
    }

    /**
     * 记录章节可以访问的时间
     */
    public static void saveCacheTime() {
        String key = getCacheTimeKey();

        // Truncates to whole seconds, e.g. 1,234,567 ms is stored as 1,234,000 ms.
        long time = System.currentTimeMillis() / 1000 * 1000; // 精确到秒

        AppPrefs.getInstance().putLong(key, time);
    }

    /**
     * 记录用户金币，金币变化时更新章节可访问时间
     *
     * @param coin     coin
     * @param giftCoin giftCoin
     */
    public static void saveRelatedCoin(final int coin, final int giftCoin) {
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        // The key is per account; with no logged-in user the suffix is "0", so all anonymous
        // sessions share one record.
        String key = RELATED_COIN_KEY + "_" + (userInfo == null ? "0" : userInfo.account);

        String oldValue = AppPrefs.getInstance().getString(key, "");
        String current = coin + "_" + giftCoin;

        // The first value seen for an account (blank old value) only records the coins. A later
        // difference, e.g. "10_0" becoming "5_0", stamps a new cache time, and isCacheExpired then
        // treats every file modified before it as expired.
        if (!StringUtils.isBlank(oldValue) && !current.equals(oldValue)) {
            saveCacheTime();// 金币变化后，重新更新该时间
        }

        AppPrefs.getInstance().putString(key, current);
    }

    /**
     * 将返回的人工导读信息，保存到一个txt文件上
     *
     * @param bookName 书籍名称
     * @param chapName 章节名称
     * @param fewLines 导读信息，为空时保存章节名称
     * @return 保存后的文件路径
     */
    public static String saveFewLinesToFile(String bookName, String chapName, String fewLines) {
        String bookDir = getBookDir(bookName);
        // Chapter names are sanitised for the file system, so two names that differ only in
        // removed characters map to the same file.
        String fileName = MiscUtils.removeIllegalChars(chapName) + TEXT_FILE_SUFFIX;
        String filePath = bookDir + fileName;

        // An empty guide text falls back to the chapter name, so the file is never written empty.
        if (TextUtils.isEmpty(fewLines)) {
            fewLines = chapName;
        }

        File file = new File(filePath);
        // When a file of the same length already exists, only its timestamp is refreshed. That
        // keeps it inside the validity window without rewriting; if touching fails, the text is
        // written again.
        if (file.exists()
                && file.length() == fewLines.length()
                && file.setLastModified(System.currentTimeMillis())) {
            return filePath;
        }

        FileUtils.writeStringToFile(fewLines, filePath);

        return filePath;
    }

    static Object getLock() {
        return lock;
    }

    /**
     * Entered from the delayed runnable in scheduleRetry with the remaining try count already
     * reduced by one.
     */
    static void retryLoadPreview(
            final int maxTryTimes,
            final String bookId,
            final int chapIndex,
            final ReadChapterViewModel viewModel,
            final TextViewerActivity readChapterActivity) {
        loadPreview(
                maxTryTimes,
                bookId,
                chapIndex,
                viewModel,
                readChapterActivity
        );
    }

    /**
     * 加载试读信息
     *
     * @param bookName   bookName
     * @param chapName   chapName
     * @param bookId     bookId
     * @param chapId     chapID
     * @param forceFresh 是否强制下载新的数据
     * @return 下载后，返回的文件路径
     */
    static String loadPreviewPath(String bookName, String chapName,
                                  String bookId, String chapId, boolean forceFresh) {
        // Callers are expected to hold getLock, as loadPreviewAsync does.
        return fetchPreviewData(bookName, chapName, bookId, chapId, forceFresh);
    }

    /**
     * 加载试读信息
     *
     * @param maxTryTimes        重试次数
     * @param bookId             书籍ID
     * @param chapterIndex       章节位置
     * @param viewModel          ViewModel
     * @param readChapterActivity 当前的Activity
     */
    private static void loadPreview(
            final int maxTryTimes,
            final String bookId,
            final int chapterIndex,
            final ReadChapterViewModel viewModel,
            final TextViewerActivity readChapterActivity) {

        if (viewModel == null) {
            return;
        }

        // The chapter list may still be loading asynchronously, so a null value means "try again
        // later" rather than failure.
        BookInfo2 book = viewModel.getChapterCacheLiveData().getValue();
        if (book == null) {// 异步加载
            scheduleRetry(maxTryTimes, bookId, chapterIndex, viewModel, readChapterActivity);
            return;
        }

        // A missing index is treated like an unloaded list, since the list may still be filling
        // in.
        ChapterItem chapData = book.findChapterByIndex(chapterIndex);
        if (chapData == null) {// 异步加载
            scheduleRetry(maxTryTimes, bookId, chapterIndex, viewModel, readChapterActivity);
            return;
        }

        // Reached only once the chapter is known; this path always forces a fresh request.
        showPreviewFile(bookId, chapData, viewModel, readChapterActivity);
    }

    /**
     * Both branches delete recursively. The empty or "null" name case removes the parent of the
     * computed book directory rather than a single book folder.
     */
    public static void clearBookCache(String bookName) {
        String bookDir = getBookDir(bookName);

        // 删除书籍试读的信息
        if (TextUtils.isEmpty(bookName) || "null".equalsIgnoreCase(bookName)) {
            FileUtils.deleteRecursively(new File(bookDir).getParentFile());
        } else {
            FileUtils.deleteRecursively(new File(bookDir));
        }
    }

    /**
     * 清除所有试读文件
     */
    public static void clearPreviewCache() {
        String dir = getPreviewRootDir();
        // Removes every account's preview data, not only the current user's.
        FileUtils.deleteRecursively(new File(dir));
    }

    /**
     * 删除额度不足时缓存的章节文件及对应的文本文件
     *
     * @param bookName     书名
     * @param chapterName  章节名称
     */
    public static void deleteChapterCache(String bookName, String chapterName) {
        String amountFilePath = getAmountFilePath(bookName, chapterName);
        new File(amountFilePath).delete();
        // Derives the matching text file by swapping suffixes, e.g. ".../Ch1_20002.nd" becomes
        // ".../Ch1.txt".
        String textFile = amountFilePath.replace(AMOUNT_FILE_SUFFIX, TEXT_FILE_SUFFIX);
        new File(textFile).delete();
    }

    /**
     * 删除试读缓存的文件
     *
     * @param bookName 书名
     * @param chapName 章节名称
     */
    public static void deletePreviewFile(String bookName, String chapName) {
        String path = getPreviewFilePath(bookName, chapName);
        // getPreviewFilePath always builds a string, so the null check never skips; any exception
        // from delete is only logged.
        if (path != null) {
            try {
                File file = new File(path);
                file.delete();
            } catch (Throwable e) {
                DebugLog.error(e);
            }
        }
    }

    private static void scheduleRetry(
            final int maxTryTimes,
            final String bookId,
            final int chapIndex,
            final ReadChapterViewModel viewModel,
            final TextViewerActivity readChapterActivity) {

        // A count of zero ends retrying. Without an activity there is no view to post the delay
        // on, so nothing is scheduled.
        if (maxTryTimes <= 0 || readChapterActivity == null) {
            return;
        }

        // Starting from loadPreviewDefault's count of 5, at most five retries follow the first
        // attempt, spanning about 4 seconds.
        int delayTime = 800;

        // Posting on the decor view runs the retry on the UI thread, where the view model's
        // current value is read again.
        readChapterActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                retryLoadPreview(
                        maxTryTimes - 1,
                        bookId,
                        chapIndex,
                        viewModel,
                        readChapterActivity
                );
            }
        }, delayTime);
    }

    @NonNull
    private static String getBookDir(String bookName) {
        // Layout: root/preview/<user id>/<sanitized book>/. The segment is the user's id (what MainActivity keeps in
        // CommonPrefs' account), not that pref: UserManager stores the whole user JSON there, too long for a name.
        return getPreviewRootDir() + getBaseDir() + MiscUtils.removeIllegalChars(bookName) + File.separator;
    }

    /**
     * Returns a path relative to the storage root, e.g. bookId "42" and chapter "Ch1" give
     * "/download/42/Ch1.zip". Only the book id is sanitised here; the resolved path is sanitised
     * at download time.
     */
    public static String getDownloadPath(String bookId, String chapName) {
        return "/download/" + MiscUtils.removeIllegalChars(bookId) + "/" + chapName + ".zip";
    }

    /**
     * 获取额度不足时返回的人工导读文本
     *
     * @param amountNotEnough 额度不足的信息
     * @param chapName        章节名称
     * @return 导读文本，没有时返回章节名称
     */
    public static String resolveFewLines(Response_20002_AmountNotEnough amountNotEnough, String chapName) {
        // A null response, or a blank guide text, yields the chapter name instead, so callers
        // always get printable text.
        String fewLines = amountNotEnough == null ? null : amountNotEnough.fewLines;
        if (StringUtils.isBlank(fewLines)) {
            fewLines = chapName;
        }

        return fewLines;
    }

    /**
     * Same folder and sanitised chapter name as the .txt and preview files; only the suffix
     * differs.
     */
    public static String getAmountFilePath(String bookName, String chapName) {
        String bookDir = getBookDir(bookName);
        String fileName = MiscUtils.removeIllegalChars(chapName) + AMOUNT_FILE_SUFFIX;
        String filePath = bookDir + fileName;
        return filePath;
    }

    /**
     * Maps a guide text path to its amount record, e.g. ".../Ch1.txt" to ".../Ch1_20002.nd"; any
     * other extension gives an empty string rather than a wrong path.
     */
    public static String toAmountFilePath(String amountTextFile) {
        if (!amountTextFile.endsWith(TEXT_FILE_SUFFIX)) {
            return "";
        }
        return amountTextFile.replace(TEXT_FILE_SUFFIX, AMOUNT_FILE_SUFFIX);
    }

    /**
     * 获取获取缓存记录的Key = PREVIEW_CACHE_AVAILABLE_TIME_Account
     *
     * @return 返回增缓存的key
     */
    private static String getCacheTimeKey() {
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        return CACHE_AVAILABLE_TIME_KEY + "_" + (userInfo == null ? "0" : userInfo.account);
    }

    public static long getCacheTime() {
        String key = getCacheTimeKey();
        // Returns 0 when nothing was recorded for the account, which isCacheExpired treats as no
        // cut-off.
        return AppPrefs.getInstance().getLong(key, 0);
    }

    private static String getPreviewRootDir() {
        // Shared by every account; the per-user segment comes from getBaseDir.
        return StorageUtils.getInstance().getRootDir() + File.separator + PREVIEW_DIR + File.separator;
    }

    /**
     * 获取试读信息的存储路径
     *
     * @param bookName 书籍名称
     * @param chapName 章节名称
     * @return 该章节试读信息的存储文件路径
     */
    public static String getPreviewFilePath(String bookName, String chapName) {
        String bookDir = getBookDir(bookName);
        String fileName = MiscUtils.removeIllegalChars(chapName) + PREVIEW_FILE_SUFFIX;
        String filePath = bookDir + fileName;
        return filePath;
    }

    /**
     * Same mapping as toAmountFilePath but to the preview response suffix, e.g. ".../Ch1.txt" to
     * ".../Ch1_20018.nd".
     */
    public static String toPreviewFilePath(String amountTextFile) {
        if (!amountTextFile.endsWith(TEXT_FILE_SUFFIX)) {
            return "";
        }
        return amountTextFile.replace(TEXT_FILE_SUFFIX, PREVIEW_FILE_SUFFIX);
    }

    public static String getBaseDir() {
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        // Uses the numeric user id; with no user the segment is empty, so files land directly
        // under the preview root.
        String account = userInfo == null ? "" : String.valueOf(userInfo.userId);
        return account + File.separator;
    }

    /**
     * A plain substring test on any account's preview root, unlike isInStorageDir, which requires
     * the current account's folder as a prefix.
     */
    public static boolean isInPreviewDir(String filePath) {
        String rootPath = getPreviewRootDir();
        return filePath.contains(rootPath);
    }

    /**
     * 判断试读过期，需要重新请求
     *
     * @param createTime 创建时间
     * @return true： 表示过期，需要重新下载
     */
    public static boolean isCacheExpired(long createTime) {
        // A zero or negative time, as File.lastModified gives for a missing file, always counts as
        // expired.
        if (createTime <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();

        // Example: a file modified at 1,000,000 ms is expired at 1,130,000 ms because 130,000
        // exceeds 120,000. A creation time in the future is not expired by this test.
        if (now > createTime && (now - createTime) > CACHE_VALID_DURATION) {
            return true;
        }
        long cacheTime = getCacheTime();
        // A balance change recorded after the file was written outdates it even inside the
        // two-minute window.
        if (cacheTime > 0 && cacheTime > createTime) {
            return true;// 缓存记录超时，直接从新下载
        }
        return false;
    }

    /**
     * 判断当前的文件是否为Cache文件
     *
     * @param currFilePath 当前的文件路径
     * @return true：位于当前账号的试读缓存目录下
     */
    public static boolean isInStorageDir(String currFilePath) {
        if (TextUtils.isEmpty(currFilePath)) {
            return false;
        }
        // Without a user the prefix is the preview root itself, so every preview file matches.
        String cacheDir = getPreviewRootDir() + getBaseDir();
        return currFilePath.startsWith(cacheDir);
    }

    private static String fetchPreviewData(
            String bookName,
            String chapName,
            String bookId,
            String chapId,
            boolean forceFresh) {
        final String filePath = getPreviewFilePath(bookName, chapName);

        Response20018Wrapper cacheData = null;
        // The cache is read only when not forced and the file is both present and not expired; a
        // read failure just falls through to the network.
        if (!forceFresh && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && !isCacheExpired(file.lastModified())) {
                try {
                    cacheData = HttpCacheHelper.INSTANCE.<Response20018Wrapper>newBuilder()
                            .setDataClass(Response20018Wrapper.class)
                            .setResolver(JsonResolver.class)
                            .setSynchronous(true)
                            .setCacheKey(filePath)
                            .getCacheData();
                } catch (Exception e) {
                    cacheData = null;
                }
            }
        }

        Response20018Wrapper netData = null;
        // Status 10000 is the only code accepted as success. Any other code, or no cache, triggers
        // a synchronous request that also saves the response to filePath.
        if (cacheData == null || cacheData.StatusCode != 10000) {
            Map<String, String> params = new HashMap<>();
            params.put("BookId", bookId);
            params.put("ChapterId", chapId);
            String requestUrl = ShowJsonHelper.buildJsonRequest(PREVIEW_ACTION_CODE, params);
            try {
                netData = HttpHelper.Companion.getInstance()
                        .<Response20018Wrapper>newBuilder()
                        .responseClass(Response20018Wrapper.class)
                        .url(requestUrl)
                        .setTag(PREVIEW_ACTION_CODE)
                        .setFilePath(filePath)
                        // Asked only when the file above is missing or stale (a balance changed since): not answered from it.
                        .useCache(false)
                        .saveCache(true)
                        .resolver(JsonResolver.class)
                        .sync(true)
                        .execute();
            } catch (Exception e) { // 网络异常
                cacheData = null;
            }
        }

        String filePathName = "";
        // A successful network answer wins; otherwise the cached one is used, which is still null
        // when the cache was skipped.
        final BaseData responseData = netData != null && netData.StatusCode == 10000 ? netData : cacheData;
        if (responseData != null && responseData.StatusCode == 10000 && responseData.ResponseObject != null && !responseData.ResponseObject.isEmpty()) {
            try {
                // Only the first element of the response list is used.
                Action_20018_Response obj = (Action_20018_Response) responseData.ResponseObject.get(0);
                if (obj == null) {
                    return filePathName;
                }

                // Recording coins here can stamp a new cache time, expiring files older than this
                // response.
                PreviewCache.saveRelatedCoin(obj.money, obj.giftMoney);

                // The archive is downloaded when the chapter is bought, or when no
                // amount-not-enough block came back, and a URL is present; everything else gets
                // guide text.
                if ((obj.hasBought || obj.forAmountNotEnough == null) && !TextUtils.isEmpty(obj.downloadUrl)) {
                    try {
                        String destDir = PreviewCache.getDownloadPath(bookId, chapName);
                        DownResponseData header = HttpHelper.Companion.getInstance()
                                .newBuilder()
                                .responseClass(String.class)
                                .url(obj.downloadUrl)
                                .setFilePath(MiscUtils.removeIllegalChars(StorageUtils.resolvePath(destDir)))
                                .showLoading(false)
                                .sync(true)
                                .download();
                        // The book's preview folder is cleared only after a successful download,
                        // so a failed download keeps the old preview files.
                        if (header != null && header.isSuccess()) {
                            // 清除之前缓存的内容
                            PreviewCache.clearBookCache(bookName);
                            // filePathName stays empty if the download fails; download exceptions
                            // are reported to analytics with the chapter id and the current
                            // record.
                            filePathName = ChapterPathResolver.resolveChapterPath(destDir, chapName);
                        }
                    } catch (Throwable e) {
                        try {
                            HashMap<String, Object> extraMap = new HashMap<String, Object>();
                            extraMap.put("bizChapterId", chapId);
                            AnalyticsFacade.reportAppClientBiz(
                                    "ChapterParseError",
                                    Log.getStackTraceString(e),
                                    obj.downloadUrl,
                                    RecordManager.getInstance().getCurrentRecord(),
                                    "", extraMap);
                        } catch (Throwable t2) {
                            Logger.logException(t2);
                        }
                    }
                } else {

                    // The guide text, or the chapter name if it is blank, is saved as .txt and
                    // that path is returned.
                    String fewLine = PreviewCache.resolveFewLines(obj.forAmountNotEnough, chapName);
                    filePathName = PreviewCache.saveFewLinesToFile(
                            bookName,
                            chapName,
                            fewLine);
                }
            } catch (Throwable e) {
                // Any failure while reading the response is logged and leaves whatever path was
                // set so far, possibly empty.
                Logger.logException(e);
            }
        }
        return filePathName;
    }

    /**
     * 加载预览
     *
     * @param chapterIndex       章节的位置
     * @param viewModel          viewModel
     * @param baseActivity 读当前的界面
     */
    public static void loadPreviewDefault(
            final String bookId,
            final int chapterIndex,
            final ReadChapterViewModel viewModel,
            final TextViewerActivity baseActivity) {
        // Five is the retry budget used while the chapter list is still loading.
        loadPreview(5, bookId, chapterIndex, viewModel, baseActivity);
    }

    /**
     * 加载预览
     *
     * @param bookId          bookId
     * @param chapId          chapId
     * @param bookName        bookName
     * @param chapName        chapName
     * @param onPreviewRead   onPreviewRead
     */
    public static void loadPreviewWithCallback(
            final String bookId,
            final String chapId,
            final String bookName,
            final String chapName,
            final OnFileReady onPreviewRead) {
        // Not forced, so a valid cached response may be reused.
        loadPreviewAsync(bookId, chapId, bookName, chapName, onPreviewRead, false);
    }

    /**
     * Receives the produced file path, possibly empty, on the UI thread.
     */
    public interface OnFileReady {

        void onFileReady(String filePath);
    }
}
