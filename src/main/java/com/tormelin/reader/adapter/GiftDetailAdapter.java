/*
 * Binds gift records into list rows. The constructor fixes the row layout, initItemView styles
 * each newly created row once, and bindData fills the name, gain time, validity end and amount
 * each time a row is bound. The amount text is the number, two spaces and a unit string; digits in
 * it are coloured and the leading number is enlarged.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.tormelin.beandata.sign.Response_10005;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.R;

public class GiftDetailAdapter extends BaseAdapter<Response_10005.GiftItem> {
    public GiftDetailAdapter() {
        super(null, R.layout.item_gift_record_detail);
    }

    @Override
    public void initItemView(View itemView) {
        super.initItemView(itemView);
        View itemContent = itemView.findViewById(R.id.item_content);
        if (itemContent != null) {
            // Replaces the content area's background while keeping its padding: a near-white fill,
            // a light grey stroke of width 1 and an 8dp corner radius converted to pixels.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(
                    itemContent,
                    DrawableUtils.createRoundRectWithStroke(
                            itemView.getContext(),
                            Color.parseColor("#fcfcfc"),
                            Color.parseColor("#eeeeee"),
                            1,
                            DimenUtils.dipToPx(8.0f)
                    )
            );
        }
    }

    @Override
    protected void bindData(BaseHolder holder, Response_10005.GiftItem item, int position) {
        holder.setText2(R.id.name, item.source);
        Context context = holder.getContext();
        holder.setText2(R.id.gift_time, DateUtils2.formatWithTime(item.gainTime, false));
        holder.setText2(R.id.gift_valid_time, ResourceUtil.getFormatString(R.string.item_gift_record_server_valid_start, DateUtils2.formatWithTime(item.endTime, true)));

        // The two spaces separate the number from the unit, so the size span below can cover the
        // number alone.
        String giftNumStr = item.num + "  " + ResourceUtil.getString(R.string.item_gift_record_unit);
        SpannableString giftNumSpan = HtmlLinkHelper.colorNumbers(context, giftNumStr, ResourceUtil.getColor(R.color.F2));
        // The span runs from 0 to the digit count of num, so for num 15 the text "15  unit" gets
        // 21dip (the true flag) on characters 0 to 2 only, and the unit keeps the default size.
        giftNumSpan.setSpan(
                new AbsoluteSizeSpan(21, true),
                0,
                String.valueOf(item.num).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        holder.setText2(R.id.gift_num, giftNumSpan);
    }
}
