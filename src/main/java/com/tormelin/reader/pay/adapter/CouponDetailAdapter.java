/*
 * Renders each coupon with its texts, a selection mark, a mask, and extra description lines. The
 * extra lines are joined into one text view that a tap on its arrow collapses to one line or
 * expands. Text colours switch between a bright and a faded palette by the item's selected flag.
 * The arrow carries the text view as its tag, so one shared toggle listener serves every row.
 */
package com.tormelin.reader.pay.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.beandata.coupon.CouponsData;
import com.tormelin.beandata.coupon.ExtraDesc;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.pay.coupon.CouponInfo;

public class CouponDetailAdapter extends BaseAdapter<CouponInfo> {


    /**
     * Max lines of Integer.MAX_VALUE become 1, and any other value becomes Integer.MAX_VALUE; the
     * arrow then shows down when collapsed and up otherwise.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(v.getTag() instanceof TextView) {
                TextView textView = (TextView) v.getTag();
                if(textView.getMaxLines() == Integer.MAX_VALUE) {
                    textView.setMaxLines(1);
                } else {
                    textView.setMaxLines(Integer.MAX_VALUE);
                }

                if(v instanceof ImageView) {
                    ((ImageView)v).setImageResource(textView.getMaxLines() == 1 ? R.drawable.arrow_down : R.drawable.arrow_up);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public CouponDetailAdapter() {
        super(null, R.layout.item_pay_coupon_detail);
    }

    @Override
    protected void bindData(BaseHolder holder, CouponInfo itemData, int position) {
        // Tagged under R.id.instance so this tag stays apart from the plain view tag.
        holder.getRootView().setTag(R.id.instance, itemData);

        final CouponsData data = itemData.coupon;
        if (data != null) {
            holder.setText2(R.id.coupon_remarks, data.description);
            holder.setText2(R.id.coupon_time, data.endTimeText);
            holder.setText2(R.id.coupon_type, data.couponTypeName);
            holder.setText2(R.id.currency_symbol, data.currencySymbol);
            holder.setText2(R.id.coupon_value, data.amount);
            // The mark's selected state follows expanded, while its visibility follows selected.
            holder.getViewById(R.id.coupon_seleted).setSelected(itemData.expanded);
            holder.getViewById(R.id.coupon_seleted).setVisibility(itemData.selected ? View.VISIBLE : View.GONE);
            holder.getViewById(R.id.coupon_unvalid_mask).setVisibility(itemData.enabled ? View.VISIBLE : View.GONE);

            // Joins the extra texts with newlines and no trailing one; for example, A, B and C
            // give "A\nB\nC", and an empty list gives "".
            List<ExtraDesc> descList = itemData.coupon.extraDesc;
            StringBuilder descBuilder = new StringBuilder();
            for(int i = 0 ; i < descList.size() ; i ++) {
                descBuilder.append(descList.get(i).extraText);
                if(i != descList.size() - 1) {
                    descBuilder.append("\n");
                }
            }
            holder.setText2(R.id.expand_child_tv, descBuilder.toString());

            TextView couponRemarkView = holder.findTextView(R.id.coupon_remarks);
            TextView couponTypeView = holder.findTextView(R.id.coupon_type);
            TextView currencySymbolView = holder.findTextView(R.id.currency_symbol);
            TextView couponValueView = holder.findTextView(R.id.coupon_value);
            TextView expandChild = holder.findTextView(R.id.expand_child_tv);

            // Reads the recycled text view's current max lines, so the arrow matches whatever
            // state that view is already in.
            holder.setImageResource2(R.id.expand_arrow_iv, expandChild.getMaxLines() == 1 ? R.drawable.arrow_down : R.drawable.arrow_up);

            holder.setOnClickListener2(R.id.expand_arrow_iv, toggleListener);
            // The arrow appears only when there is more than one extra line.
            holder.getViewById(R.id.expand_arrow_iv).setVisibility(descList.size() > 1 ? View.VISIBLE : View.GONE);
            holder.getViewById(R.id.expand_arrow_iv).setTag(expandChild);

            TextView couponExpireTV = (TextView) holder.getViewById(R.id.coupon_time);

            // Selected items use colour resources; unselected ones use fixed faded greys and
            // pinks.
            couponRemarkView.setTextColor(itemData.selected ? ResourceUtil.getColor(R.color.pay_coupon_tips_on) : Color.parseColor("#bfbfbf"));
            couponExpireTV.setTextColor(itemData.selected ? ResourceUtil.getColor(R.color.pay_coupon_expand_arrow_on) : Color.parseColor("#d6d6d6"));
            expandChild.setTextColor(itemData.selected ? ResourceUtil.getColor(R.color.pay_coupon_expand_arrow_on) : Color.parseColor("#d6d6d6"));
            couponTypeView.setTextColor(itemData.selected ? Color.parseColor("#ff5959") : Color.parseColor("#fdcbcb"));
            currencySymbolView.setTextColor(itemData.selected ? Color.parseColor("#ff5959") : Color.parseColor("#fdcbcb"));
            couponValueView.setTextColor(itemData.selected ? Color.parseColor("#ff5959") : Color.parseColor("#fdcbcb"));
        }
    }
}
