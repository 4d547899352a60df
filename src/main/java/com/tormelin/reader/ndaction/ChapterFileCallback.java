/*
 * Opens a downloaded chapter in the text reader once ChapterDownloadHelper reports that the
 * download has finished. The reader is built from the book id, start offset, reader mode and
 * history flag held by the ChapterReadCallback that created this object, plus the chapter name and
 * id from info.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.common.record.RecordManager;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.reader.pay.RechargeActivity;

import app.readdata.ReadData;

class ChapterFileCallback implements ChapterDownloadHelper.ChapterDownloadCallback {
    final ChapterReadCallback parent;
    final ContentResponse.PandaChapterInfoForBinary info;

    ChapterFileCallback(ChapterReadCallback parent, ContentResponse.PandaChapterInfoForBinary info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onChapterDownloaded(String filePath, String chapterName, int chapterIndex) {
        parent.owner.hideLoading();
        // An empty path means no chapter file came back, so the recharge screen is started instead
        // of the reader.
        if (TextUtils.isEmpty(filePath)) {
            RechargeActivity.start(parent.owner.getActivity());
        } else {
            ReadData data = new ReadData(filePath, info.name, chapterIndex, null, false, parent.bookId, info.id, parent.offset);
            data.readerMode = parent.source;
            data.charset = parent.owner.taskId;
            data.autoScroll = parent.hasHistory;
            TextViewerActivity.openFromFile(parent.owner.getActivity(), data, false);
        }
        // This runs after either branch, so the owning action is unregistered whichever screen
        // opens.
        RecordManager.getInstance().unregister(parent.owner);
    }
}
