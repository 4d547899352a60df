/*
 * Opens a book at its last read position. Without a bookid argument, it queries recent read
 * entries and opens the first one returned. With one, it queries that book's entry. Both queries
 * run through DatabaseExecutor with callbacks. Each callback hides the loading indicator shown
 * before the query and then opens the text viewer with auto-scroll enabled.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import app.readdata.ReadData;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.R;

import java.util.List;

/**
 * 最近阅读的章节
 */
public class LastReadNdAction extends NdAction {
    private static String KEY_BOOK_ID = "bookid";

    /**
     * Builds an action with empty arguments, which takes the recent-entries path.
     */
    public static final String createNdAction() {
        return "ndaction:lastread()";
    }

    @Override
    public String getActionType() {
        return "lastread";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        String bookId = null;
        // Arguments are split on "=". For example, "bookid=123" gives ["bookid","123"], so bookId
        // is "123". Arguments whose first piece is not exactly "bookid" leave bookId null.
        if (entity != null && !TextUtils.isEmpty(entity.getArgs()) && entity.getArgs().contains(KEY_BOOK_ID)) {
            String[] param = entity.getArgs().split("=");
            if (param.length >= 2 && TextUtils.equals(param[0], KEY_BOOK_ID)) {
                bookId = param[1];
            }
        }
        // Shown before either query. Both callbacks hide it first thing, including on the empty or
        // null paths.
        showLoading();
        if (TextUtils.isEmpty(bookId)) {
            DatabaseExecutor.getInstance().queryRecentReadEntries(this::onLoadReadEntryList);
        } else {
            DatabaseExecutor.getInstance().queryReadEntry(bookId, this::openReadEntry);
        }
        return 0;
    }

    private void onLoadReadEntryList(List<ReadEntry> readEntries) {
        hideLoading();
        // With no entries, a toast is shown and no book is opened.
        if (readEntries == null || readEntries.isEmpty()) {
            ToastUtil.showResIdDefault(R.string.empty_to_tips);
        }else{
            // The first entry in the returned list is the one opened.
            openReadEntry(readEntries.get(0));
        }
    }

    private void openReadEntry(ReadEntry readEntry) {
        hideLoading();
        if (readEntry == null) return;
        // Builds the reading position from the stored file path, chapter and offset, and turns on
        // auto-scroll before opening the text viewer.
        ReadData readData = new ReadData(readEntry.filePath, readEntry.chapterName, readEntry.chapterIndex, null, false,
                readEntry.bookId, readEntry.chapterId, readEntry.offset);
        readData.autoScroll = true;
        TextViewerActivity.openFromFile(getActivity(), readData, false);
    }
}
