/*
 * Handles a "readonline" action URL by opening a book's chapter in the text reader.
 * shouldUrlLoading registers the action with RecordManager, reads the book id, chapter index,
 * chapter id, source and task id, and shows the loading indicator. It then either opens the book
 * at the given index or first searches the book's chapter pages for the chapter id.
 * openBookAtChapterIndex consults the saved read record to choose the chapter, offset and history
 * flag, and toRead hands off to ChapterReadCallback, which opens or downloads the chapter. The
 * outcomes shown end by unregistering the action, and finalize unregisters it as a fallback.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.common.record.RecordInfoProvider;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.reader.utils.DebugLog;

import java.util.ArrayList;

public class ReadOnLineNdAction extends NdAction implements RecordInfoProvider {
    private static final String ACTION_STRING = "ndaction:readonline(bookid=%s&linksdk=%s)";
    /**
     * This sentinel chapter index means the chapter must be looked up by its chapter id; it cannot
     * clash with a missing or unparsable index, which becomes -1.
     */
    private static final int CHAPTER_INDEX_RESOLVE_BY_ID = Integer.MIN_VALUE;
    public static final String PARAM_BOOK_ID = "bookid";
    public static final String PARAM_CHAPTER_ID = "chapterid";
    public static final String PARAM_CHAPTER_INDEX = "chapterindex";
    //定向任务id
    public static final String PARAM_DIRECTIONAL_TASK = "taskid";
    private NdActionHandler ndActionHandler = null;
    private String url;

    /**
     * The field is package-private because the chapter callbacks copy it into the ReadData they
     * build.
     */
    String taskId;

    @Override
    public String getActionType() {
        return "readonline";
    }

    @Override
    protected void finalize() throws Throwable {
        // This undoes the registration made in shouldUrlLoading if the action is collected while
        // it is still registered.
        RecordManager.getInstance().unregister(this);
        super.finalize();
    }

    public static String create(String bookid, String linksdk) {
        return StringFormatter.format(ACTION_STRING, bookid, linksdk);
    }

    public static String createByBookIdAndChapterId(String bookId, String chapterId) {
        // Passing the sentinel index makes shouldUrlLoading resolve the index from the chapter id
        // instead of using it directly.
        return new NdActionBuilder("readonline")
                .addParam(PARAM_BOOK_ID, bookId)
                .addParam(PARAM_CHAPTER_ID, chapterId)
                .addParam(PARAM_CHAPTER_INDEX, CHAPTER_INDEX_RESOLVE_BY_ID)
                .build();
    }

    private static interface ChapterIndexCallback {
        void onChapterIndexFound(int chapterIndex);
        void onFailed(String errorMessage);
    }

    private void findChapterIndexById(final String bookId, final String chapterId, int pageIndex, final ChapterIndexCallback callback) {
        // Pages are searched one request at a time, starting from page 0: with a page size of 50,
        // page 2 starts at chapter 100, so a match at position 7 is reported as index 107.
        final int startIndex = pageIndex * ChapterDownloadHelper.PAGE_SIZE;
        ChapterDownloadHelper.requestChapterPage(bookId, startIndex, new ChapterDownloadHelper.ChapterPageCallback() {
            @Override
            public void onPageLoaded(ContentResponse response, int chapterIndex, int pageSize) {
                ArrayList<ContentResponse.PandaChapterInfoForBinary> chapters = response == null ? null : response.pandanotes;
                // A missing or empty page ends the search with a null message, so no toast is
                // shown.
                if (chapters == null || chapters.isEmpty()) {
                    callback.onFailed(null);
                    return;
                }
                for (int i = 0; i < chapters.size(); i++) {
                    ContentResponse.PandaChapterInfoForBinary chapter = chapters.get(i);
                    if (chapter != null && android.text.TextUtils.equals(chapterId, chapter.id)) {
                        callback.onChapterIndexFound(startIndex + i);
                        return;
                    }
                }

                // Without page info the total stays 0, and the search stops after this page.
                int totalPages = 0;
                if (response != null && response.pageinfo != null) {
                    totalPages = response.pageinfo.pageNum;
                }
                // The search moves on to the next page only while pageNum says more pages exist;
                // reaching the last page without a match counts as a failure.
                if (pageIndex + 1 < totalPages) {
                    findChapterIndexById(bookId, chapterId, pageIndex + 1, callback);
                    return;
                }
                callback.onFailed(null);
            }

            @Override
            public void onError(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    private void openBookAtChapterIndex(final String bookId, final int chapterIndex, final int source) {
        DatabaseExecutor.getInstance().query(bookId, new DbResultCallback<ReadEntry>() {
            @Override
            public void onComplete(final ReadEntry entry) {
                if (entry != null) {
                    // An explicit index keeps the saved offset only when it is the saved chapter
                    // and source is 0: if chapter 5 was saved at offset 1200, a request for 5
                    // gives 1200 and a request for 6 gives 0.
                    if (chapterIndex >= 0) {
                        boolean sameRead = entry.chapterIndex == chapterIndex;
                        long offset = sameRead && source == 0 ? entry.offset : 0;
                        toRead(bookId, chapterIndex, offset, source, true);
                    } else {
                        // A negative index, such as one from a missing chapterindex, resumes the
                        // saved chapter but starts at offset 0.
                        toRead(bookId, entry.chapterIndex, 0, source, true);
                    }
                    return;
                }
                // With no saved record, a negative index falls back to chapter 0 and the history
                // flag is false.
                toRead(bookId, Math.max(chapterIndex, 0), 0, source, false);
            }
        });
    }

    private void resolveChapterIndexAndOpen(final String bookId, final String chapterId, final int source) {
        // An empty chapter id cannot be searched for, so the request fails without a message.
        if (TextUtils.isEmpty(chapterId)) {
            completeChapterResolveFailure(null);
            return;
        }

        findChapterIndexById(bookId, chapterId, 0, new ChapterIndexCallback() {
            @Override
            public void onChapterIndexFound(int chapterIndex) {
                openBookAtChapterIndex(bookId, chapterIndex, source);
            }

            @Override
            public void onFailed(String errorMessage) {
                completeChapterResolveFailure(errorMessage);
            }
        });
    }

    private void completeChapterResolveFailure(String errorMessage) {
        hideLoading();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showTextDefault(errorMessage);
        }
        RecordManager.getInstance().unregister(this);
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        this.ndActionHandler = ndActionHandler;
        // The action is registered first so that the book-opening steps below can unregister it
        // when they finish.
        RecordManager.getInstance().register(this);
        if(AppContext.debug)
            DebugLog.error("=====stack======" + Log.getStackTraceString(new Throwable()));
        url = entity.getPrimevalUrl();
        String bookId = entity.getParam(PARAM_BOOK_ID);
        String strChapterIndex = entity.getParam(PARAM_CHAPTER_INDEX);
        String chapterId = entity.getParam(PARAM_CHAPTER_ID);
        // A missing or non-numeric chapterindex leaves -1, which openBookAtChapterIndex treats as
        // resuming the saved chapter.
        int chapterIndex = -1;
        try {
            chapterIndex = Integer.parseInt(strChapterIndex);
        } catch (Throwable e) {
        }
        String strSource = entity.getParam("source");
        // source defaults to 0 when it is absent or invalid, and only source 0 keeps a saved
        // offset.
        int source = 0;
        try {
            source = Integer.parseInt(strSource);
        } catch (Throwable e) {
        }

        //taskid
        try {
            this.taskId = entity.getParam(PARAM_DIRECTIONAL_TASK);
        } catch (Throwable t) {

        }

        // Without a book id nothing is opened, the registration is undone and -1 is returned.
        if (TextUtils.isEmpty(bookId)) {
            RecordManager.getInstance().unregister(this);
            return -1;
        } else {
            showLoading();
            if (chapterIndex == CHAPTER_INDEX_RESOLVE_BY_ID) {
                resolveChapterIndexAndOpen(bookId, chapterId, source);
            } else {
                openBookAtChapterIndex(bookId, chapterIndex, source);
            }
        }
        return 0;
    }

    @Override
    public String getRecordInfo() {
        return getClass().getName() + "" + "==url=" + url;
    }

    private void notifyActivityFinish() {

    }

    private void toRead(String bookid, int index, final long offset, final int source, final boolean from) {
        // index is both the start passed to requestChapterPage and the index ChapterReadCallback
        // opens; from becomes its history flag, which sets autoScroll.
        ChapterDownloadHelper.requestChapterPage(bookid, index, new ChapterReadCallback(this, bookid, offset, source, from, index));
    }
}
