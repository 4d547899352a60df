/*
 * Binds used or expired coupons into the same row layout as the unused list, but greys the texts
 * and shows the overdue corner badge. The texts, the joined extra descriptions and the arrow
 * toggle follow the same steps as the unused list. The click listener here only toggles the extra
 * text, and it finds the target TextView through the arrow's tag.
 */
package com.tormelin.reader.pay.adapter;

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

/**
 * 优惠券-已使用/已过期
 */
public class CouponUsedAdapter extends BaseAdapter<CouponsData> {

    public CouponUsedAdapter() {
        // Shares item_coupon_unuse with CouponUnUseAdapter, so every style difference has to be
        // applied in bindItem.
        super(null, R.layout.item_coupon_unuse);
    }

    @Override
    public void onItemViewCreated(View view) {
        super.onItemViewCreated(view);
    }

    @Override
    protected void bindItem(BaseHolder holder, CouponsData data, int position) {
        View itemView = holder.getRootView();
        // The tag is set before the null check, so a recycled row never keeps a stale item.
        itemView.setTag(R.id.tag_data, data);
        if (data == null) {
            return;
        }
        holder.setText(R.id.tv_title, data.description);
        holder.setText(R.id.tv_time, data.endTimeText);
        holder.setText(R.id.coupon_type_tv_content, data.couponTypeName);
        holder.setText(R.id.earn_coins, data.currencySymbol);
        holder.setText(R.id.coupon_num, data.amount);
        holder.getViewById(R.id.tag_img).setVisibility(View.GONE);
        holder.getViewById(R.id.zh_coudan).setVisibility(View.GONE);

        // A null extraDesc would throw at size() below.
        List<ExtraDesc> extraDescList = data.extraDesc;
        StringBuilder extraInfo = new StringBuilder();
        // Entries are joined with newlines between them and no trailing newline, for example
        // "A\nB".
        for (int i = 0; i < extraDescList.size(); i++) {
            extraInfo.append(extraDescList.get(i).extraText);
            if (i != extraDescList.size() - 1) {
                extraInfo.append("\n");
            }
        }
        holder.setText(R.id.coupon_txt_extra, extraInfo.toString());

        TextView couponExtra = holder.findTextView(R.id.coupon_txt_extra);
        TextView couponContent = holder.findTextView(R.id.tv_title);
        TextView couponTypeContent = holder.findTextView(R.id.coupon_type_tv_content);
        TextView couponSymbol = holder.findTextView(R.id.earn_coins);
        TextView couponAmount = holder.findTextView(R.id.coupon_num);

        // The icon follows the TextView's current max-lines, which a recycled view carries over
        // from its earlier item.
        if (couponExtra.getMaxLines() == 1) {
            //展开
            holder.setImageResource(R.id.coupon_img_arrow, R.drawable.icon_arrow_down_black);
        } else {
            //收起
            holder.setImageResource(R.id.coupon_img_arrow, R.drawable.icon_arrow_up_black);
        }

        holder.setOnClickListener(R.id.coupon_img_arrow, clickListener);
        View extraInfoArrowHolder = holder.getViewById(R.id.coupon_img_arrow);
        // The arrow is hidden when there are fewer than two entries, so single-line text cannot be
        // toggled.
        extraInfoArrowHolder.setVisibility(extraDescList.size() > 1 ? View.VISIBLE : View.GONE);
        extraInfoArrowHolder.setTag(couponExtra);

        // The grey is set on every bind, since the shared layout carries its own colours.
        couponContent.setTextColor(ResourceUtil.getColor(R.color.color_cccccc));
        couponTypeContent.setTextColor(ResourceUtil.getColor(R.color.color_cccccc));
        couponSymbol.setTextColor(ResourceUtil.getColor(R.color.color_cccccc));
        couponAmount.setTextColor(ResourceUtil.getColor(R.color.color_cccccc));
        // Every row in this list gets the same overdue badge; the code does not tell used coupons
        // from expired ones.
        holder.setImageResource(R.id.img_corner, R.drawable.icon_tag_overdue);
        holder.getViewById(R.id.img_corner).setVisibility(View.VISIBLE);

    }

    /**
     * Shared by all rows. It acts on any clicked view whose tag is a TextView, and any other click
     * is only tracked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            //展开/收起
            if (v.getTag() instanceof TextView) {
                TextView extraInfoHolder = (TextView) v.getTag();
                // An unlimited TextView collapses to one line; any other limit expands to
                // unlimited.
                if (extraInfoHolder.getMaxLines() == Integer.MAX_VALUE) {
                    extraInfoHolder.setMaxLines(1);
                } else {
                    extraInfoHolder.setMaxLines(Integer.MAX_VALUE);
                }
                if(v instanceof ImageView){
                    ((ImageView) v).setImageResource(extraInfoHolder.getMaxLines() == 1 ? R.drawable.icon_arrow_down_black:R.drawable.icon_arrow_up_black);
                }
            }
            // The click is reported to analytics whether or not a toggle happened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
