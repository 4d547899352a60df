/*
 * Bottom popup that asks the reader to confirm buying one chapter and offers up to four
 * batch-purchase options, in either a day or a night layout. Callers set the chapter data,
 * optionally a batch list, and a listener. The holder binds the views of whichever layout is
 * current and routes taps back to the listener together with the stored data. refreshTheme swaps
 * layouts when the day/night setting no longer matches the one shown, which it detects by whether
 * a day_flag view was found, then rebinds the holder and re-renders the stored data.
 */
package com.tormelin.content.popupwindow;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.data.ChapterBuyTipData;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.utils.StringFormatter;

import java.util.ArrayList;

/**
 * 章节购买提示弹窗
 */
public class BuyChapterTipPopWindow extends BottomPopup<BuyChapterTipPopWindow.BuyTipHolder> {

    /**
     * Last data passed to setChapterData; it is re-rendered after a theme switch and passed to the
     * listener on every tap.
     */
    private ChapterBuyTipData buyTipData;

    private OnBuyTipClickListener itemClickListener;

    /**
     * Day layout cached by createContentView, so refreshTheme reuses it instead of inflating
     * again.
     */
    private View dayView;

    /**
     * Night layout, inflated only on the first switch to night mode and reused afterwards.
     */
    private View nightView;

    public BuyChapterTipPopWindow(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Re-ticks the toggle each time the popup opens, so an untick from an earlier showing does
        // not carry over.
        if (getViewHolder().showTip != null) {
            getViewHolder().showTip.setSelected(true);
        }
        applyWindowFlag(128);
        super.show();
    }

    protected View inflateNightView(Context context) {
        nightView = LayoutInflater.from(context).inflate(R.layout.night_buy_one_chapter_tip_layout, null);
        return nightView;
    }

    @Override
    protected BuyTipHolder createViewHolder() {
        return new BuyTipHolder();
    }

    public void setChapterData(ChapterBuyTipData chapterData) {
        this.buyTipData = chapterData;
        getViewHolder().bindChapter(chapterData);
    }

    public void refreshTheme() {
        boolean needRefresh = ReadSettings.getInstance().isDayMode();
        View cV = null;
        // Day mode is wanted but the bound layout has no day_flag, so the night layout is showing
        // and the day one replaces it.
        if (needRefresh && getViewHolder().dayFlag == null) {
            cV = dayView != null ? dayView : createContentView(context);
            setContentView(cV);
        }
        // Night mode is wanted but day_flag was found, so the day layout is showing and the night
        // one replaces it.
        if (!needRefresh && getViewHolder().dayFlag != null) {
            cV = nightView != null ? nightView : inflateNightView(context);
            setContentView(cV);
        }
        // cV stays null when the layout already matches the mode, so nothing is rebound; otherwise
        // every view reference moves to the new layout and the stored chapter is drawn into it.
        if (cV != null) {
            getViewHolder().bind(cV);
            if (buyTipData != null) {
                getViewHolder().bindChapter(buyTipData);
            }
        }
    }

