/*
 * Lists shop items that can be exchanged, in a two-column grid loaded page by page from
 * JiFenShopRepository. onCreate gives the repository and the ExchangeDialog one shared HttpHelper,
 * then requests the first page of items and the saved address. shopListener writes into
 * refreshLayout and adapter, so it needs initView to have run before the first result arrives.
 * Tapping an item reports an analytics event and opens the exchange dialog. An address returned
 * from ExchangeAddressActivity is handed to that dialog.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.beandata.credit.AddressInfo;
import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.adapter.ExchangeAdapter;
import com.tormelin.reader.credit.ExchangeClickListener;
import com.tormelin.reader.credit.ExchangeDialog;
import com.tormelin.reader.credit.JiFenShopRepository;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class ExchangeActivity extends BaseViewModelActivity {
    private ExchangeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private JiFenShopRepository shopRepository = new JiFenShopRepository();
    private ExchangeDialog exchangeManager = new ExchangeDialog();

    /**
     * onActivityResult accepts an address result only under this request code.
     */
    public static final int addressRequestCode = 10001;

    public static void start(Activity act) {
        Intent intent = new Intent(act, ExchangeActivity.class);
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_activity;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // Refresh is off and load-more only fires on an explicit pull, even when the grid is
        // short.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The repository keeps track of the page position, so each pull simply asks it for
                // the next page.
                shopRepository.nextPage(shopListener);
            }
        });

        adapter = new ExchangeAdapter();
        recyclerView = findViewById(R.id.recycler_view);
        setupGrid(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new ExchangeClickListener() {
            @Override
            public void onItemAction(int pos, JiFenShopItem itemData) {
                // The event carries the item id as a string and is sent before the dialog opens.
                AnalyticsReporter2.reportWithF0("JiFenExChangeConfirm", "点击积分兑换--确认兑换的弹窗", null, String.valueOf(itemData.id));

                exchangeManager.showItemDialog(ExchangeActivity.this, itemData, new ExchangeDialog.ExchangeCallback() {
                    @Override
                    public void onConfirmed() {

                    }
                });
            }
        });
    }

    /**
     * Failed loads finish the footer as failed so paging can be retried. When over is true,
     * no-more-data is set before the load finishes, so the next pull does not trigger another
     * page.
     */
    JiFenShopRepository.ShopItemsListener shopListener = new JiFenShopRepository.ShopItemsListener() {
        @Override
        public void onItemsLoaded(boolean success, List<JiFenShopItem> items, boolean over) {
            if (success) {
                if (over) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                refreshLayout.finishLoadMore();
                // Items are appended, so each page extends the grid instead of replacing it.
                adapter.addItems(items);
            } else {
                refreshLayout.finishLoadMore(false);
            }

        }
    };

    /**
     * Each cell gets 4dp of padding on every side. Two neighbouring cells are therefore 8dp apart,
     * while the grid's outer edges get 4dp.
     */
    protected void setupGrid(RecyclerView recyclerView) {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        int space = DimenUtils.dipToPx(4.0f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                ExchangeAdapter.ExchangeViewHolder childViewHolder = (ExchangeAdapter.ExchangeViewHolder) parent.getChildViewHolder(view);
                outRect.set(space, space, space, space);
            }

        });
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Items and address are requested separately and in no set order. An address error is ignored,
     * so the dialog keeps whatever address it already had.
     */
    private void bindAddressCallback() {
        shopRepository.loadShopItems(shopListener);

        shopRepository.loadAddress(new JiFenShopRepository.AddressListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onAddressLoaded(AddressInfo addressInfo) {
                if (exchangeManager != null) {
                    exchangeManager.setAddress(addressInfo);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One helper instance serves both the repository and the dialog.
        HttpHelper httpHelper = HttpHelper.Companion.newInstance();
        shopRepository.setHttpHelper(httpHelper);
        exchangeManager.setHttpHelper(httpHelper);
        bindAddressCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. The address screen attaches data only after a successful
        // save, so a back press arrives with null data and is skipped here.
        if (requestCode == addressRequestCode && data != null) {
            Object extra = data.getSerializableExtra(ExchangeAddressActivity.addressKey);
            if (extra instanceof AddressInfo) {
                exchangeManager.setAddress((AddressInfo) extra);
            }
        }
    }
}
