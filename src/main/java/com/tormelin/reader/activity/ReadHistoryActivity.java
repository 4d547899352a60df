/*
 * Shows the user's reading history as a paged list backed by ReadHistoryViewModel, with actions to
 * delete one item, add a book to the shelf, open its detail screen, or delete everything after a
 * confirmation panel. initView builds the adapter and its listener, gets the view model and starts
 * the first page load, then wires load-more, the RecyclerView and the LiveData observers. Each
 * list the view model delivers replaces the adapter data. Adapter observers keep the delete-all
 * button and the empty-state view in step with the item count, and coming back from the detail
 * screen may move the opened book to the top.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.shelf.ReadingHistoryItem;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.adapter.ReadHistoryAdapter;
import com.tormelin.reader.utils.DateUtils2;
import com.tormelin.reader.viewmodel.ReadHistoryViewModel;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActReadHistoryLayoutBinding;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class ReadHistoryActivity extends BaseViewModelActivity<ActReadHistoryLayoutBinding> implements View.OnClickListener {

    /**
     * Created first in initView; the setup methods, observers and listener callbacks use it
     * without a null check.
     */
    private ReadHistoryAdapter adapter;
    /**
     * Kept so onDestroy can unregister the navigation-bar observer.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ReadHistoryViewModel viewModel;
    /**
     * Request code passed to BookDetail2Activity; onActivityResult compares the returned code with
     * it.
     */
    private static int requestCode = 10001;
    /**
     * Last item opened from the list; onActivityResult clears it only when it actually moves the
     * row.
     */
    private ReadingHistoryItem selectedItem;

    /**
     * Swaps the empty placeholder and the refresh container depending on whether the adapter list
     * is empty.
     */
    private void updateEmptyView() {
        if (adapter != null) {
            boolean isEmpty = adapter.getDataList().isEmpty();
            binding.noneDate.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            binding.refreshGroup.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Enables the delete-all action and uses the primary text color when there are rows, the
     * secondary color when there are none.
     */
    private void updateNavigationBar() {
        binding.navigationBar.setRightEnable(adapter.getItemCount() != 0);
        binding.navigationBar
                .setUpRightViewTextColor(adapter.getItemCount() != 0 ? ResourceUtil.getColor(R.color.theme_text_info_primary) : ResourceUtil.getColor(R.color.theme_text_info_secondary));
    }

    private void setupRecyclerView() {
        binding.readHistory.setAdapter(adapter);

        binding.readHistory.setLayoutManager(new LinearLayoutManager(this));
        // Listens for insertions, removals and full changes, so the delete-all button follows
        // every list change the adapter reports.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateNavigationBar();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateNavigationBar();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateNavigationBar();
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    private void setupRefreshLayout() {
        //配置刷新控件并监听刷新
        binding.refreshGroup.setEnableRefresh(false);

        // Pull-to-refresh is off and only load-more is used. Load-more can fire even when the
        // first page does not fill the screen.
        binding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true);

        // With auto load-more off, the next page is requested only when the user pulls up, which
        // calls loadNextPage.
        binding.refreshGroup.setEnableAutoLoadMore(false);

        binding.refreshGroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                viewModel.loadNextPage();
            }


        });
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, ReadHistoryActivity.class);
        act.startActivity(intent);
    }

    private void observeViewModel() {
        // Load-more stays enabled only while the view model reports more pages.
        viewModel.getHasMore().observe(this, hasMore -> {
            binding.refreshGroup.setEnableLoadMore(hasMore);
        });
        // Each emission hides the wait indicator shown in initView and ends the load-more
        // animation before the list is handed to the adapter.
        viewModel.getReadingHistory().observe(this, readingHistoryItems -> {
            hideWait();
            binding.refreshGroup.finishLoadMore();
            // 处理接收到的图书页数据
            adapter.setDataList(readingHistoryItems);
        });

        // Second observer, for the empty view. It reacts only to full changes and removals, the
        // two ways the list can shrink to nothing here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyView();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_read_history_layout;
    }

    @Override
    public void initView() {
        // The adapter must exist before the setup methods run, since they register observers on it
        // and attach it to the RecyclerView.
        adapter = new ReadHistoryAdapter();
        adapter.setListener(new ReadHistoryAdapter.HistoryListener() {
            @Override
            public void onItemClick(ReadingHistoryItem historyItem) {
                selectedItem = historyItem;
                // The numeric bookId is turned into text for the detail screen, which is started
                // for a result so the list can be reordered on return.
                BookDetail2Activity.startForResult(ReadHistoryActivity.this, historyItem.bookId + "",
                        requestCode);
            }

            @Override
            public void onItemDelete(ReadingHistoryItem historyItem) {
                // The row is removed only after the view model reports success; on error the list
                // is left as it is.
                viewModel.clearReadingHistory(historyItem, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        adapter.removeItem(historyItem);
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
            }

            @Override
            public void onShelfToggle(ReadingHistoryItem historyItem) {
                // Books already on the shelf (isBookShelf 1) are ignored, so tapping again sends
                // no request.
                if (historyItem.isBookShelf == 1) {
                    return;
                }
                viewModel.syncReadingHistory(historyItem, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // The flag is set locally on success so the row redraws as shelved without
                        // a reload.
                        historyItem.isBookShelf = 1;
                        adapter.updateItem(historyItem);
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
            }
        });
        viewModel = getViewModel(ReadHistoryViewModel.class);
        // Requests the first page. The result arrives through getReadingHistory, which
        // observeViewModel subscribes to further down.
        viewModel.loadHistoryPage();

        // Background for the go-to-store button: a rounded rectangle with a 1dp stroke and 15dp
        // radius.
        GradientDrawable gradientDrawable = DrawableUtils
                .createRoundRectWithStroke(getContext(), ResourceUtil.getColor(R.color.c_grey_shade1_11e),
                        ResourceUtil.getColor(R.color.c_grey_shade2_11e), DimenUtils.dipToPx(1.0f),
                        DimenUtils.dipToPx(15.0f));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.toStoreView, gradientDrawable);

        binding.navigationBar.setRightText(ResourceUtil.getString(R.string.del_all));
        binding.navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A tap within 1500 ms of the last accepted tap on this view is dropped, but it is
                // still reported to click tracking.
                if (!ClickUtils.canClick(view.getId(), 1500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The confirmation panel opens only when there is something to delete.
                if (adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
                    binding.delFrame.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setupRefreshLayout();
        setupRecyclerView();
        // Observers are registered after the adapter is attached. showWait then covers the screen
        // until the first list arrives.
        observeViewModel();
        showWait();

        // The first four of the eight radii are 15dp and the last four are 0, which rounds only
        // one edge of the confirmation sheet.
        GradientDrawable delDrawable = DrawableUtils.createRadiiRect(this, Color.parseColor("#ffffff"),
                new float[]{DimenUtils.dipToPx(15.0f), DimenUtils.dipToPx(15.0f), DimenUtils.dipToPx(15.0f),
                        DimenUtils.dipToPx(15.0f), 0, 0, 0, 0});
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.delConfirmGroup, delDrawable);
        binding.toStoreView.setOnClickListener(this);
        binding.delConfirm.setOnClickListener(this);
        binding.delCancel.setOnClickListener(this);
    }

    @Override
    public String getPageId() {
        return "100377";
    }

    @Override
    protected boolean handleBackPressed() {
        // A back press first closes an open delete-all panel and consumes the event; otherwise it
        // falls through to the default handling.
        if (binding.delFrame.getVisibility() == View.VISIBLE) {
            binding.delFrame.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从详情页返回后，若该书今天读过则移到列表顶部
        if (requestCode == ReadHistoryActivity.requestCode && resultCode == RESULT_OK
                && selectedItem != null) {
            // Reads the local record for the opened book. For example, if that book sits at index
            // 3 and was read today, it is removed and reinserted at 0, and notifyItemMoved(3, 0)
            // animates the move without rebinding the whole list.
            DatabaseExecutor.getInstance().queryReadEntry(selectedItem.bookId + "", new DbResultCallback<ReadEntry>() {
                @Override
                public void onComplete(ReadEntry data) {
                    if (data != null && DateUtils2.isToday(data.lastUpdateTime)) {
                        List<ReadingHistoryItem> historyItems = adapter.getDataList();
                        int index = historyItems.indexOf(selectedItem);
                        historyItems.remove(selectedItem);
                        historyItems.add(0, selectedItem);
                        adapter.notifyItemMoved(index, 0);
                        // If the book was not read today, selectedItem keeps its value until the
                        // next item click overwrites it.
                        selectedItem = null;
                    }
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_store_view:
                // Sets the flag to show the store before opening the main screen.
                PreferenceStore.getInstance().setShowStore(true);
                MainActivity.startMainActivity(this);
                break;
            case R.id.del_cancel:
                binding.delFrame.setVisibility(View.GONE);
                break;
            case R.id.del_confirm:
                // A null item asks the view model to clear the whole history rather than a single
                // entry.
                viewModel.clearReadingHistory(null, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        if (adapter != null) {
                            adapter.setDataList(null);
                            // notifyDataSetChanged fires onChanged in both adapter observers,
                            // which refreshes the delete-all button and the empty-state view.
                            adapter.notifyDataSetChanged();
                            binding.delFrame.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });


                break;
        }
        // Every click routed through this listener, handled or not, is reported to analytics
        // tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        // Null if setupRecyclerView never ran; otherwise this removes the observer created there.
        if (adapterDataObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.onDestroy();
    }
}
