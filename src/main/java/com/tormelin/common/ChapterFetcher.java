/*
 * Downloads one chapter off the UI thread and reports the result on the UI thread. load() runs
 * resolveContent on a worker, then posts the outcome: an empty result goes to onInvalid, anything
 * else to onLoaded. resolveContent tries the cache from ChapterLoader.getValidCachedPath first. On
 * a miss it makes a synchronous, resumable download, then either unzips or uses the downloaded
 * path, and reports analytics on failure. setCallback and setAnalyticsParams must be called before
 * load(): load() reads the callback when it is called, and the worker reads extraParams.
 */
package com.tormelin.common;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.config3.NetworkChecker;
import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.common.record.RecordManager;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one chapter file, with resume, unzipping zip chapters when asked, and reports the
 * local path to its callback on the UI thread.
 */
public class ChapterFetcher {
    private String url;
    private String filePath;
    private String localPath;
    /**
     * Passed back unchanged to every callback, and used as the chapter name when a zip is
     * unpacked.
     */
    private String encodedChapterName;// 有路径非法字符需要过滤
    /**
     * Has effect only when filePath also ends with zipSuffix.
     */
    private boolean deCompressZip;
    private String zipSuffix = ".zip";
    private ChapterCallback callback;
    /**
     * Handed back to the callbacks and sent as bizChapterIndex in both error reports.
     */
    private int chapterIndex = 0;
    /**
     * Filled by setAnalyticsParams and merged after bizChapterIndex is put, so a bizChapterIndex
     * set here replaces the int one in the report.
     */
    private Map extraParams = new HashMap();
    /**
     * load() delivers exactly one of onInvalid or onLoaded per call, always on the UI thread.
     */
    public static abstract class ChapterCallback {
        public void onStart(){}
        /**
         * When called from load() the path is always null or empty, so the file handling runs only
         * for callers that pass a real path.
         */
        public void onInvalid(String filepath, String chapterName, int chapterIndex) {
            // 文件有损坏则删除
            try {
                if (!TextUtils.isEmpty(filepath)) {
                    File broken = new File(filepath);
                    if(broken.exists()) {
                        // For example, /books/c12.txt is renamed to /books/c12.txttmp.
                        File renamed = new File(broken.getAbsoluteFile() + "tmp");
                        broken.renameTo(renamed);
                        broken.delete();
                    }
                }
            } catch (Throwable e) {
                // Failures are logged and swallowed, so an override calling super never throws
                // from here.
                Logger.logException(e);
            }
        }

        public void onCached(String filepath) { }
        /**
         * 加载成功
         */
        public abstract void onLoaded(String filepath, String chapterName, int chapterIndex);
    }

    /**
     * Uses an empty chapter name, index 0, no unzipping and a relative filePath.
     */
    public ChapterFetcher(String url, String filePath) {
        this(url, filePath, "", 0, false);
    }

    /**
     * Turns unzipping on and resolves filePath as relative to app storage.
     */
    public ChapterFetcher(String url, String filePath, String chapterName, int index) {
        this(url, filePath, chapterName, index, true, false);
    }

    public ChapterFetcher(String url, String filePath, String chapterName, int index, boolean isAbsolute) {
        this(url, filePath, chapterName, index, true, isAbsolute);
    }

    public ChapterFetcher(String url, String filePath, String chapterName, int index, boolean deCompressZip, boolean isAbsolute) {
        this.url = url;
        this.filePath = filePath;
        this.encodedChapterName = MiscUtils.removeIllegalChars(chapterName);
        // filePath stays as given for the cache lookup, unzipping and the MD5. localPath is where
        // the download is written.
        this.localPath = isAbsolute? filePath : StorageUtils.toAbsolutePathLimited(filePath, 20971520L);
        this.deCompressZip = deCompressZip;
        this.chapterIndex = index;
    }

