/*
 * Reloads one chapter's text file. It finds the chapter by index in the view model's cached book
 * info, deletes the existing text file, and asks PreviewCache to fetch it again. The activity is
 * held only weakly, so each step re-reads it and skips UI work once it is gone. The wait indicator
 * shown at the start is hidden in onDownloadDone. That happens right away when the chapter cannot
 * be found, or after the file is ready through a task posted while the activity is alive.
 */
package com.tormelin.bookread.text;

import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import app.chapter.BookInfo2;
import app.chapter.ChapterItem;

import java.io.File;
import java.lang.ref.WeakReference;

public class ChapterDownloadTask {

    private String bookId;
    private String bookName;
    private String siteId;
    private String chapterUrl;
    private int chapterIndex;
    private int siteFlag;
    private String fromSource;
    private final boolean needHint;
    /**
     * Weak reference, so get() may return null at any later step.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * A value of -1 enables the success toast, and 1 keeps the new file path from reaching the
     * viewer.
     */
    private final int chapterBuyType;
    private ReadChapterViewModel chapterViewModel;

    public ChapterDownloadTask(String bookId, String bookName, String siteId, String chapterUrl, int chapterIndex, int siteFlag, String from, boolean needHint, ViewerActivity baseActivity, int chapterBuyType, ReadChapterViewModel chapterViewModel) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.siteId = siteId;
        this.chapterUrl = chapterUrl;
        this.chapterIndex = chapterIndex;
        this.siteFlag = siteFlag;
        this.fromSource = from;
        this.needHint = needHint;
        this.activityRef = new WeakReference<>(baseActivity);
        this.chapterBuyType = chapterBuyType;
        this.chapterViewModel = chapterViewModel;
    }

    /**
     * Returns a non-null empty string, so the finished path passes the null check in
     * onDownloadDone, while the not-found path passes null.
     */
    private String defaultChapterName() {
        return "";
    }

    /**
     * 获取本地下载目录路径
     *
     * @param bookId 书籍 ID
     * @return 下载目录路径
     */
    public static String getDownloadDir(String bookId) {
        // The path is relative and is resolved later through StorageUtils.resolvePath.
        return "/download/" + bookId;
    }

    /**
     * 根据书籍 ID 和章节名生成对应的下载文件路径
     *
     * @param bookId      书籍 ID
     * @param chapterName 章节名称
     * @param fileEnd     文件扩展名
     * @return 对应路径数组
     */
    public static String[] buildDownloadPaths(String bookId, String chapterName, String fileEnd) {
        String dir = getDownloadDir(bookId);
        String zipPath, txtPath;

        // For example, name "Ch1" with ".zip" gives "/download/42/Ch1.zip" and
        // "/download/42/Ch1.txt". A name ending in ".gif" is used unchanged for both paths.
        // replace swaps every ".zip" in the path, including one inside the id or name.
        if (!chapterName.endsWith(".gif")) {
            String zipName = chapterName + fileEnd;
            zipPath = dir + "/" + zipName;
            txtPath = zipPath.replace(".zip", ".txt");
        } else {
            zipPath = dir + "/" + chapterName;
            txtPath = zipPath;
        }
        return new String[]{zipPath, txtPath};
    }

    /**
     * 隐藏等待框，并在需要时提示章节刷新成功
     */
    private void onDownloadDone(String chapterName) {
        BaseActivity activity = activityRef.get();

        if (activity != null) {
            activity.hideWait();
            // The toast needs a non-null name, a TextViewerActivity and chapterBuyType -1. The
            // not-found path passes null, which hides the wait indicator without a toast.
            if (chapterName != null && activity instanceof TextViewerActivity && chapterBuyType == -1) {
                ToastUtil.showTextDefault("章节刷新成功");
            }
        }
    }

    private void startDownload() {
        BaseActivity activity = activityRef.get();

        if (activity != null) {
            activity.showWait();
            // Reads the current LiveData value. If no book info or chapter is found, control falls
            // through to onDownloadDone(null).
            BookInfo2 bookInfo2 = chapterViewModel.getChapterCacheLiveData().getValue();
            if (bookInfo2 != null) {
                ChapterItem chapter = bookInfo2.findChapterByIndex(chapterIndex);
                if (chapter != null) {
                    String[] paths = buildDownloadPaths(bookId, chapter.chapterInfo.name, ".zip");
                    // Only the text path, index 1, is deleted before the reload; the zip path is
                    // left alone.
                    File file = new File(StorageUtils.resolvePath(paths[1]));
                    if (file.exists()) {
                        file.delete();
                    }

                    //下载文件并更新文件路径到ViewerActivity
                    PreviewCache.loadPreviewWithCallback(bookId, chapter.chapterInfo.id, chapterViewModel.getBookName(), chapter.chapterInfo.name, new PreviewCache.OnFileReady() {
                        @Override
                        public void onFileReady(String filePath) {
                            if (chapterBuyType != 1) {
                                BaseActivity currentActivity = activityRef.get();
                                if (currentActivity instanceof TextViewerActivity) {
                                    ((TextViewerActivity) currentActivity).changeFilePath(filePath);
                                }
                            }
                            // onDownloadDone runs only after runSafelyNoActivity and
                            // UiTasks.postIfActivityAlive, so it runs only if the weakly held
                            // activity is still alive.
                            KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
                                public void run() {
                                    String chapterName = defaultChapterName();
                                    UiTasks.postIfActivityAlive(activityRef.get(), new Runnable() {
                                        public void run() {

                                            onDownloadDone(chapterName);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // Returning here keeps the call below from hiding the wait indicator before
                    // the file is ready.
                    return;
                }
            }
            onDownloadDone(null);
        }
    }

    public void download() {
        // The download starts first. The finishing step runs once the file is ready and then
        // hides the wait indicator.
        startDownload();
    }
}
