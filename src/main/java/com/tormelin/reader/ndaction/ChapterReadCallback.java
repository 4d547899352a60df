/*
 * Receives the chapter page that holds the requested chapter and picks that chapter's entry from
 * it. If a local file for the chapter already exists, it is opened in the reader at once;
 * otherwise a download is started and ChapterFileCallback handles the result. The owner action,
 * book id, offset, source and history flag are kept here so both routes can build the same
 * ReadData. On a page error it hides the loading indicator, shows the message and reports the
 * failure to analytics.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.common.record.RecordManager;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.reader.common.DeepLinkHelper2;

import java.util.HashMap;

import app.readdata.ReadData;

class ChapterReadCallback implements ChapterDownloadHelper.ChapterPageCallback {
    final ReadOnLineNdAction owner;
    final String bookId;
    final long offset;
    final int source;
    final boolean hasHistory;
    /**
     * This is the index the callback was created for; onError uses it because that method receives
     * no index.
     */
    final int chapterIndex;

    ChapterReadCallback(ReadOnLineNdAction owner, String bookId, long offset, int source, boolean hasHistory, int index) {
        this.owner = owner;
        this.bookId = bookId;
        this.offset = offset;
        this.source = source;
        this.hasHistory = hasHistory;
        this.chapterIndex = index;
    }

    @Override
    public void onPageLoaded(ContentResponse response, int chapterIndex, int pageSize) {
        if (!DeepLinkHelper2.isBookOpened()) {
            DeepLinkHelper2.setBookOpened(true);
        }
        // The index is reduced modulo pageSize to get its position in the returned page:
        // chapterIndex 53 with pageSize 50 gives entry 3.
        ContentResponse.PandaChapterInfoForBinary info = response.pandanotes.get(chapterIndex % pageSize);
        String filePath = ChapterDownloadHelper.findChapterFile(bookId, info);
        if (!TextUtils.isEmpty(filePath)) {
            owner.hideLoading();
            ReadData data = new ReadData(filePath, info.name, chapterIndex, null, false, bookId, info.id, offset);
            data.readerMode = source;
            data.charset = owner.taskId;
            data.autoScroll = hasHistory;
            TextViewerActivity.openFromFile(owner.getActivity(), data, false);
            RecordManager.getInstance().unregister(owner);
            // Returning here skips the download, so on this route unregistering happens here
            // rather than in ChapterFileCallback.
            return;
        }
        ChapterDownloadHelper.loadChapter(bookId, chapterIndex, response, info, new ChapterFileCallback(this, info));
    }

    @Override
    public void onError(String errorMsg) {
        owner.hideLoading();
        ToastUtil.showTextDefault(errorMsg);
        // Analytics errors are only logged, so the unregister below still runs.
        try {
            HashMap<String, Object> bizJsonObj = new HashMap<String, Object>();
            bizJsonObj.put("bizChapterIndex", this.chapterIndex);
            bizJsonObj.put("bizBookId", bookId);
            AnalyticsFacade.reportAppClientBiz("BookIdError", errorMsg, "", RecordManager.getInstance().getCurrentRecordInfo(), "", bizJsonObj);
        } catch (Throwable t) {
            Logger.logException(t);
        }
        RecordManager.getInstance().unregister(owner);
    }
}
