/*
 * Sends two kinds of network requests through the shared HTTP client and passes their outcomes
 * back. A chapter request only runs a runnable supplied by the caller when the request succeeds. A
 * bookshelf load flattens the response into wrapper objects and publishes them on a static
 * LiveData. Both requests build their URL from an ApiRequest keyed by a request code, and both
 * show the same no-network toast on error. The bookshelf load also gives the client a cache file
 * path under a temp folder, named by a key built from its URL.
 */
package com.tormelin.commonlib.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.config3.ApiRequest;
import app.config3.ResultCodes;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.BookshelfModule;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.UrlCacheKeys;

import java.util.ArrayList;
import java.util.List;

public class BookShelfRepository {
    /**
     * Shared holder of the latest bookshelf list. Each successful loadBookShelf replaces the whole
     * list instead of merging into it. Until the first success its value is null.
     */
    public static MutableLiveData<List<ShelfDataWrapper>> bookShelfLiveData = new MutableLiveData<>();

    /**
     * Sends the book id and chapter id as parameters. The runnable runs only when a response
     * arrives with the success status, so passing null means the request is simply sent and
     * forgotten.
     */
    public static void requestChapter(String bookId, String chapterIndex, Runnable runnable) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("BookId", bookId);
        apiRequest.addParam("chapterid", chapterIndex);

        String url = apiRequest.buildUrlForTag(ResultCodes.chapterRequest);
        // If the request code produces an empty URL, nothing is sent, and neither the runnable nor
        // the error toast fires.
        if (!TextUtils.isEmpty(url))
            HttpHelper.Companion.getHttpClient().newBuilder()
                    .setResponseClass(Void.class)
                    .setUrl(url)
                    .setRequestCode(ResultCodes.chapterRequest)
                    .setFlag(true)
                    .setCallback(new HttpCallback<BaseData<Void>>() {
                        @Override
                        public void onPulled(BaseData<Void> ndData) {
                            if (ndData != null && ndData.StatusCode == BaseData.SUCCESS && runnable != null) {
                                runnable.run();
                            }
                        }
                        @Override
                        public void onError(int errorCode, @Nullable Throwable t) {
                            // Every failure shows the same toast, whatever the error code, and the
                            // runnable is not called.
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                        }
                    }).execute();
    }
    public static void loadBookShelf() {
        ApiRequest apiRequest = new ApiRequest();
        String url = apiRequest.buildUrlForTag(ResultCodes.bookShelfRequest);
        // The file name comes from the URL, so loads that build the same URL read and write the
        // same cache file.
        String cache = StorageUtils.getFilePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseClass(BookshelfModule.class)
                .setUrl(url)
                .setRequestCode(ResultCodes.bookShelfRequest)
                .setCachePath(cache)
                .setFlag(true)
                .setCallback(new HttpCallback<BaseData<BookshelfModule>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<BookshelfModule> ndData) {
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            // Only the first module of the response is used, and the steps below
                            // reorder its lists in place.
                            BookshelfModule bookshelfModule = ndData.ResponseObject.get(0);
                            BookShelfData bookShelfData = null;
                            if (bookshelfModule.Tops != null && !bookshelfModule.Tops.isEmpty()) {
                                // The resulting order is the first top entry, then the other top
                                // entries, then the original shelf entries. For example, Tops
                                // [A,B,C] and BookSelves [X,Y] give A,B,C,X,Y: A is taken out, B
                                // and C are inserted at index 0, and A is put back at index 0.
                                bookShelfData = bookshelfModule.Tops.remove(0);
                            }

                            if (bookshelfModule.BookSelves == null) {
                                // A null shelf list becomes an empty one so that the inserts and
                                // the loop below can run. With no tops and no shelves, an empty
                                // list is posted.
                                bookshelfModule.BookSelves = new ArrayList<>();
                            }
                            if (bookshelfModule.Tops != null && !bookshelfModule.Tops.isEmpty()) {
                                bookshelfModule.BookSelves.addAll(0, bookshelfModule.Tops);
                            }
                            if (bookShelfData != null) {
                                bookshelfModule.BookSelves.add(0, bookShelfData);
                            }
                            List<ShelfDataWrapper> shelfDataWrappers = new ArrayList<>();
                            for (BookShelfData shelfData : bookshelfModule.BookSelves) {
                                // Each entry gets its own wrapper that holds only the shelf data;
                                // the wrapper's other fields keep their defaults.
                                ShelfDataWrapper shelfDataWrapper = new ShelfDataWrapper();
                                shelfDataWrapper.bookShelfData = shelfData;
                                shelfDataWrappers.add(shelfDataWrapper);
                            }
                            // postValue delivers the list to observers on the main thread. If
                            // several posts arrive before delivery, observers see only the last
                            // one.
                            bookShelfLiveData.postValue(shelfDataWrappers);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        // On failure the LiveData keeps its previous list.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                }).execute();
    }
}