    public void load() {
        // The callback is held until the result is delivered: the ones given are made for the call
        // and held by nothing else, so under a weak reference a collection during the download
        // dropped the result (the chapter never opened).
        final ChapterCallback callback = this.callback;

        Runnable load = new Runnable() {
            @Override
            public void run() {
                // Blocks on cache checks and network I/O, which is why it runs inside this worker
                // runnable.
                final String result = resolveContent();
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback set before load(), the result is dropped silently.
                        ChapterCallback listener = callback;
                        if(listener == null) {
                            return;
                        }

                        // A null result (failed download or failed unzip) counts as invalid.
                        if (TextUtils.isEmpty(result)) {
                            listener.onInvalid(result, encodedChapterName, chapterIndex);
                        } else {
                            listener.onLoaded(result, encodedChapterName, chapterIndex);
                        }
                    }
                });
            }
        };

        // Moves the blocking work off the calling thread; the result returns through UiTasks.post.
        KotlinUtils.INSTANCE.runSafelyNoActivity(load);
    }

    private String resolveContent() {
        //缓存有效性
        String targetPath = ChapterLoader.getValidCachedPath(filePath);
        if (!TextUtils.isEmpty(targetPath)) {
            return targetPath;
        }

        // Resume lets an interrupted download continue from the bytes already in the target file.
        DownResponseData result =  HttpHelper.Companion.getInstance().newBuilder()
                .setDataClass(String.class)
                .setUrl(url)
                .setFilePath(MiscUtils.removeIllegalChars(localPath))
                .setResume(true)        //支持断点续传
                .setSyncRequest(true)   //因为自己的线程
                .downLoad();

        // Cleared because the cache lookup came back empty; it stays null unless the download
        // succeeds.
        targetPath = null;
        if(result != null && result.isOk()) {
            // For example, c12.zip with unzipping on is unpacked, while c12.txt, or any file with
            // unzipping off, returns localPath directly.
            if(deCompressZip && filePath.endsWith(zipSuffix)) {
                try {
                    targetPath =  ChapterPathResolver.resolveChapterPath(filePath, encodedChapterName); //解压实现
                } catch (Throwable e) {
                    // Reports ChapterParseError with the stack trace, the downloaded file's MD5
                    // (or error text), the record id and the merged parameters. A failure while
                    // reporting is only logged.
                    try {
                        final String stack = Log.getStackTraceString(e);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("bizChapterIndex", chapterIndex);
                        params.put("bizUrl", url);
                        params.putAll(extraParams);
                        AnalyticsFacade.reportAppClientBiz("ChapterParseError", stack, computeFileMd5(), RecordManager.getInstance().getRecordId(), "", params);
                    } catch (Throwable e1) {
                        Logger.logException(e1);
                    }
                }
                // An empty unzip result deletes the downloaded archive, so a later load downloads
                // it again instead of resuming the same bytes.
                if(TextUtils.isEmpty(targetPath)) {
                    try {
                        new File(localPath).delete();
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                }
            } else {
                targetPath = localPath;
            }
        } else {
            // On download failure the host is pinged and the network state read. Both go as JSON
            // into the ChapterDownloadError report; any exception here, such as an unresolvable
            // host, skips the report.
            try {
                Uri uri = Uri.parse(url);
                // isReachable can block this worker for up to 3000 ms before the report is sent.
                boolean pingResult = InetAddress.getByName(uri.getHost()).isReachable(3000);
                boolean netWork = NetworkChecker.isNetworkAvailable(AppContext.getContext());

                Map param = new HashMap();
                param.put("url", url);
                param.put("hostPing", pingResult);
                param.put("netWork", netWork);

                String stack = JSON.toJSONString(param);
                HashMap<String, Object> params = new HashMap<>();
                params.put("bizChapterIndex", chapterIndex);
                params.putAll(extraParams);
                AnalyticsFacade.reportAppClientBiz("ChapterDownloadError", stack, url, RecordManager.getInstance().getRecordId(), "", params);
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
        // Returns the cached path, localPath, the unzipped path, or null.
        return targetPath;
    }

    /**
     * Reads the whole located file into memory before hashing. On any failure it returns the stack
     * trace text instead, so the report field holds either a hash or an error.
     */
    private String computeFileMd5() {
        try {
            String dstLocalPath = StorageUtils.locateFile(MiscUtils.removeIllegalChars(filePath), 0L).getPath();
            File file = new File(dstLocalPath);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                byte[] data = new byte[1024];
                int readNum;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while((readNum = inputStream.read(data)) != -1) {
                    outputStream.write(data,0,readNum);
                }
                return md5Hex(outputStream.toByteArray());
            }
        } catch (Throwable e) {
            return Log.getStackTraceString(e);
        }
    }

    /**
     * Must be called before load(), which captures the current value.
     */
    public void setCallback(ChapterCallback chapterLoadCallback) {
        this.callback = chapterLoadCallback;
    }

    /**
     * Clears earlier values, then keeps only non-empty ones, so passing an empty chapterIndex
     * leaves the int index in the report.
     */
    public void setAnalyticsParams(String bookId, String chapterId, String chapterIndex, String chapterName) {
        extraParams.clear();
        if (!TextUtils.isEmpty(bookId)) {
            extraParams.put("bizBookId", bookId);
        }
        if (!TextUtils.isEmpty(chapterIndex)) {
            extraParams.put("bizChapterIndex", chapterIndex);
        }
        if (!TextUtils.isEmpty(chapterId)) {
            extraParams.put("bizChapterId", chapterId);
        }
        if (!TextUtils.isEmpty(chapterName)) {
            extraParams.put("bizChapterName", chapterName);
        }
    }

    /** Lower-case hex MD5 of the bytes. */
    private static String md5Hex(byte[] data) throws java.security.NoSuchAlgorithmException {
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte becomes two hex digits, high nibble first. The byte -93 (0xA3) gives (b >>
            // 4) & 0xF = 10, which is 'a', and b & 0xF = 3, so "a3". The mask drops the sign bits
            // that >> copies in.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
