/*
 * Downloads a list of files one after another; each file is a map with url, name and filePath
 * entries. Callers add data, may set callbacks, then call startDownload, which runs downloadItems
 * through KotlinUtils.runSafelyNoActivity. Each item is skipped when ChapterLoader reports a valid
 * cached path. Otherwise it is fetched synchronously with resume on and then handed to
 * ChapterPathResolver. After every item, downloaded or skipped, doneCount goes up and the progress
 * fraction is posted to the UI thread.
 */
package com.tormelin.common;

import android.text.TextUtils;

import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDownloader {
    private List<Map<String, String>> pendingItems = new ArrayList<>();
    private ProgressListener progressListener;
    /**
     * Reset to the full list size on each addDownloadData call.
     */
    private int totalCount = 0;
    private int doneCount = 0;

    public static String urlKey = "url";
    public static String nameKey = "name";
    public static String filePathKey = "filePath";
    public static String indexKey = "index";
    private DownloadItemCallback itemCallback;

    public interface FilePathCallback {
        void onFilePath(String filePath);
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public interface DownloadItemCallback {
        void onItemReady(Map<String, String> data);
    }

    static void runDownloads(FileDownloader self) {
        self.downloadItems();
    }

    private void downloadItems() {
        for (Map<String, String> data : pendingItems) {
            String url = data.get(urlKey);
            // Called before the cache check, so it fires for cached items too.
            if (itemCallback != null) {
                itemCallback.onItemReady(data);
            }

            String filePath = data.get(filePathKey);
            String name = data.get(nameKey);
            // Passes 20 MiB (20 × 1024 × 1024 = 20,971,520) as the limit. The cache check and the
            // resolver still use the raw filePath, and only the download target has illegal
            // characters removed.
            String limitedPath = StorageUtils.getLimitedPath(filePath, 20L * 1024 * 1024);
            if (TextUtils.isEmpty(ChapterLoader.getValidCachedPath(filePath))) {
                HttpHelper.Builder builder = HttpHelper.Companion.getHttpClient()
                                .newBuilder()
                                .setDataClass(String.class)
                                .setUrl(url)
                                .setFilePath(CommonUtils.removeIllegalFileChars(limitedPath));
                // The request is synchronous, so the loop waits for each file before starting the
                // next.
                DownResponseData downResponseData = builder
                                .setResume(Boolean.TRUE)
                                .setSyncRequest(Boolean.TRUE)
                                .downLoad();
                if (downResponseData != null && downResponseData.isOk()) {
                    // Resolver failures are swallowed, so one bad item does not stop the rest.
                    try {
                        ChapterPathResolver.resolveChapterPath(filePath, name);
                    } catch (Throwable e) {
                    }
                }
            }

            doneCount++;
            notifyProgress();
        }
    }

    private void notifyProgress() {
        ProgressListener listenerRef = this.progressListener;
        // For example, 3 done of 4 gives 0.75. An empty list gives 0 instead of 0/0.
        float progress = totalCount == 0 ? 0 : doneCount / (float)totalCount;
        // Posted to the UI thread; the listener is held until it is cleared: the ones given are made for the call and
        // held by nothing else, so under a weak reference a collection during the downloads dropped the progress.
        UiTasks.post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = listenerRef;
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    public void addDownloadData(List<? extends Map<String, String>> dataList) {
        // Appends, so repeated calls add to one queue.
        pendingItems.addAll(dataList);
        totalCount = pendingItems.size();
    }

    public void startDownload() {
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                runDownloads(FileDownloader.this);
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setItemCallback(DownloadItemCallback callback) {
        this.itemCallback = callback;
    }
}
