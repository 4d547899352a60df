/*
 * Shows a week of sign-in days in a three-column grid, with a tip counting the signed days, and
 * forwards a tap on today's unsigned day to a SignClickListener. The constructor sets the width to
 * 80% of the screen, builds the adapter, grid layout and spacing, and installs the item click
 * handler. bindData then supplies the items and refreshes the tip. After a sign-in succeeds,
 * markTodaySigned flips today's item in place, redraws the list and recounts the tip.
 */
package com.tormelin.reader.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.sign.Response_6001;
import com.tormelin.beandata.sign.Response_6002;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.sign.WeekSignAdapter;
import com.tormelin.reader.view.widget.GridItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.WeekSignPopLayoutBinding;

public class WeekSignPopup extends EnterAnimPopup<WeekSignPopup.WeekSignHolder> {

    public interface SignClickListener {

        void onSignClick();

        void onLinkClick(String ahref);
    }

    private WeekSignAdapter adapter;
    private Response_6002 data;
    private SignClickListener signClickListener;

    public WeekSignPopup(Context context) {
        super(context);
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8F));
        adapter = new WeekSignAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // The lookup reads the adapter's count on each call, so it follows the current list. With
        // seven items, positions 0 to 5 fill two rows of three, and position 6 spans all three
        // columns of a third row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the last item fills the whole row
                return position == adapter.getItemCount() - 1 ? layoutManager.getSpanCount() : 1;
            }
        });
        getViewHolder().itemList.setLayoutManager(layoutManager);
        getViewHolder().itemList.setAdapter(adapter);

        // The decoration only adds spacing: 5dp between columns and 8dp between rows, with a
        // transparent divider color.
        getViewHolder().itemList.addItemDecoration(
                new GridItemDecoration.Builder(context)
                        .setDividerColor(R.color.transparent)
                        .setHorizontalSpace(DimenUtils.dipToPx(5.0F))
                        .setVerticalSpace(DimenUtils.dipToPx(8.0F))
                        .build()
        );
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The handler acts only when the tapped view's tag is a SignItem; any other tag is
                // ignored, though the click is still reported to analytics.
                Object tag = v.getTag();
                if (tag instanceof Response_6002.SignItem) {
                    Response_6002.SignItem item = (Response_6002.SignItem) tag;
                    // Only today's item that is not yet signed starts a sign-in; past days and an
                    // already-signed today do nothing, as does a missing listener.
                    if (item.isToday && !item.hasSigned && signClickListener != null) {
                        signClickListener.onSignClick();
                    }
                }
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Counts the items with hasSigned, formats sign_day_tip with that count, and colors the digits
     * #fdff7b. With 3 of 7 days signed, the count is 3. Nothing changes when the adapter or its
     * list is null.
     */
    private void updateTip() {
        if (adapter != null) {
            List<Response_6002.SignItem> items = adapter.getItems();
            if (items != null) {
                int count = 0;
                for (Response_6002.SignItem signItem : items) {
                    if (signItem.hasSigned) {
                        ++count;
                    }
                }
                String text = ResourceUtil.formatString(R.string.sign_day_tip, count);
                getViewHolder().setTip(
                        HtmlLinkHelper.colorNumbers(getContentView().getContext(), text, Color.parseColor("#fdff7b"))
                );
            }
        }
    }

    /**
     * data must be non-null because its items are read directly; the response is kept in the data
     * field.
     */
    public void bindData(Response_6002 data) {
        this.data = data;
        adapter.setItems(this.data.items);
        updateTip();
    }

    @Override
    protected WeekSignHolder createViewHolder() {
        return new WeekSignHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.week_sign_pop_layout, null);
    }

    public void setSignClickListener(SignClickListener listener) {
        this.signClickListener = listener;
    }

    /**
     * The items are changed in place, so the adapter must already hold a list, as it does after
     * bindData. notifyDataSetChanged redraws every row because the changed position is not
     * tracked. updateTip then recounts, so the tip includes today.
     */
    public void markTodaySigned(Response_6001 signInfo) {
        if (adapter != null) {
            List<Response_6002.SignItem> items = adapter.getItems();
            for (Response_6002.SignItem signItem : items) {
                if (signItem.isToday && !signItem.hasSigned) {
                    signItem.hasSigned = true;
                }
            }
            adapter.notifyDataSetChanged();
            updateTip();
        }
    }

    public static class WeekSignHolder implements AbsPopupWindow.ViewBinder {
        TextView tipView;
        RecyclerView itemList;

        @Override
        public void bind(View contentView) {
            // The generated binding for week_sign_pop_layout supplies the tip text view and the
            // grid list.
            WeekSignPopLayoutBinding binding = WeekSignPopLayoutBinding.bind(contentView);
            tipView = binding.signDayTip;
            itemList = binding.weekItemList;
        }

        /**
         * Called by updateTip after each bind or sign, so the tip always reflects the adapter's
         * current items.
         */
        public void setTip(CharSequence tip) {
            tipView.setText(tip);
        }
    }
}
