/*
 * Shows batch chapter-purchase options as a two-column grid inside a half-screen pay view,
 * inflated from a ViewStub through BasePayHolder. onInflated wires a RecyclerView with
 * GridBatchBuyAdapter and a span lookup that stretches a lone option across both columns. hasData
 * accepts only style 2 models with a non-empty option list, and onBind loads the options,
 * pre-selects one and reports their track positions. A tapped option becomes a ReadEventInfo
 * passed to payInfoParagraph.onConfirm, and onThemeRefresh re-colours the bound item holders for
 * day or night mode.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.beandata.response.HalfScreenStyle;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BatchBuyHelper;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.common.view.RecyclerViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格布局（仅支持半屏）
 */
public class ChapterPayBatchGridViewHolder extends BasePayHolder<HalfScreenModel> implements View.OnClickListener {

    /**
     * Set in onInflated, like the adapter and layout manager below; all three are null until the
     * stub is inflated.
     */
    RecyclerView recyclerView;

    GridBatchBuyAdapter adapter;

    GridLayoutManager layoutManager;

    public ChapterPayBatchGridViewHolder(ViewStub stub) {
        super(stub);
    }

    @Override
    protected void onInflated(View view) {
        recyclerView = (RecyclerView) view;

        Context context = view.getContext();

        adapter = new GridBatchBuyAdapter(context);
        recyclerView.setAdapter(adapter);

        // Two spans per row, so ordinary options sit two to a row.
        layoutManager = new GridLayoutManager(context, 2);
        // The adapter reports view type 1 only when it holds exactly one item, which then takes
        // both spans; e.g. three options give rows of 2 and 1, and a single option fills the whole
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 单个item，占据整行
                if (adapter.getItemViewType(position) == 1)
                    return 2;
                return 1;
            }
        });

        SimpleHGapItemDecorator decor = new SimpleHGapItemDecorator(DimenUtils.dipToPx(7.0F), DimenUtils.dipToPx(15.0F), DimenUtils.dipToPx(7.0F));

        // The 19 dp top gap is set on the same decorator after construction.
        decor.setTopGap(DimenUtils.dipToPx(19.0F));

        recyclerView.addItemDecoration(decor);

        recyclerView.setLayoutManager(layoutManager);

        // Item clicks come to this holder's onClick, which reads the option from the clicked
        // view's tag.
        adapter.setItemClickListener(this);
    }

    @Override
    protected boolean hasData(HalfScreenModel data) {
        // Requires style exactly 2 plus a non-null, non-empty option list; any other model makes
        // hasData false.
        return data != null && data.data != null && data.style == 2 && data.data.pandaMulityWMLInfoList != null && data.data.pandaMulityWMLInfoList.size() > 0;
    }

    @Override
    protected void onBind(View view, HalfScreenModel data) {
        if (data == null || data.data == null)
            return;

        List<MulityWMLInfo> list = data.data.pandaMulityWMLInfoList;
        // Returns without touching the adapter when there are no options, so earlier data stays
        // shown.
        if (list == null || list.size() == 0)
            return;

        // 自动选中的选项
        MulityWMLInfo select = null;
        // The first option flagged isDefault wins; later flagged ones are ignored.
        for (MulityWMLInfo wmlInfo : list) {
            if (wmlInfo.isDefault) {
                select = wmlInfo;
                break;
            }
        }

        // Data is set before the selection, so the selected item belongs to the current list; e.g.
        // options [A, B, C] with only C default select C, and with none default select A.
        adapter.setDataList(list);

        if (select == null) {
            adapter.setSelectedItem(list.get(0));
        } else {
            adapter.setSelectedItem(select);
        }

        // Collects one track position per option in list order, nulls included, for a single batch
        // exposure report.
        ArrayList<String> positions = new ArrayList<>();

        for (MulityWMLInfo info : list) {
            positions.add(info.trackPosition);
        }

        reportPositionItems(50500600L, positions);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Object wrap = v.getTag();

        // The tag is cast directly; a view without a tag only reaches the SensorsData click hook
        // and starts no purchase.
        MulityWMLInfo mulityWMLInfo = (MulityWMLInfo) wrap;
        if (mulityWMLInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The click report and the UnlockChapters event are sent before the purchase event is
        // built, whichever branch follows.
        AnalyticsFacade.reportClickValue(mulityWMLInfo.trackPosition);
        AnalyticsApiProvider.getApi().logEvent("UnlockChapters");

        ReadEventInfo eventInfo = new ReadEventInfo();

        // The auto-purchase branch sets index 0 and only the chargeUrl as title, leaving content
        // and payInfo unset.
        if ("-100000".equals(mulityWMLInfo.autoID)) {
            // 自动购买
            eventInfo.index = 0;
            eventInfo.title = mulityWMLInfo.chargeUrl;
        } else {
            // 普通购买
            eventInfo.index = data.style;
            // Here index carries the model's style, content the option link, and payInfo the
            // option's value as the batch type.
            eventInfo.title = mulityWMLInfo.chargeUrl;
            eventInfo.content = mulityWMLInfo.href;
            BatchBuyHelper.BatchBuyInfo batchBuyInfo = new BatchBuyHelper.BatchBuyInfo();
            batchBuyInfo.typeValue = mulityWMLInfo.value;
            eventInfo.payInfo = batchBuyInfo;
        }

        // Without a pay paragraph the click is still reported, but nothing is confirmed.
        if (payInfoParagraph != null)
            payInfoParagraph.onConfirm(eventInfo);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onThemeRefresh() {
        // Item holders implement Refreshable, whose refresh swaps backgrounds and price colours
        // for the current mode.
        RecyclerViewUtils.refreshItems(recyclerView);
    }

    /**
     * Binds MulityWMLInfo options and marks the selected one through the item view's selected
     * state, which the selected-state backgrounds in ViewHolder are built to respond to.
     */
    public static class GridBatchBuyAdapter extends AbsRecycleViewAdapter<MulityWMLInfo, GridBatchBuyAdapter.ViewHolder> {

        public GridBatchBuyAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindItem(ViewHolder holder, MulityWMLInfo item, int position, int realPosition) {
            super.onBindItem(holder, item, position, realPosition);

            // Reapplied on every bind, so a recycled view never keeps another option's selected
            // state.
            holder.itemView.setSelected(isSelected(item));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1, used only for a single option, inflates the wide single-item layout.
            if (viewType == 1) {
                return new ViewHolder1(View.inflate(parent.getContext(), R.layout.layout_chapter_pay_batch_item_single, null));
            } else {
                return new ViewHolder0(View.inflate(parent.getContext(), R.layout.layout_chapter_pay_batch_item, null));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Depends on the item count, not the position: with one item it is type 1, otherwise
            // every position is type 0.
            if (getItemCount() == 1)
                return 1;

            return 0;
        }

        public static class ViewHolder0 extends ViewHolder {

            public ViewHolder0(View itemView) {
                super(itemView);
            }
        }

        /**
         * Single-option holder: larger 33 dp corners and code-built stroke backgrounds instead of
         * image drawables.
         */
        public static class ViewHolder1 extends ViewHolder {

            public ViewHolder1(View itemView) {
                super(itemView);
            }

            @Override
            protected int getCornerSize() {
                return DimenUtils.dipToPx(33.0F);
            }

            @Override
            protected boolean useImageBackground() {
                return false;
            }
        }

        /**
         * Shared holder for both layouts; subclasses change the corner radius and background
         * source through the two hook methods, which the constructor calls, so overrides must not
         * rely on subclass fields.
         */
        public static class ViewHolder extends AbsRecycleViewHolder<MulityWMLInfo> implements Refreshable {

            TextView chaptersView;

            TextView coinsView;

            TextView originView;

            TextView discountView;

            TextView unitView;

            private Drawable normalBackground;
            private Drawable nightBackground;
            private GradientDrawable selectedBackground;
            private GradientDrawable selectedNightBackground;

            protected int getCornerSize() {
                return DimenUtils.dipToPx(7.0F);
            }

            protected boolean useImageBackground() {
                return true;
            }

            public ViewHolder(View itemView) {
                super(itemView);

                chaptersView = itemView.findViewById(R.id.chapters);
                coinsView = itemView.findViewById(R.id.coins);
                originView = itemView.findViewById(R.id.origin);
                unitView = itemView.findViewById(R.id.unit);
                // The original-price view is optional in the layouts; when present, its text is
                // drawn struck through.
                if (originView != null)
                    originView.getPaint().setStrikeThruText(true);

                int radius = getCornerSize();

                Context context = itemView.getContext();
                // Day background: image drawables by default, or code-built rounded rectangles in
                // which only the selected state has a visible stroke colour, while the normal
                // state uses stroke colour 0.
                if (useImageBackground()) {
                    normalBackground = DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(R.drawable.bg_chapter_pay_batch_item), ResourceUtil.getDrawable(R.drawable.bg_chapter_pay_batch_item_selected));
                } else {
                    // 选中
                    GradientDrawable selectedDrawable = DrawableUtils.createRoundRectWithStroke(context,
                            Color.parseColor("#ffffff"),
                            Color.parseColor("#ff2122"),
                            DimenUtils.dipToPx(1.0F), radius
                    );
                    // 普通
                    GradientDrawable normalDrawable = DrawableUtils.createRoundRectWithStroke(context,
                            Color.parseColor("#ffffff"),
                            0,
                            DimenUtils.dipToPx(1.0F), radius
                    );
                    normalBackground = DrawableUtils.createSelectedStateDrawable(normalDrawable, selectedDrawable);
                }

                // Night background mirrors the day choice; in the code-built case the selected
                // stroke is 2 dp wide instead of 1 dp.
                if (useImageBackground()) {
                    nightBackground = DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(R.drawable.bg_chapter_pay_batch_item_night), ResourceUtil.getDrawable(R.drawable.bg_chapter_pay_batch_item_selected_night));
                } else {
                    // 选中
                    GradientDrawable selectedDrawable = DrawableUtils.createRoundRectWithStroke(context,
                            Color.parseColor("#2C2C2C"),
                            Color.parseColor("#D22A2A"),
                            DimenUtils.dipToPx(2.0F), radius
                    );
                    // 普通
                    GradientDrawable normalDrawable = DrawableUtils.createRoundRectWithStroke(context,
                            Color.parseColor("#2C2C2C"),
                            0,
                            DimenUtils.dipToPx(1.0F), radius
                    );
                    nightBackground = DrawableUtils.createSelectedStateDrawable(normalDrawable, selectedDrawable);
                }

                // 角标圆角
                final float badgeRadius = DimenUtils.dipToPx(6.0F);
                // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the badge's top-right and bottom-left corners are rounded
                // by 6 dp.
                float[] outerRadii = new float[]{0, 0, badgeRadius, badgeRadius, 0, 0, badgeRadius, badgeRadius};

                // 角标背景
                selectedBackground = DrawableUtils.createGradient(context,
                        new int[] {Color.parseColor("#ffa16b"), Color.parseColor("#ff5555")},
                        GradientDrawable.Orientation.TL_BR
                );
                selectedBackground.setCornerRadii(outerRadii);

                selectedNightBackground = DrawableUtils.createGradient(context,
                        new int[] {Color.parseColor("#996040"), Color.parseColor("#993433")},
                        GradientDrawable.Orientation.TL_BR
                );
                selectedNightBackground.setCornerRadii(outerRadii);

                // discountView must be found before refresh below, which sets its background.
                discountView = itemView.findViewById(R.id.corner);
                refresh();
            }

            /**
             * In night mode with no visible original price, the unit gets its own text colour;
             * otherwise it uses the uniform_text_21 resource colour. Layouts without a unit view
             * are skipped.
             */
            private void refreshPriceColor() {
                if (unitView == null)
                    return;

                boolean isDayMode = ReadSettings.getInstance().isDayMode();
                int color = ResourceUtil.getColor(R.color.uniform_text_21);
                unitView.setTextColor(isDayMode ? color : (originView == null || originView.getVisibility() != View.VISIBLE ? Color.parseColor("#DEFFFFFF") : color));
            }

            @Override
            public void bindData(MulityWMLInfo mulityWMLInfo, int position) {
                if (mulityWMLInfo == null)
                    return;

                chaptersView.setText(mulityWMLInfo.name);

                // A non-blank discount shows the badge; otherwise it is set to GONE and takes no
                // space.
                boolean bDiscount = !StringUtils.isBlank(mulityWMLInfo.discount);
                discountView.setVisibility(bDiscount ? View.VISIBLE : View.GONE);

                if (bDiscount) {
                    discountView.setText(mulityWMLInfo.discount);
                }

                coinsView.setText(String.valueOf(mulityWMLInfo.coin));

                // 原价
                if (originView != null) {
                    // The original price shows only when it is positive and differs from the
                    // current price; e.g. coin 80 with origin 100 shows a struck-through 100,
                    // while origin 0 or 80 hides it.
                    boolean bOrigin = mulityWMLInfo.origin_Coin > 0 && mulityWMLInfo.origin_Coin != mulityWMLInfo.coin;
                    originView.setVisibility(bOrigin ? View.VISIBLE : View.GONE);
                    if (bOrigin) {
                        originView.setText(String.valueOf(mulityWMLInfo.origin_Coin));
                    }
                }
                // Runs after the origin visibility is set, because in night mode the unit colour
                // depends on it.
                refreshPriceColor();
            }

            /**
             * Swaps the prebuilt day or night drawables without creating new ones, so a theme
             * change only reassigns backgrounds and colours.
             */
            @Override
            public void refresh() {
                boolean isDayMode = ReadSettings.getInstance().isDayMode();
                itemView.setBackground(isDayMode ? normalBackground : nightBackground);
                discountView.setBackground(isDayMode ? selectedBackground : selectedNightBackground);
                ThemeTagApplier.applyDayMode(itemView, isDayMode);

                refreshPriceColor();
            }
        }
    }

}
