/*
 * Lists auto-buy (auto-renew) records and lets the user cancel them with a swipe menu. initView
 * builds the list first, then starts the load through PaymentViewModel, then observes that view
 * model's LiveData. LiveData hands its latest value to a new active observer, so a result that
 * arrives before observeData still reaches the adapter. A cancel reports the book state, then
 * removes the item from both the adapter and the LiveData's list, and finally refreshes the title
 * and the empty view from the adapter count.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.pay.AutoBuyItem;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.pay.adapter.AutoBuyAdapter;
import com.tormelin.reader.viewmodel.BookDetailViewModel;
import com.tormelin.reader.viewmodel.PaymentViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActAutoSubRecordLayoutBinding;

public class AutoSubRecordActivity extends BaseViewModelActivity<ActAutoSubRecordLayoutBinding> {

    /**
     * Created with the activity. observeData fills it, and the swipe menu's cancel action removes
     * items from it.
     */
    private AutoBuyAdapter adapter = new AutoBuyAdapter();

    private void initList() {
        binding.autoList.setAutoLoadMore(false);
        binding.autoList.setLayoutManager(new LinearLayoutManager(this));
        binding.autoList.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(final SwipeMenu leftMenu, final SwipeMenu rightMenu, int p) {
                // The menu width is an integer resource in dp, converted to pixels here.
                int width = DimenUtils.dipToPx(ResourceUtil.getInteger(R.integer.swipe_menu_width));
                SwipeMenuItem delItem = new SwipeMenuItem(AutoSubRecordActivity.this);
                Drawable d = ResourceUtil.getDrawable(R.drawable.swipe_delete_item_bg);
                // If the background is a layer list, its layer with id mask is recolored, but only
                // when that layer is a GradientDrawable. Any other drawable is used as it is.
                if (d instanceof LayerDrawable) {
                    LayerDrawable sd = (LayerDrawable) d;
                    Drawable drawable = sd.findDrawableByLayerId(R.id.mask);
                    if (drawable instanceof GradientDrawable) {
                        GradientDrawable gd = (GradientDrawable) drawable;
                        gd.setColor(ResourceUtil.getColor(R.color.swipe_delete_bg));
                    }
                }
                delItem.setText(ResourceUtil.getString(R.string.cancel_auto_renew)).setTextSize(14).setBackground(d).setTextColor(Color.WHITE).setWidth(width).setHeight(-1);
                rightMenu.addMenuItem(delItem);
            }
        });
        binding.autoList.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first, so it does not stay open on a row that is about to be
                // removed.
                menuBridge.closeMenu();
                AutoBuyItem item = adapter.getItems().get(adapterPosition);
                if (item != null) {
                    // Reports state 0 for this book, passing the book id as a string.
                    itrAutoViewModel(BookDetailViewModel.class).reportBookState(item.BookId + "", 0);
                    adapter.removeItem(item);
                    PaymentViewModel paymentViewModel = itrAutoViewModel(PaymentViewModel.class);
                    List<AutoBuyItem> items = paymentViewModel.getAutoBuyItems().getValue();
                    // The item is also removed from the list held by the LiveData, so the value
                    // delivered again to a later observer no longer contains the cancelled item.
                    if (items != null) {
                        items.remove(item);
                    }
                    updateTitleAndEmptyState();
                }
            }
        });
        binding.autoList.setAdapter(adapter);
        adapter.setItemListener(new AutoBuyAdapter.OnAutoBuyItemListener() {
            @Override
            public void onItemClick(int pos) {
                // Tapping a row's cancel control opens that row's right swipe menu by code, the
                // same menu a swipe shows.
                binding.autoList.smoothOpenRightMenu(pos);
            }
        });
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each row view carries its AutoBuyItem as the tag. Only views tagged that way run
                // the item's ActionUrl.
                if (v.getTag() instanceof AutoBuyItem) {
                    executeNdAction(((AutoBuyItem) v.getTag()).ActionUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        binding.autoList.setSwipeItemMenuEnabled(true);
        binding.autoList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder holder) {
            }
        });
    }

    @Override
    protected boolean useCheckNet() {
        return true;
    }

    private void updateTitleAndEmptyState() {
        // A failure while formatting or showing the title is only logged. The empty-view toggle
        // below still runs.
        try {
            // For example, with 3 items the title is formatted with "3" and shown, and the empty
            // layout is hidden. With 0 items the title is hidden and the empty layout is shown.
            binding.autoSubTitle.setText(ResourceUtil.formatString(R.string.cancel_auto_renew_title, adapter.getItemCount() + ""));
            if (adapter.getItemCount() > 0) {
                binding.autoSubTitle.setVisibility(View.VISIBLE);
            } else {
                binding.autoSubTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (adapter.getItemCount() == 0) {
            binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.noDataLayout.getRoot().setVisibility(View.GONE);
        }
    }

    private void loadData() {
        PaymentViewModel paymentViewModel = itrAutoViewModel(PaymentViewModel.class);
        paymentViewModel.loadAutoBuyItems();
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, AutoSubRecordActivity.class);
        act.startActivity(intent);
    }

    private void observeData() {
        PaymentViewModel paymentViewModel = itrAutoViewModel(PaymentViewModel.class);

        paymentViewModel.getAutoBuyItems().observe(this, new Observer<List<AutoBuyItem>>() {
            @Override
            public void onChanged(List<AutoBuyItem> items) {
                // A null list leaves the adapter unchanged, but the title and empty state are
                // still refreshed from its current count.
                if (items != null) {
                    adapter.setItems(items);
                }
                updateTitleAndEmptyState();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_auto_sub_record_layout;
    }

    @Override
    public void initView() {
        initList();
        loadData();
        observeData();
    }

    @Override
    protected void reloadDataWhenError() {
        PaymentViewModel paymentViewModel = itrAutoViewModel(PaymentViewModel.class);
        paymentViewModel.loadAutoBuyItems();
    }

}
