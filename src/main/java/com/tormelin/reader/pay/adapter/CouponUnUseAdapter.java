/*
 * Binds unused coupons to item_coupon_unuse rows and routes every click through one shared
 * listener. bindItem fills the texts and joins the extra descriptions into one multi-line text. It
 * also puts each row's targets into view tags: the arrow gets the extra-description TextView it
 * toggles, and the action button gets the CouponsData that opens the recharge screen. onClick
 * reads its target only from these tags, so they must be set in bindItem before any click can
 * happen.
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
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.pay.RechargeActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CouponUnUseAdapter extends BaseAdapter<CouponsData> {

    public CouponUnUseAdapter() {
        // Starts with a null item list and the row layout that CouponUsedAdapter also uses.
        super(null, R.layout.item_coupon_unuse);
    }

    @Override
    public void onItemViewCreated(View view) {
        super.onItemViewCreated(view);
        view.findViewById(R.id.coupon_root_layout);
    }

    @Override
    protected void bindItem(BaseHolder holder, CouponsData data, int position) {
        View itemView = holder.getRootView();
        // The root tag is set before the null check, so a recycled row that gets a null item drops
        // the previous item's tag.
        itemView.setTag(R.id.tag_data, data);
        if (data == null) {
            return;
        }
        holder.setText(R.id.tv_title, data.description);
        holder.setText(R.id.tv_time, data.endTimeText);
        holder.setText(R.id.coupon_type_tv_content, data.couponTypeName);
        holder.setText(R.id.earn_coins, data.currencySymbol);
        holder.setText(R.id.coupon_num, data.amount);
        // Both views are hidden on every bind, so a reused row never shows them here.
        holder.getViewById(R.id.tag_img).setVisibility(View.GONE);
        holder.getViewById(R.id.zh_coudan).setVisibility(View.GONE);

        // extraDesc must not be null, because size() below would throw a NullPointerException.
        List<ExtraDesc> extraDescList = data.extraDesc;
        StringBuilder extraInfo = new StringBuilder();
        // A newline goes between entries but not after the last: ["A","B","C"] gives "A\nB\nC",
        // one entry gives "A", and an empty list gives "".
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

        // The expanded state lives on the recycled TextView, not on the item, so a reused row
        // keeps its last max-lines. A max-lines of exactly 1 shows the down arrow, and any other
        // value shows the up arrow.
        if (couponExtra.getMaxLines() == 1) {
            //展开
            holder.setImageResource(R.id.coupon_img_arrow, R.drawable.icon_arrow_down_black);
        } else {
            //收起
            holder.setImageResource(R.id.coupon_img_arrow, R.drawable.icon_arrow_up_black);
        }

        holder.setOnClickListener(R.id.coupon_img_arrow, clickListener);
        View extraInfoArrowHolder = holder.getViewById(R.id.coupon_img_arrow);
        // The arrow shows only for two or more entries; with zero or one entry there is nothing to
        // expand.
        extraInfoArrowHolder.setVisibility(extraDescList.size() > 1 ? View.VISIBLE : View.GONE);
        // onClick uses this tag to find the TextView it toggles.
        extraInfoArrowHolder.setTag(couponExtra);

        TextView actionTv = holder.findTextView(R.id.btn_coupon_unuse_charge);
        // The background is replaced with a rounded rectangle of 13dp corner radius on every bind.
        ViewStyleHelper.setBackgroundDrawableKeepPadding(actionTv, DrawableUtils.createRoundRect(actionTv.getContext(), Color.parseColor("#fff4f4"), DimenUtils.dipToPx(13)));
        actionTv.setVisibility(View.VISIBLE);
        actionTv.setOnClickListener(clickListener);
        // The recharge branch of onClick reads this tag to get the coupon's needCharge.
        actionTv.setTag(data);
    }

    /**
     * One instance serves every row and branches on the clicked view's id; any id other than the
     * arrow counts as the recharge button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            //展开/收起
            if (v.getId() == R.id.coupon_img_arrow) {
                if (v.getTag() instanceof TextView) {
                    TextView extraInfoHolder = (TextView) v.getTag();
                    // Only Integer.MAX_VALUE collapses to one line. Any other value, including a
                    // layout's own limit such as 2, expands to unlimited on the first click.
                    if (extraInfoHolder.getMaxLines() == Integer.MAX_VALUE) {
                        extraInfoHolder.setMaxLines(1);
                    } else {
                        extraInfoHolder.setMaxLines(Integer.MAX_VALUE);
                    }
                    // The icon is picked by the same rule as bindItem, so it matches the new
                    // state.
                    if(v instanceof ImageView){
                        ((ImageView) v).setImageResource(extraInfoHolder.getMaxLines() == 1 ? R.drawable.icon_arrow_down_black:R.drawable.icon_arrow_up_black);
                    }
                }
            } else {
                //去充值
                Object data = v.getTag();
                // needCharge is turned into a String by concatenating it with "". If the tag is
                // not a CouponsData, the plain recharge screen opens instead.
                if (data instanceof CouponsData) {
                    RechargeActivity.startWithCoupon(v.getContext(), (((CouponsData) data).needCharge) + "");
                } else {
                    RechargeActivity.start(v.getContext());
                }
            }
            // Runs after either branch, so every click is reported to the Sensors Data tracker.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
