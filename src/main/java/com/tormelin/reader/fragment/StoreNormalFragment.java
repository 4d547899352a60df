/*
 * Shows one bookstore tab as a vertical list of store items that are loaded page by page through
 * StoreTabNormalViewModel and displayed by a StoreBaseAdapter. setupContent wires everything in
 * order: it configures the view model, then registers shelf and session observers, click, scroll
 * and refresh listeners, and the data listener, and finally requests the first page. Loaded pages
 * replace the adapter's items and start a new StoreRebindTask. Notifications that arrive while the
 * fragment is not resumed set needsRefresh, which onResume consumes. Scroll events go to the
 * optional MainScrollListener and H7ScrollListener, and idle scrolling posts a visible-item check.
 */
package com.tormelin.reader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.beandata.readend.Response145;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.bookread.common.BookSessionObservable;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.bookstore.StoreBaseAdapter;
import com.tormelin.reader.bookstore.ItemClickListener;
import com.tormelin.reader.bookstore.StoreRebindTask;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreDataLoader;
import com.tormelin.reader.bookstore.viewholder.StoreDataDiffCallBack;
import com.tormelin.reader.bookstore.viewholder.StoreH7ViewHolder;
import com.tormelin.reader.suspension.SuspensionManager;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.viewmodel.StoreTabNormalViewModel;
import com.tormelin.store.StoreTabDataRefreshHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreNormalLayoutBinding;

public class StoreNormalFragment extends StoreTabBaseFragment<StoreNormalLayoutBinding> implements CompleteCallback {
    StoreBaseAdapter adapter;
    StoreTabNormalViewModel viewModel;
    RecyclerView.OnScrollListener scrollListener;
    private MainScrollListener mainScrollListener;
    private H7ScrollListener h7ScrollListener;
    private StoreRebindTask exposureHelper;
    /**
     * Items given to addPendingBean are prepended to every list built later, in onDataBuilt;
     * nothing in this class removes them.
     */
    protected ArrayList<StoreItem> pendingBeans = new ArrayList<>();
    /**
     * Guards the auto load in onLayoutCompleted. It becomes true after that first check and after
     * each load-more page, and a refresh sets it back to false.
     */
    protected boolean isLoadingMore = false;

    /**
     * Posted by triggerScrollRestore and onLoadMore. It does nothing once the view binding is
     * gone, and otherwise runs ViewPagerUtil's visible-item check on the list.
     */
    private final Runnable restoreScrollRunnable = () -> {
        if (binding == null) {
            return;
        }

        ViewPagerUtil.checkVisibleItems(binding.bookStoreList);
    };

