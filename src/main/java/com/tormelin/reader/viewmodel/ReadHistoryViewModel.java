/*
 * Manages a reading-history list. It pages through request 8102, appending each page to one
 * LiveData list and publishing whether another page may follow. It also sends single-book sync and
 * delete-or-clear requests, whose outcome goes only to an ActionCallback. pageIndex is the only
 * paging state: loadNextPage advances it, and a failed next-page load rolls it back.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.shelf.ReadingHistoryItem;
import com.tormelin.beandata.shelf.Response_8102;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.AppContext;
import com.tormelin.extend.HttpCallback;

import app.config3.ResultCodes;
import app.config3.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import reader.changdu.com.reader.R;

public class ReadHistoryViewModel extends BaseViewModel {

    /**
     * Starts at 1, so loadHistoryPage asks for the first page directly while loadNextPage
     * increments before asking.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private MutableLiveData<List<ReadingHistoryItem>> readingHistory;
    /**
     * Created eagerly and set only after a reply that carries a non-null history list.
     */
    private MutableLiveData<Boolean> hasMore = new MutableLiveData<>();

    /**
     * 同步阅读记录
     */
    public void syncReadingHistory(ReadingHistoryItem item, ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", item.bookId);
        request.addParam("chapterid", item.chapterId);
        // Uses the same shelf-add action as adding a book, with the chapter id added. On success
        // the shelf data is reloaded after the callback runs.
        String url = request.buildUrlForTag(ResultCodes.BOOK_SHELF_ADD);
        apiClient.newBuilder().responseClass(Void.class).url(url).actionId(ResultCodes.BOOK_SHELF_ADD).flag(true).callback(new HttpCallback<BaseData<Void>>() {

            @Override
            public void onPulled(BaseData<Void> ndData) {
                // A non-success status notifies no one: neither callback method runs and no toast
                // is shown.
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    BookShelfRepository.loadBookShelf();
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                if (callback != null) {
                    callback.onError(AppContext.context.getString(R.string.network_error));
                }
            }
        }).execute();
    }

    /**
     * 清空阅读记录
     *
     * @param item 为空则全部删除
     */
    public void clearReadingHistory(ReadingHistoryItem item, ActionCallback callback) {
        ApiRequest request = new ApiRequest();
        if (item != null) {
            request.addParam("BookId", item.bookId);
        }
        // Type is 1 with a BookId for a single item, and 2 with no BookId when item is null.
        request.addParam("Type", item == null ? 2 : 1);
        String url = request.buildUrlForTag(8103);
        apiClient.newBuilder().responseClass(Void.class).url(url).actionId(8103).flag(true).callback(new HttpCallback<BaseData<Void>>() {

            @Override
            public void onPulled(BaseData<Void> ndData) {
                // As with sync, a non-success status leaves the callback uncalled, and this method
                // does not change the local history list.
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
                if (callback != null) {
                    callback.onError(AppContext.context.getString(R.string.network_error));
                }
            }
        }).execute();
    }

    public MutableLiveData<Boolean> getHasMore() {
        return hasMore;
    }

    public MutableLiveData<List<ReadingHistoryItem>> getReadingHistory() {
        if (readingHistory == null) {
            readingHistory = new MutableLiveData<>();
        }
        return readingHistory;
    }

    public void loadNextPage() {
        // Advanced before the request so "pi" names the new page. The true flag lets onError undo
        // the increment.
        pageIndex++;
        loadHistoryPage(true);
    }

    public void loadHistoryPage() {
        // Re-requests the current pageIndex without changing it.
        loadHistoryPage(false);
    }

    private void loadHistoryPage(boolean nextPage) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("pi", pageIndex);
        apiRequest.addParam("ps", pageSize);
        String url = apiRequest.buildUrlForTag(8102);
        apiClient.newBuilder().responseClass(Response_8102.class).url(url).actionId(8102).flag(true).callback(new HttpCallback<BaseData<Response_8102>>() {
            @Override
            public void onPulled(BaseData<Response_8102> ndData) {
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    // Each successful page is appended to the existing list, which is reused and
                    // re-posted, so observers receive the same list object as it grows.
                    List<ReadingHistoryItem> originalList = getReadingHistory().getValue();
                    if (originalList == null) {
                        originalList = new ArrayList<>();
                    }
                    // A null history list in the reply changes neither the list nor hasMore.
                    if (ndData.get().readingHistorys != null) {
                        originalList.addAll(ndData.get().readingHistorys);
                        // With pageSize 20, a reply of 20 items sets hasMore true and a reply of 7
                        // sets it false.
                        getReadingHistory().setValue(originalList);
                        // a full page means more pages may follow
                        getHasMore().setValue(ndData.get().readingHistorys.size() == pageSize);
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable ex) {
                // Only next-page loads roll back pageIndex, since loadHistoryPage() never advanced
                // it.
                if (nextPage) {
                    pageIndex--;
                }
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.network_error));
            }
        }).execute();
    }
}
