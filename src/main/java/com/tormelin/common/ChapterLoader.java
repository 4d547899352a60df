/*
 * Static helpers for chapter content and buy-hint settings. getValidCachedPath finds a usable
 * local chapter file and deletes a broken one. loadChapter queues a listener in the shared
 * pendingCallbacks list, fetches the tag-1007 content for a book on a worker, and posts one
 * delivery that notifies every queued listener and clears the list. The request sends the MD5 of
 * the cached response, and the fresh download replaces that cache only when it carries notes. The
 * remaining methods keep a comma-separated list of book ids in the "read" preferences under
 * "buy_no_hint".
 */
package com.tormelin.common;

import android.content.Context;
import android.text.TextUtils;

import app.config3.ApiRequest;
import app.response.ProgressListener;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.StreamUtil;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.net.UrlCacheKeys;

import app.preferences.PrefsHolder;
import file.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChapterLoader {

    /**
     * Shared by every loadChapter call. Each delivery notifies all listeners queued so far and
     * clears the list, and a load that posts nothing leaves its listener queued for a later
     * delivery.
     */
    private static ArrayList<ChapterLoadedListener> pendingCallbacks = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes through it alter what the next delivery
     * notifies.
     */
    static ArrayList getCallbacks() {
        return pendingCallbacks;
    }

    /**
     * 返回有效的本地缓存路径，zip文件对应查找同名txt；缓存文件损坏则删除并返回null
     */
    public static String getValidCachedPath(String filepath) {
        String filePath = filepath;
        // For example, ch/12.zip is looked up as ch/12.txt. replace changes every ".zip" in the
        // path, not just the suffix.
        if (filePath.endsWith(".zip")) {
            filePath = filePath.replace(".zip", ".txt");
            File cachedTxtFile = new File(StorageUtils.getWritablePath(filePath));
            if (cachedTxtFile.exists()) {
                // A broken cache file is deleted and null returned, so the caller downloads it
                // again.
                if(ClickUtils.isBrokenFile(cachedTxtFile)){
                    cachedTxtFile.delete();
                    return null;
                }
                return cachedTxtFile.getAbsolutePath();
            }
        } else {
            File cachedTxtFile = new File(StorageUtils.getWritablePath(filePath));
            if (cachedTxtFile.exists()) {
                if(ClickUtils.isBrokenFile(cachedTxtFile)){
                    cachedTxtFile.delete();
                    return null;
                }
                return cachedTxtFile.getAbsolutePath();
            }
        }
        // Also null when no file exists at the mapped path.
        return null;
    }

    public static void loadChapter(final String bookId, final int pageIndex, final int pageSize, ChapterLoadedListener listener, boolean trackTiming) {
        // An empty bookId or null listener returns with no callback ever made.
        if (TextUtils.isEmpty(bookId) || listener == null) {
            return;
        }
        pendingCallbacks.add(listener);

        //异步做判断
        Runnable loadPandaNotes = new Runnable() {
            @Override
            public void run() {
                // For bookId 42 this is /temp/1007_data_json_42.dat under writable storage; it
                // holds the last response that had notes.
                String dstLocalPath = StorageUtils.getWritablePath(String.format("/temp/%1$s.dat", "1007_data_json_" + bookId));
                ContentResponse pandaJumpInfo = null;
                BaseData<ContentResponse> cachedData = HttpCacheHelper.INSTANCE.<BaseData<ContentResponse>>newBuilder()
                        .setDataClass(ContentResponse.class)
                        .setSynchronous(true)
                        .setCacheKey(dstLocalPath)
                        .getCacheData();
                // The cached MD5 is sent as recordmd5 only when the cached response has notes;
                // otherwise an empty string is sent.
                String md5 = "";
                if (cachedData != null) {
                    pandaJumpInfo = cachedData.get();
                    if (pandaJumpInfo != null && pandaJumpInfo.pandanotes != null && !pandaJumpInfo.pandanotes.isEmpty()) {
                        md5 = pandaJumpInfo.md5;
                    }
                }
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.addParam("BookId", bookId);
                apiRequest.addParam("ps", pageSize);
                apiRequest.addParam("pi", pageIndex);
                apiRequest.addParam("recordmd5", md5);
                String url = apiRequest.buildUrlForTag(1007);

                // Raw download target keyed by the request URL, separate from the per-book cache
                // file.
                String localPath = StorageUtils.getWritablePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));
                // A forced, synchronous pull on this worker thread. When trackTiming is set, each
                // upload progress value is reported to analytics.
                BaseData<ContentResponse> responseData = HttpHelper.Companion.getInstance().<BaseData<ContentResponse>>newBuilder()
                        .setDataClass(ContentResponse.class)
                        .setUrl(url).setTag(1007)
                        .setFilePath(localPath)
                        .setForcePull(true)
                        .setSyncRequest(true)
                        .setListener(new ProgressListener() {
                            @Override
                            public void onDownload(long value) {}

                            @Override
                            public void onUpload(long value) {
                                if(trackTiming) {
                                    AnalyticsFacade.reportTiming(60000013L, 8, value);
                                }
                            }
                        }).get();
                ContentResponse newPandaJumpInfo = null;
                if(responseData!=null) {
                    newPandaJumpInfo = responseData.get();
                }

                // Fresh data with notes replaces the per-book cache before delivery. If the copy
                // fails, nothing is posted and the listeners stay queued.
                if (newPandaJumpInfo != null && newPandaJumpInfo!=null && newPandaJumpInfo.pandanotes!=null && !newPandaJumpInfo.pandanotes.isEmpty()) {
                    File dstFile = new File(dstLocalPath);
                    if (dstFile.exists()) {
                        FileUtils.deleteFileSafely(dstFile);
                    }
                    try {
                        StreamUtil.copyFile(new File(localPath), dstFile);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                    final ContentResponse finalData = newPandaJumpInfo;
                    UiTasks.post(new Runnable() {
                         @Override
                         public void run() {
                             for (ChapterLoadedListener callback : pendingCallbacks) {
                                 if (callback != null) {
                                     callback.onChapterLoaded(bookId, finalData);
                                 }
                             }
                             pendingCallbacks.clear();
                         }
                     }
                    );
                } else if (newPandaJumpInfo != null) {
                    final ContentResponse finalData = pandaJumpInfo;

                    UiTasks.post(new Runnable() {
                         @Override
                         public void run() {
                             if (finalData != null && finalData.pandanotes != null && !finalData.pandanotes.isEmpty()) {
                                 for (ChapterLoadedListener callback: pendingCallbacks) {
                                     callback.onChapterLoaded(bookId, finalData);
                                 }
                             }
                             pendingCallbacks.clear();
                         }
                     }
                    );
                }
            }
        };
        // The loader runs synchronous network calls, so the work runs on a background thread
        // instead of the UI thread.
        KotlinUtils.INSTANCE.runSafelyNoActivity(loadPandaNotes);
    }

    /**
     * Returns an empty string when nothing is stored.
     */
    private static String getNoHintBookIds() {
        return PrefsHolder.INSTANCE.getSharedPreferences("read", Context.MODE_PRIVATE).getString("buy_no_hint", "");
    }

    /**
     * Always prepends a comma and never checks for duplicates, so adding 42 to an empty list
     * stores ",42".
     */
    public static void addNoHintBook(String bookId) {
        StringBuffer sb = new StringBuffer(getNoHintBookIds());
        sb.append(",").append(bookId);
        PrefsHolder.INSTANCE.getSharedPreferences("read", Context.MODE_PRIVATE).edit().putString("buy_no_hint", sb.toString()).apply();
    }

    public static boolean shouldShowBuyHint(String bookId) {
        // Matching is exact and case-sensitive. ",42,7" splits to "", "42" and "7", so the leading
        // empty entry matches nothing useful.
        List<String> bookIds = Arrays.asList(getNoHintBookIds().split(","));
        return !bookIds.contains(bookId);
    }

    /**
     * Rebuilds the list, dropping empty ids and case-insensitive matches. Removing 7 from "42,7"
     * gives "42,": the comma after 42 depends on its position, not on whether a later id is kept.
     */
    public static void removeNoHintBook(String bookId) {
        StringBuffer sb = new StringBuffer();
        List<String> bookIds = Arrays.asList(getNoHintBookIds().split(","));
        for (int i=0;i<bookIds.size();i++) {
            String id = bookIds.get(i);
            if (!TextUtils.isEmpty(id) && !id.equalsIgnoreCase(bookId)) {
                sb.append(id);
                if (i!= bookIds.size()-1) {
                    sb.append(",");
                }
            }
        }
        PrefsHolder.INSTANCE.getSharedPreferences("read", Context.MODE_PRIVATE).edit().putString("buy_no_hint", sb.toString()).apply();
    }

    /**
     * Called on the UI thread, once per delivery.
     */
    public interface ChapterLoadedListener {
        void onChapterLoaded(String bookId, ContentResponse data);
    }
}
