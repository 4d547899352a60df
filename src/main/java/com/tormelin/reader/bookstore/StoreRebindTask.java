/*
 * Refreshes the in-shelf and read-history flags on every book reachable from an adapter's items
 * off the UI thread, and refreshes the RecyclerView only when a flag changed. execute runs
 * rebindInBackground through runSafelyNoActivity and posts the result to the view's thread. The
 * background step waits for the adapter's items, collects shelf book ids from the shelf live data
 * and history ids from the database, then rewrites each book's two flags in place. The adapter and
 * the view are both held weakly, and cancel only stops work at the checks along the way.
 */
package com.tormelin.reader.bookstore;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreRebindTask {

    private static final String TAG = "ReBindStoreDataTask";

    private final WeakReference<StoreBaseAdapter> adapterRef;
    private final WeakReference<RecyclerView> recyclerRef;
    private volatile boolean cancelled;
    /**
     * Counts waits for the item list; it is never reset, so repeated execute calls on one instance
     * share the five-attempt limit.
     */
    private int tryCount = 0;

    public StoreRebindTask(StoreBaseAdapter adapter, RecyclerView recyclerView) {
        this.adapterRef = new WeakReference<>(adapter);
        this.recyclerRef = new WeakReference<>(recyclerView);
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    public void execute() {
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                Boolean result = rebindInBackground();
                UiTasks.postForView(recyclerRef.get(), new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        // Only a true result refreshes; null and false both leave the view as it
                        // is.
                        if (result != null && result) {
                            RecyclerView rv = recyclerRef.get();
                            if (rv != null) {
                                ViewPagerUtil.refresh(rv);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when the adapter is gone, when items never appear, or when cancelled before
     * starting or during the book scan; false when cancelled while waiting or just after;
     * otherwise whether any flag changed.
     */
    private Boolean rebindInBackground() {
        Boolean isChange = null;
        StoreBaseAdapter adapter = adapterRef.get();
        if (adapter != null && !cancelled) {
            boolean hasChange = false;
            List<StoreItem> loadedItems = adapter.getItems();
            // Polls up to five times, 500 ms apart, so it waits at most about 2.5 seconds for the
            // adapter to have items.
            while (loadedItems == null && tryCount < 5) {
                Log.i(TAG, "doInBackground,tryTime = " + tryCount + "," + Thread.currentThread().getId());
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                }
                tryCount++;
                loadedItems = adapter.getItems();
                if (cancelled) {
                    return false;
                }
            }
            if (loadedItems == null){
                return null;
            }

            if (cancelled) {
                return false;
            }

            //避免重复绑定同一个booklist
            Set<Response141.BookListViewDto> bindHashSet = new HashSet<>();

            List<ShelfDataWrapper> shelfBooks = BookShelfRepository.bookShelfLiveData.getValue();

            // 书架数据
            List<String> shelfBookIds = new ArrayList<>();// 书架数据
            // Ids come from the live data's current value; an error part way through leaves the
            // ids gathered so far.
            if (shelfBooks != null) {
                try {
                    for (ShelfDataWrapper shelfDataWrapper : shelfBooks) {
                        BookShelfData data = shelfDataWrapper.bookShelfData;
                        if (data != null) {
                            String bookId = data.BookId;
                            if (bookId != null) {
                                shelfBookIds.add(bookId);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            List<String> historyBooks = new ArrayList<>();
            // If the query fails, the history list stays empty or partial, so the affected books
            // get hasHistory set to false.
            try{
                List<ReadEntry> list = DatabaseExecutor.getInstance().queryAll();
                for (ReadEntry entry : list) {
                    historyBooks.add(entry.bookId);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < loadedItems.size(); i++) {
                if(cancelled){
                    return null;
                }

                StoreItem item = loadedItems.get(i);
                Response141.BookListViewDto bookList = item.getBookList();

                // Rows of one group share the same book list object, so the set ensures each list
                // is scanned only once.
                if (bookList != null && !bindHashSet.contains(bookList)) {
                    bindHashSet.add(bookList);
                    ArrayList<Response141.BookInfoViewDto> bookListViewAllBooks = bookList.books;
                    if (bookListViewAllBooks != null) {
                        for (int j = 0; j < bookListViewAllBooks.size(); j++) {
                            Response141.BookInfoViewDto book = bookListViewAllBooks.get(j);
                            // The non-short-circuit | runs both comparisons; a book whose id
                            // string is in the shelf list while isInShelf is false sets hasChange
                            // to true.
                            hasChange |= book.isInShelf != shelfBookIds.contains(String.valueOf(book.bookId))|
                                book.hasHistory!=historyBooks.contains(String.valueOf(book.bookId));
                            book.isInShelf = shelfBookIds.contains(String.valueOf(book.bookId));
                            book.hasHistory=historyBooks.contains(String.valueOf(book.bookId));
                        }
                    }
                }
            }
            isChange = hasChange;

        }
        return  isChange;
    }
}
