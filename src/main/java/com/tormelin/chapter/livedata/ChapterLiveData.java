/*
 * A single app-wide LiveData holds the current book's info and its list of loaded chapters.
 * getCachedChapter and loadChapter look a chapter up by index in that held BookInfo2. When the
 * chapter is missing, or the book id differs, they request the page of 100 chapters that contains
 * it under tag 1007. The private constructor means an object exists only through getInstance, so
 * the static instance read by the instance methods is set by then. While no value has been posted,
 * neither method requests anything.
 */
package com.tormelin.chapter.livedata;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.chapter.BookInfo2;
import app.chapter.ChapterItem;
import app.config3.ApiRequest;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;

import java.util.HashMap;

public class ChapterLiveData extends LiveData<BookInfo2> {

    private static ChapterLiveData instance = null;

    private ChapterLiveData() {

    }

    /**
     * Returns the instance without creating it, so it is null until getInstance has run once.
     */
    static ChapterLiveData peekInstance() {
        return instance;
    }

    public static ChapterLiveData getInstance() {
        if (instance == null) {
            instance = new ChapterLiveData();
        }
        return instance;
    }

    /**
     * Wraps the params in an ApiRequest and builds the URL for the given tag.
     */
    private String encodeParams(HashMap<String, Object> params, Integer type) {
        ApiRequest request = new ApiRequest();
        request.addParams(params);
        return request.buildUrlForTag(type);
    }

    private void requestChapterPage(int chapterIndex) {
        final int pageSize = 100;
        // Pages are 1-based. Index 0 to 99 gives page 1, and index 250 gives 250/100 + 1 = 3.
        int pageIndex = (chapterIndex / pageSize) + 1;
        HashMap<String, Object> params = new HashMap<>();
        BookInfo2 bookInfo2 = instance.getValue();
        // Without a held value, the request goes out without a BookId.
        if (bookInfo2 != null) {
            params.put("BookId", bookInfo2.bookId);
        }
        params.put("ps", pageSize);
        params.put("pi", pageIndex);
        String url = encodeParams(params, 1007);
        // An empty URL means no request is sent.
        if (!TextUtils.isEmpty(url)) {
            HttpHelper.Companion.getHttpClient().newBuilder()
                    .setDataClass(ContentResponse.class)
                    .setUrl(url)
                    .setTag(1007)
                    .setForcePull(Boolean.TRUE)
                    .setCallback(new HttpCallback<BaseData<ContentResponse>>() {
                        @Override
                        public void onPulled(BaseData<ContentResponse> ndData) {
                            if (ndData != null && ndData.isSuccess()) {
                                ChapterLiveData instance = ChapterLiveData.peekInstance();
                                BookInfo2 bookInfo2 = instance.getValue();
                            }
                        }

                        @Override
                        public void onError(int errorCode, @Nullable Throwable t) {
                        }
                    }).get();
        }
    }

    @Nullable
    public ChapterItem  getCachedChapter(String readBookId, int chapterIndex) {
        // Returns the cached chapter on a hit. On a miss, or for another book, it starts a load
        // and returns null. It also returns null without loading when no value is held.
        ChapterItem chapterItem = null;
        BookInfo2 bookInfo2 = instance.getValue();
        if (bookInfo2 != null) {
            if (bookInfo2.bookId.equalsIgnoreCase(readBookId)) {
                chapterItem = bookInfo2.findChapterByIndex(chapterIndex);
                if (chapterItem != null) {
                    return chapterItem;
                }

                loadChapter(readBookId, chapterIndex);
            } else {
                loadChapter(readBookId, chapterIndex);
            }
        }

        return chapterItem;
    }

    public void loadChapter(String readBookId, int chapterIndex) {
        BookInfo2 bookInfo2 = instance.getValue();
        if (bookInfo2 != null) {
            // Book ids are compared ignoring case.
            if (bookInfo2.bookId.equalsIgnoreCase(readBookId)) {
                ChapterItem nextItem = bookInfo2.findChapterByIndex(chapterIndex);
                // For the same book, a request goes out only when the chapter is not yet cached.
                if (nextItem == null) {
                    requestChapterPage(chapterIndex);
                }
            } else {
                // Switches the held value to the new book in place and drops its old chapters
                // before requesting. setValue is not called here, so observers are not told of
                // this change.
                bookInfo2.bookId = readBookId;
                bookInfo2.chapters.clear();
                requestChapterPage(chapterIndex);
            }
        }
    }
}