    /**
     * Registered on BookSessionObservable in setupContent and removed in onDestroyView, so it does
     * not outlive the view.
     */
    Observer bookshelfObserver = new Observer() {
        @Override
        public void update(Observable o, Object data) {
            BookSessionObservable.BookInfo2 bookInfo2 = BookSessionObservable.getInstance().getBookInfo();

            if (adapter == null || bookInfo2 == null) {
                return;
            }

            List<StoreItem> items = adapter.getItems();

            if (items == null) {
                return;
            }

            try {
                for (StoreItem item : items) {
                    if (item.getBookList() != null && item.getStyleType() == 4176) {
                        Response141.BookListViewDto list = item.getBookList();

                        // Ids are turned into strings so they can be compared with the session's
                        // bookId through contains. For example, books 12 and 40 give ["12","40"],
                        // which matches a session bookId of "40". Each row of style 4176 that
                        // holds the book triggers its own refresh.
                        List<String> ids = new ArrayList<>(list.books.size());

                        for (Response141.BookInfoViewDto bookInfoViewDto : list.books) {
                            ids.add(String.valueOf(bookInfoViewDto.bookId));
                        }

                        if (ids.contains(bookInfo2.bookId)) {
                            // Rebinds right away only while RESUMED. Otherwise the work is
                            // deferred to onResume, which reloads the shelf instead.
                            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                                refreshExposure();
                            } else {
                                needsRefresh = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while walking the rows, such as one caused by a null books
                // list, is logged so the notification does not crash.
                Logger.error(e);
            }
        }
    };


    @Override
    public long getLoadDuration() {
        // Returns the base duration, and zero when the base reports none.
        if (super.getLoadDuration() != 0) {
            return super.getLoadDuration();
        }

        return 0;
    }

    /**
     * Makes sure the load timing is reported at most once per fragment instance, even when
     * onCreateView runs again for a new view.
     */
    public boolean hasReported = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Measures only super.onCreateView, and reports only when getLoadDuration is positive. For
        // example, a start at 1000 ms and an end at 1180 ms report 180 ms, with 7 passed as the
        // type.
        long startTime = System.currentTimeMillis();
        View view = super.onCreateView(inflater, container, savedInstanceState);

        long duration = getLoadDuration();
        if (duration > 0 && !hasReported) {
            hasReported = true;
            long endTime = System.currentTimeMillis();
            long reportDuration = endTime - startTime;
            AnalyticsFacade.reportTimingWithParams(duration, 7, reportDuration, getTrackParams());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Teardown runs while binding is still set: the adapter listener and items are cleared,
        // the session observer is removed, and the refresh listener, scroll listener and adapter
        // are detached from the views.
        if (adapter != null) {
            adapter.setRefreshListener(null);
            adapter.clearItems();
        }

        BookSessionObservable.getInstance().deleteObserver(bookshelfObserver);

        if (binding != null) {
            binding.refreshGroup.setOnRefreshLoadMoreListener(null);

            if (scrollListener != null) {
                binding.bookStoreList.removeOnScrollListener(scrollListener);
            }

            binding.bookStoreList.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    protected void setupContent() {
        // The tab id, params and loader must be set before any loadData call. loadFirstPage at the
        // end of this method depends on that.
        viewModel = getViewModel(StoreTabNormalViewModel.class);
        viewModel.setTabId(channel);
        viewModel.setTabParams(schemeId);
        viewModel.setDataLoader(createDataLoader());

        adapter = new StoreBaseAdapter(this);
        adapter.setChannel(channel);

        // Loads the shelf only when the LiveData holds no value yet. The observer is tied to the
        // fragment's lifecycle.
        if (BookShelfRepository.bookShelfLiveData.getValue() == null) {
            BookShelfRepository.loadBookShelf();
        }
        BookShelfRepository.bookShelfLiveData.observe(this, new androidx.lifecycle.Observer<List<ShelfDataWrapper>>() {
            @Override
            public void onChanged(List<ShelfDataWrapper> shelfDataWrappers) {
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    refreshExposure();
                } else {
                    needsRefresh = true;
                }
            }
        });
        BookSessionObservable.getInstance().addObserver(bookshelfObserver);

        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Reads the row from the view's bookstore_data tag and ignores the data and
                // position arguments. It does nothing when the tag is not a StoreItem or has no
                // book info.
                Object bean = view.getTag(R.id.bookstore_data);

                if (!(bean instanceof StoreItem)) {
                    return;
                }

                Response141.BookInfoViewDto bookInfo = ((StoreItem) bean).getBookInfo();

                if (bookInfo == null) {
                    return;
                }

                UrlActionDispatcher.openViewUrl(view, bookInfo.href);
            }
        });
        binding.bookStoreList.setAdapter(adapter);

        binding.bookStoreList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                // Once isLoadingMore is set, later layouts skip this check until a refresh clears
                // the flag.
                if (isLoadingMore) {
                    return;
                }

                // Load the next page right away when the first page does not fill the list.
                int childCount = binding.bookStoreList.getChildCount();
                View lastView = childCount != 0 ? binding.bookStoreList.getChildAt(childCount - 1) : null;
                // An empty list, or a last child whose bottom sits above the content bottom, loads
                // the next page. For example, with a height of 1920 and bottom padding of 40, a
                // bottom at 1500 is below 1880, so loadMore runs.
                if (lastView == null || lastView.getBottom() < binding.bookStoreList.getHeight() - binding.bookStoreList.getPaddingBottom()) {
                    loadMore();
                }

                isLoadingMore = true;
            }
        });

        binding.bookStoreList.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging or settling sends the suspension show broadcast, and coming to rest
                // schedules the visible-item check.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    SuspensionReceiver.sendShow();
                }


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerScrollRestore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mainScrollListener != null) {
                    mainScrollListener.onMainScrolled(dx, dy);
                }

                // Applies only when the first attached child is a StoreH7ViewHolder. For example,
                // a top of -120 and a height of 600 pass 120 as the scrolled distance and 600 as
                // the total height.
                if (h7ScrollListener != null) {
                    View firstView = recyclerView.getChildAt(0);

                    if (firstView != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(firstView);

                        if (viewHolder instanceof StoreH7ViewHolder) {
                            Response145.EndChapterBookInfoDto endChapterBookInfoDto = ((StoreH7ViewHolder) viewHolder).getEndChapterBook();
                            int totalHeight = firstView.getHeight();
                            h7ScrollListener.onH7Scrolled(endChapterBookInfoDto, -firstView.getTop(), totalHeight);
                        }
                    }
                }
            }
        });

        // When the adapter reports a changed book list, the view model rebuilds that list's rows
        // and they are spliced in place.
        adapter.setRefreshListener(new BookListListener() {
            @Override
            public void onBookListUpdated(Response141.BookListViewDto bookList) {
                if (viewModel != null) {
                    viewModel.refreshBookList(bookList, new StoreDataLoader.ItemListCallback() {
                        @Override
                        public void onItemsBuilt(List<StoreItem> storeBean) {
                            if (storeBean != null && !storeBean.isEmpty()) {
                                List<StoreItem> items = adapter.getItems();

                                List<StoreItem> oldRows = new ArrayList<>();
                                int index = -1;

                                // Rows are matched by identity with the given bookList, and the
                                // first match is remembered. For example, if rows 3 to 5 belong to
                                // the list, index is 3 and the new rows are inserted at 3.
                                for (int i = 0; i < items.size(); i++) {
                                    StoreItem responseBean = items.get(i);
                                    if (responseBean.getBookList() == bookList) {
                                        if (index == -1) {
                                            index = i;
                                        }

                                        oldRows.add(items.get(i));
                                    }
                                }

                                if (index > -1) {
                                    List<StoreItem> newItems = new ArrayList<>(items);
                                    newItems.removeAll(oldRows);
                                    newItems.addAll(index, storeBean);

                                    // The diff is computed against the old list before the
                                    // adapter's items are replaced silently, then dispatched so
                                    // the RecyclerView gets fine-grained change events.
                                    StoreDataDiffCallBack diffCallback = new StoreDataDiffCallBack(items, newItems);
                                    DiffUtil.DiffResult result = DiffUtil.calculateDiff
                                            (diffCallback);

                                    adapter.replaceItemsSilently(newItems);

                                    result.dispatchUpdatesTo(adapter);
                                }
                            }
                        }
                    });
                }
            }
        });

        // Keeps the footer following the content once no more data is flagged.
        binding.refreshGroup.setEnableFooterFollowWhenNoMoreData(true);

        binding.refreshGroup.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reload goes through StoreTabDataRefreshHelper's cache check, which then calls
                // reloadPage. It uses the flag pair false, true, whereas loadFirstPage uses false,
                // false and onLoadMore uses true, false.
                StoreTabDataRefreshHelper.INSTANCE.checkCacheWithCallback(() -> reloadPage());
            }

            private void reloadPage() {
                if (viewModel != null) {
                    viewModel.loadData(channel, schemeId, false, true);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Queues a visible-item check ahead of the page request.
                UiTasks.postAtFrontForView(binding.getRoot(), restoreScrollRunnable);
                viewModel.loadData(channel, schemeId, true, false);
            }
        });


        viewModel.setDataListener(new StoreDataLoader.StoreDataListener() {
            @Override
            public void onEmpty() {
                // An empty result marks the end of data and turns load-more off.
                binding.refreshGroup.setNoMoreData(true);
                binding.refreshGroup.setEnableLoadMore(false);
            }

            @Override
            public void onDataBuilt(List<StoreItem> storeBean) {
                // Changes the built list in place, so the pending items appear first in what
                // onDataLoaded later receives.
                if (!pendingBeans.isEmpty()) {
                    storeBean.addAll(0, pendingBeans);
                }
            }

            @Override
            public void onDataLoaded(List<StoreItem> storeBeans, boolean loadMore, boolean isRefresh, Response141 response141) {
                // The wait indicator is hidden even when the view is already gone. Only the view
                // work below is skipped in that case.
                hideWait();

                if (binding == null) {
                    return;
                }

                if (loadMore) {
                    isLoadingMore = true;
                    binding.refreshGroup.finishLoadMore();
                }

                if (isRefresh) {
                    isLoadingMore = false;
                    binding.refreshGroup.finishRefresh();
                }

                // Replaces the whole item list, then starts a new rebind task and a visible-item
                // check.
                adapter.setItems(storeBeans);

                refreshExposure();

                triggerScrollRestore();

                if (response141 != null) {
                    // A skip of -1 sets no-more-data and disables load-more. Any other skip value
                    // enables load-more again.
                    binding.refreshGroup.setNoMoreData(response141.skip == -1);
                    binding.refreshGroup.setEnableLoadMore(response141.skip != -1);
                }
            }
        });

        viewModel.reportData.observe(this, new androidx.lifecycle.Observer<ReportCDData>() {
            @Override
            public void onChanged(ReportCDData cdData) {
                // Null values are ignored. Other values are forwarded to AnalyticsFacade
                // unchanged.
                if (cdData == null) {
                    return;
                }

                AnalyticsFacade.reportTimingWithParams(cdData.position, cdData.type, cdData.time, cdData.hashMap);
            }
        });

        // Runs last, so every listener is in place before the first result arrives.
        loadFirstPage();
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public void onComplete2() {
        // Completion callbacks only schedule the visible-item check.
        triggerScrollRestore();
    }

    /**
     * Set by the shelf and session observers when a change arrives outside RESUMED.
     */
    boolean needsRefresh = false;

    @Override
    public void onResume() {
        if (needsRefresh) {
            // Cleared before reloading, so one deferred change causes one shelf reload.
            needsRefresh = false;
            BookShelfRepository.loadBookShelf();
        }

        super.onResume();

        triggerScrollRestore();
    }

    private void triggerScrollRestore() {
        if (binding == null) {
            return;
        }

        // Posts the same runnable twice: once at the front of the queue and again after 500 ms, so
        // the check runs again after later layout changes.
        UiTasks.postAtFrontForView(binding.getRoot(), restoreScrollRunnable);
        UiTasks.postDelayedForView(binding.getRoot(), restoreScrollRunnable, 500L);
    }

    /**
     * Affects only lists built after this call.
     */
    public void addPendingBean(StoreItem bean) {
        pendingBeans.add(bean);
    }

    public void loadFirstPage() {
        viewModel.loadData(channel, schemeId, false, false);
    }

    public void loadMore() {
        // Goes through loadNextPage, unlike the footer's load-more, which calls loadData with the
        // load-more flag.
        viewModel.loadNextPage();
    }

    /**
     * Factory called once in setupContent, so a subclass can supply a different loader.
     */
    protected StoreDataLoader createDataLoader() {
        return new StoreDataLoader();
    }

    public void setH7ScrollListener(H7ScrollListener h7ScrollListener) {
        this.h7ScrollListener = h7ScrollListener;
    }

    public void setMainScrollListener(MainScrollListener mainScrollListener) {
        this.mainScrollListener = mainScrollListener;
    }

    public H7ScrollListener getH7ScrollListener() {
        return h7ScrollListener;
    }

    public MainScrollListener getMainScrollListener() {
        return mainScrollListener;
    }

    public void refreshExposure() {
        if (exposureHelper != null) {
            // Cancels any earlier rebind task before starting a new one for the current adapter
            // and list. Nothing runs when the adapter or view is absent.
            exposureHelper.cancel(true);
        }

        if (adapter != null &&
                binding != null &&
                binding.bookStoreList != null) {
            exposureHelper = new StoreRebindTask(adapter, binding.bookStoreList);
            exposureHelper.execute();
        }
    }

    /**
     * The int called alpha receives how far the first H7 row has scrolled above the list top, in
     * pixels, not an alpha value.
     */
    public interface H7ScrollListener {
        void onH7Scrolled(Response145.EndChapterBookInfoDto endChapterBook, int alpha, int totalHeight);
    }


    /**
     * Lets the adapter ask for one book list's rows to be rebuilt.
     */
    public interface BookListListener {
        void onBookListUpdated(Response141.BookListViewDto bookList);
    }

    /**
     * Receives the raw dx and dy of every list scroll.
     */
    public interface MainScrollListener {
        void onMainScrolled(int dx, int dy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_normal_layout;
    }
}
