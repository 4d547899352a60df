/*
 * Shows a 180 dp wide popup listing RankData entries in a RecyclerView, with the current rank
 * highlighted. setData loads the list into the adapter and marks the selected rank. Clicks on rows
 * are forwarded as RankData to the ItemClickListener set by the caller. ContentHolder finds the
 * recycler and gives it a rounded white background. ListViewHolder draws each row, taking its
 * selected state from the adapter's selected items.
 */
package com.tormelin.reader.pop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.rank.RankData;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.MaxHeightRecyclerView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;

import java.util.List;

public class RankListChoisePop extends AbsPopupWindow<RankListChoisePop.ContentHolder> {
    /**
     * Nullable until setItemClickListener is called; clicks before then are only tracked.
     */
    private ItemClickListener itemClickListener;
    private ListAdapter adapter;

    public RankListChoisePop(Context context) {
        super(context);
        setWidth(DimenUtils.dipToPx(180));
        adapter = new ListAdapter(context);
        getViewHolder().recyclerView.setAdapter(adapter);
        // Rows are inflated without a parent, so they have no layout params. RecyclerView then
        // uses these defaults, which make each row full width and wrap its content height.
        getViewHolder().recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Light gray divider drawn between rows.
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        getViewHolder().recyclerView.addItemDecoration(dividerItemDecoration);
        adapter.setItemClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Only views that carry a RankData under style_click_wrapper are reported, and nothing is
                // reported while no listener is set.
                if (v.getTag(R.id.style_click_wrapper) instanceof RankData && itemClickListener != null) {
                    itemClickListener.onItemClick((RankData) v.getTag(R.id.style_click_wrapper));
                }
                // Click tracking runs for every row click, whether or not a listener was notified.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ContentHolder createViewHolder() {
        return new ContentHolder();
    }

    /**
     * The data is set before the selection. A null selectedRank skips setSelectItem, so the
     * adapter's previous selection is not changed here.
     */
    public void setData(List<RankData> data, RankData selectedRank) {
        adapter.setDataList(data);
        if (selectedRank != null) {
            adapter.setSelectItem(selectedRank);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a root; the popup window supplies the container.
        return LayoutInflater.from(context).inflate(R.layout.rank_list_choice_pop, null);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PopupWindowAnimTop;
    }

    public interface ItemClickListener {
        void onItemClick(RankData rankData);
    }

    public static class ListAdapter extends AbsRecycleViewAdapter<RankData, ListViewHolder> {
        public ListAdapter(Context context) {
            super(context);
        }
        @NonNull
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A null parent leaves the row without layout params, which the layout manager in the
            // constructor fills in.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_a_item, null);
            return new ListViewHolder(view, this);
        }
    }

    public static class ContentHolder implements AbsPopupWindow.ViewBinder {
        MaxHeightRecyclerView recyclerView;

        @Override
        public void bindViews(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            // White background with 5 dp corners. The view's own padding is kept.
            GradientDrawable drawable = DrawableUtils.createRoundRect(root.getContext(), Color.parseColor("#ffffff"), DimenUtils.dipToPx(5));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(recyclerView, drawable);
        }
    }

    public static class ListViewHolder extends AbsRecycleViewHolder<RankData> {
        TextView titleView;
        ImageView iconView;
        /**
         * The adapter is held so bindData can ask which items are selected.
         */
        AbsRecycleViewAdapter adapter;

        public ListViewHolder(@NonNull View root, AbsRecycleViewAdapter adapter) {
            super(root);
            titleView = root.findViewById(R.id.title);
            iconView = root.findViewById(R.id.icon);
            this.adapter = adapter;
            // The title is dark gray normally and the main red color when the view is selected.
            ColorStateList colorStateList = ColorUtils.selectedColors(Color.parseColor("#333333"), ResourceUtil.getColor(R.color.main_color_red));
            titleView.setTextColor(colorStateList);
        }

        @Override
        public void bindData(RankData rankData, int pos) {
            titleView.setText(rankData.rankText);
            // Selection is found with contains, so it depends on RankData equality. A selected row
            // shows the icon, and other rows hide it with GONE.
            boolean selected = adapter.getSelectItems().contains(rankData);
            titleView.setSelected(selected);
            iconView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
