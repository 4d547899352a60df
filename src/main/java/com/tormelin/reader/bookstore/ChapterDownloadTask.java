/*
 * Fetches one chapter's text as a list of lines and hands it to a callback on the UI thread.
 * execute calls onStart on the caller's thread, runs parseChapter through runSafelyNoActivity,
 * then posts the result back with UiTasks.post. parseChapter downloads a zip only when the
 * matching .txt is not already in storage, then reads the .txt line by line. The cancelled flag
 * and the weakly held callback decide whether the posted result is delivered.
 */
package com.tormelin.reader.bookstore;

import android.text.TextUtils;
import android.util.Log;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.lib.readfile.ReadableSource;
import com.tormelin.bookread.text.readfile.ChapterReadFile;
import com.tormelin.common.ChapterPathResolver;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ChapterDownloadTask {

    /**
     * Held weakly so the task does not keep the callback alive; once it has been collected,
     * onStart and onParsed are skipped.
     */
    private final WeakReference<ChapterCallback> callbackRef;
    private String bookName;
    private String bookId;
    private String chapterName;
    private String downloadUrl;
    /**
     * Volatile because cancel may run on one thread while the posted UI runnable reads it; it only
     * suppresses onParsed, and the background parse still runs to the end.
     */
    private volatile boolean cancelled;

    public ChapterDownloadTask(String bookName, String bookId, String chapterName, String downloadUrl, ChapterCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.bookName = bookName;
        this.bookId = bookId;
        this.chapterName = chapterName;
        this.downloadUrl = downloadUrl;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    public void execute() {
        final ChapterCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onStart();
        }
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                // May be null when no text file is available or reading fails, and onParsed then
                // receives that null.
                ArrayList<String> parsed = parseChapter();
                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        ChapterCallback cb = callbackRef.get();
                        if (cb != null) {
                            cb.onParsed(parsed);
                        }
                    }
                });
            }
        });
    }

    private ArrayList<String> parseChapter(){
        // For bookName "B" and chapterName "C1" the zip path is "/download/B/C1.zip" and the text
        // path is "/download/B/C1.txt"; replace swaps every ".zip" in the path, not only the
        // suffix.
        String downloadChapterSubPath = "/download/"+bookName;
        String downloadChapterFileName = chapterName +".zip";
        String zipSubPath = downloadChapterSubPath + "/" + downloadChapterFileName;
        String txtSubPath = zipSubPath.replace(".zip",".txt");
        // The network is used only when the text file is missing, so an existing .txt is reused as
        // a cache.
        if (!StorageUtils.exists(txtSubPath)) {
            DownResponseData downResponseData = HttpHelper.Companion.getInstance().newBuilder()
                    .url(downloadUrl)
                    .setFilePath(CommonUtils.removeIllegalFileChars(StorageUtils.getStorage().getRootPath() + zipSubPath))
                    .setCacheable(false)
                    .setResume(true)
                    .downLoad();
            // A null or failed download skips path resolution and falls through to the existence
            // check, which then returns null.
            if (downResponseData != null && downResponseData.isOk()) {
                String chapterFilePath = null;
                try {
                    chapterFilePath = ChapterPathResolver.resolveChapterPath(zipSubPath, chapterName);
                } catch (Throwable e) {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("bizBookId", bookId);
                        map.put("bizChapterName", chapterName);
                        // The failure is reported with the book id and chapter name as extra
                        // fields; any error while reporting is only logged, so it cannot escape
                        // parseChapter.
                        AnalyticsFacade.reportAppClientBiz(
                            "ChapterParseError",
                            Log.getStackTraceString(e),
                            downloadUrl,
                            RecordManager.getInstance().getRecordId(),
                            "",
                            map
                        );
                    } catch (Throwable t) {
                        Logger.logException(t);
                    }
                }
                // An empty path, including the null left by an exception, deletes the zip so the
                // next call starts the download from scratch.
                if (TextUtils.isEmpty(chapterFilePath)){
                    File file = new File(StorageUtils.resolvePath(zipSubPath));
                    if(file.exists()){
                        file.delete();
                    }
                }
            }
        }
        ArrayList<String> lineList = new ArrayList<>();
        if (StorageUtils.exists(txtSubPath)) {
            String txtFilePath = StorageUtils.resolvePath(txtSubPath);
            ReadableSource readFile = new ChapterReadFile(txtFilePath,0,downloadUrl, bookId, bookName, 0, chapterName);
            try {
                readFile.readNextLine();
                readFile.seekTo(0,true);
                long start = readFile.getStartPosition();
                long end = readFile.getSize();
                // Reads until the reported start position reaches the file size or readLine
                // returns null, collecting each line in order.
                while (start < end) {
                    String line = readFile.readLine();
                    if (line == null) {
                        break;
                    }
                    lineList.add(line);
                    start = readFile.getStartPosition();
                }
                readFile.reset();
                return lineList;
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                readFile.reset();
            }
        }

        return null;
    }

    public interface ChapterCallback {
        void onStart();
        void onParsed(ArrayList<String> list);
    }
}
