/*
 * Shows coupons in a single fixed, faded style, using the same layout as CouponDetailAdapter.
 * Extra description lines are joined into one collapsible text view toggled by its arrow. The
 * selection mark and mask are always hidden, and a grey clock icon is always shown. The arrow
 * carries the text view as its tag so the shared toggle listener can find it.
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
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CouponOverAdapter extends BaseAdapter<CouponsData> {

    /**
     * Switches between one line and unlimited lines, then shows the down arrow when collapsed and
     * the up arrow otherwise.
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

    public CouponOverAdapter() {
        super(null, R.layout.item_pay_coupon_detail);
    }

    @Override
    public void initItemView(View itemView) {
        // Only delegates to the base class.
        super.initItemView(itemView);
    }

    @Override
    protected void bindData(BaseHolder holder, CouponsData item, int position) {
        // Tagged under R.id.instance so this tag stays apart from the arrow's text-view tag.
        holder.getRootView().setTag(R.id.instance, item);

        final CouponsData data = item;
        if (data != null) {
            holder.setText2(R.id.coupon_remarks, data.description);
            holder.setText2(R.id.coupon_time, data.endTimeText);
            holder.setText2(R.id.coupon_type, data.couponTypeName);
            holder.setText2(R.id.currency_symbol, data.currencySymbol);
            holder.setText2(R.id.coupon_value, data.amount);
            // No selection state or mask is shown for these items.
            holder.getViewById(R.id.coupon_seleted).setVisibility(View.GONE);
            holder.getViewById(R.id.coupon_unvalid_mask).setVisibility(View.GONE);


            List<ExtraDesc> descList = item.extraDesc;
            StringBuilder descBuilder = new StringBuilder();
            // For example, texts X and Y give "X\nY". An empty list gives "", and the arrow then
            // stays hidden.
            for(int i = 0 ; i < descList.size() ; i ++) {
                descBuilder.append(descList.get(i).extraText);
                if(i != descList.size() - 1) {
                    descBuilder.append("\n");
                }
            }
            holder.setText2(R.id.expand_child_tv, descBuilder.toString());

            TextView expandChild = holder.findTextView(R.id.expand_child_tv);
            TextView couponRemarkView = holder.findTextView(R.id.coupon_remarks);
            TextView couponValueView = holder.findTextView(R.id.coupon_value);
            TextView couponTypeView = holder.findTextView(R.id.coupon_type);
            TextView currencySymbolView = holder.findTextView(R.id.currency_symbol);
            TextView couponTimeView = holder.findTextView(R.id.coupon_time);

            // Follows the recycled text view's current max lines, so the arrow matches its
            // collapsed or expanded state.
            holder.setImageResource2(R.id.expand_arrow_iv, expandChild.getMaxLines() == 1 ? R.drawable.arrow_down : R.drawable.arrow_up);

            holder.setOnClickListener2(R.id.expand_arrow_iv, toggleListener);
            // The arrow is only needed when there is more than one line to expand.
            holder.getViewById(R.id.expand_arrow_iv).setVisibility(descList.size() > 1 ? View.VISIBLE : View.GONE);
            holder.getViewById(R.id.expand_arrow_iv).setTag(expandChild);

            // Fixed faded colours for every item, regardless of any state.
            couponRemarkView.setTextColor(Color.parseColor("#bfbfbf"));
            couponTypeView.setTextColor(Color.parseColor("#fdcbcb"));
            currencySymbolView.setTextColor(Color.parseColor("#fdcbcb"));
            couponValueView.setTextColor(Color.parseColor("#fdcbcb"));
            couponTimeView.setTextColor(Color.parseColor("#d6d6d6"));
            expandChild.setTextColor(Color.parseColor("#d6d6d6"));


            // The grey clock icon is set and made visible on every bind, since recycled rows share
            // this layout.
            holder.setImageResource2(R.id.coupon_time_icon, R.drawable.clock_icon_grey);
            holder.getViewById(R.id.coupon_time_icon).setVisibility(View.VISIBLE);

        }
    }
}
