/*
 * Holds a list of chapter indexes and looks up a chapter's index in it, but only for chapters that
 * have a non-blank book id.
 */
package com.tormelin.bookread.text.textpanel;

import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.BookChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class ChapterIndexHelper {
    private List<Integer> chapterIndexes = new ArrayList<>();

    public void checkChapterIndex(BookChapterInfo bookChapterInfo) {
        String bookId = bookChapterInfo.bookId;
        int chapterIndex = bookChapterInfo.chapterIndex;
        // Chapters with a blank book id stop here, before the lookup.
        if (StringUtils.isBlank(bookId)) {
            return;
        }

        chapterIndexes.indexOf(chapterIndex);
    }

    private class ContentLoaderTask {
        /**
         * Returns an empty string in every case.
         */
        protected String buildContent(Void... voids) {
            return new StringBuilder().toString();
        }

        protected void showContent(String s) {

        }
    }
}