    public void setItemClickListener(OnBuyTipClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Attaches the batch options to the stored chapter data and redraws only the batch section.
     */
    public void setBatchInfoList(ArrayList<MulityWMLInfo> mudata) {
        if (buyTipData != null) {
            buyTipData.pandaMulityWMLInfoList = mudata;
        }
        getViewHolder().bindBatchList(buyTipData);
    }

    /**
     * Holds view references for the current layout; bind replaces all of them on each theme
     * switch.
     */
    public class BuyTipHolder implements BottomPopupHolder {

        TextView title;
        TextView showTip;
        TextView confirm;
        View line;
        TextView batch1, batch2, batch3, batch4;
        LinearLayout batchLayout1;
        TextView batchTip;
        TextView discount1, discount2, discount3, discount4;
        LinearLayout batchLayout2, mainLayout;
        /**
         * Found only in the day layout; refreshTheme reads whether it is null to tell which layout
         * is bound.
         */
        View dayFlag;
        TextView[] batchViews;
        TextView[] discountViews;

        @Override
        public void bind(View root) {
            title = root.findViewById(R.id.title);
            showTip = root.findViewById(R.id.show_tip);
            confirm = root.findViewById(R.id.confirm);
            line = root.findViewById(R.id.line);
            batch1 = root.findViewById(R.id.batch_1);
            batch2 = root.findViewById(R.id.batch_2);
            batchLayout1 = root.findViewById(R.id.batch_ll_1);
            batch3 = root.findViewById(R.id.batch_3);
            batch4 = root.findViewById(R.id.batch_4);
            batchTip = root.findViewById(R.id.batch_tip);
            discount1 = root.findViewById(R.id.discount_1);
            discount2 = root.findViewById(R.id.discount_2);
            discount3 = root.findViewById(R.id.discount_3);
            discount4 = root.findViewById(R.id.discount_4);
            batchLayout2 = root.findViewById(R.id.batch_ll_2);
            mainLayout = root.findViewById(R.id.main);
            dayFlag = root.findViewById(R.id.day_flag);
            // Slot i of batchViews pairs with slot i of discountViews, so bindBatchList can fill
            // both by the same index.
            batchViews = new TextView[] { batch1, batch2, batch3, batch4 };
            discountViews = new TextView[] { discount1, discount2, discount3, discount4 };

            showTip.setSelected(true);
            dayFlag = root.findViewById(R.id.day_flag);
            // Only the toggle, the confirm button and the four batch options receive taps, all
            // routed to onViewClicked.
            for (View view : new View[] { showTip, confirm, batch1, batch2, batch3, batch4 }) {
                view.setOnClickListener(this::onViewClicked);
            }
        }

        public void bindChapter(ChapterBuyTipData chapterData) {
            String coin = chapterData.chapter.coin;
            // Puts the chapter price into the tip string, which is parsed as HTML so any markup in
            // it renders.
            String tipString = StringFormatter.format(R.string.chapter_buy_tip, coin);
            title.setText(Html.fromHtml(tipString));

            bindBatchList(chapterData);
        }

        public void bindBatchList(ChapterBuyTipData chapterData) {
            ArrayList<MulityWMLInfo> pandaMulityWMLInfoList = chapterData.pandaMulityWMLInfoList;
            // With no batch options, the tip and both rows are hidden and the loop is skipped.
            if (pandaMulityWMLInfoList == null || pandaMulityWMLInfoList.isEmpty()) {
                batchTip.setVisibility(View.GONE);
                batchLayout1.setVisibility(View.GONE);
                batchLayout2.setVisibility(View.GONE);
                return;
            } else {
                batchTip.setVisibility(View.VISIBLE);
                batchLayout1.setVisibility(View.VISIBLE);
                batchLayout2.setVisibility(View.VISIBLE);
            }

            // 批量购买选项
            for (int i = 0; i < batchViews.length; i++) {
                // Slots past the list end become INVISIBLE rather than GONE, so they keep their
                // space in the row. For example, with 3 options slot 4 is blank and its discount
                // is hidden. Options beyond the fourth are never shown.
                if (i >= pandaMulityWMLInfoList.size()) {
                    batchViews[i].setVisibility(View.INVISIBLE);
                    discountViews[i].setVisibility(View.GONE);
                    continue;
                }
                batchViews[i].setVisibility(View.VISIBLE);
                MulityWMLInfo batchInfo = pandaMulityWMLInfoList.get(i);
                batchViews[i].setText(batchInfo.name);
                // The option's link rides in the tag and is handed to onBatchClick when the option
                // is tapped.
                batchViews[i].setTag(batchInfo.href);

                // The discount label shows only for a non-empty value other than the string "0"; a
                // value of "0" or "" hides it.
                if (!TextUtils.isEmpty(batchInfo.discount) && !"0".equals(batchInfo.discount)) {
                    discountViews[i].setVisibility(View.VISIBLE);

                    discountViews[i].setText(batchInfo.discount);
                } else {
                    discountViews[i].setVisibility(View.GONE);
                }
            }
        }

        public void onViewClicked(View view) {
            int viewId = view.getId();
            // Flips the toggle; its state is what confirm reports as the showTip flag.
            if (viewId == R.id.show_tip) {
                view.setSelected(!view.isSelected());
            } else if (viewId == R.id.confirm) {
                if (itemClickListener != null) {
                    itemClickListener.onConfirmClick(buyTipData, showTip.isSelected());
                }
            } else if (viewId == R.id.batch_1 || viewId == R.id.batch_2 || viewId == R.id.batch_3 || viewId == R.id.batch_4) {
                if (itemClickListener != null) {
                    itemClickListener.onBatchClick((String) view.getTag(), buyTipData);
                }
            }
        }
    }

    @Override
    protected View createContentView(Context context) {
        // Day layout, which is also the initial content; it is cached for later theme switches.
        dayView = LayoutInflater.from(context).inflate(R.layout.buy_one_chapter_tip_layout, null);
        return dayView;
    }

    /**
     * Callbacks to the popup's owner. Both receive the stored chapter data, which is null if
     * setChapterData was never called.
     */
    public interface OnBuyTipClickListener {
        void onConfirmClick(ChapterBuyTipData chapterData, boolean showTip);
        void onBatchClick(String href, ChapterBuyTipData chapterData);
    }
}
