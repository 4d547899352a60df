/*
 * Lists recharge options followed by one coupon row. setDataList always ends the list with a
 * single shared placeholder item, which carries the coupon list from setCoupons. Charge rows are
 * highlighted by selectedPosition. The coupon row chooses its coupon from the selected charge
 * item's price: the one whose id matches couponId, or otherwise the largest amount whose
 * needCharge fits the price. Binding records that choice in selectedCouponId. Tapping a charge row
 * resets couponId and reports the row's index; tapping the coupon row asks for more coupons.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.coupon.CouponsData;
import com.tormelin.beandata.pay.Response_3703;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.pay.coupon.PayItemInfo;

public class ChargeItemAdapter extends BaseAdapter<PayItemInfo> {

    private OnChargeItemListener itemListener;
    private int selectedPosition = -1;
    private int initialPosition = -1;
    /**
     * Written as a side effect of binding the coupon row; -1 when no coupon is shown.
     */
    private int selectedCouponId = -1;
    /**
     * Starts at -2. A value above 0 picks that exact coupon, -1 forces "not applicable", and -2 or
     * 0 lets the row pick the best coupon. initialCouponId keeps -2 for resets.
     */
    private int couponId = -1 - 1;
    private int initialCouponId = -1 - 1;

    /**
     * One instance is reused across every data list, so it can be removed and re-added to stay
     * single and last.
     */
    private PayItemInfo placeholderItem = new PayItemInfo(1);

    public interface OnChargeItemListener {
        void onItemClick(View view, Object o, int position);

        void onMoreClick();
    }

    public ChargeItemAdapter() {
        super(null, new int[]{R.layout.item_pay_charge, R.layout.item_pay_quan});
    }

    public int getSelectedCouponId() {
        // Negative values map to 0; for example, -1 returns 0.
        return selectedCouponId < 0 ? 0 : selectedCouponId;
    }

    @Override
    public int getItemPosition(PayItemInfo item) {
        // Only delegates to the base class.
        return super.getItemPosition(item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void bindCouponItem(BaseHolder holder, PayItemInfo item) {
        holder.getRootView().setTag(item);

        CouponsData couponsData = null;
        // Example of the automatic pick with price "30": coupons (needCharge 20, amount 5), (30,
        // 8) and (50, 15) give the 8 coupon, because the third needs too much. If the price fails
        // to parse, needCharge stays -1 and only coupons needing at most -1 qualify.
        if (item.coupons != null && !item.coupons.isEmpty()) {
            PayItemInfo itemInfo = getItem(selectedPosition);
            if (itemInfo != null) {
                Response_3703.ChargeItem_3703 chargeItem = itemInfo.chargeItem;
                if (chargeItem != null && chargeItem.canUseCoupon) {
                    int needCharge = -1;
                    try {
                        needCharge = Integer.parseInt(chargeItem.price);
                    } catch (Throwable ignore) {
                    }

                    for (CouponsData imp : item.coupons) {
                        // An explicit id match ignores needCharge and stops at the first coupon
                        // with that id.
                        if (couponId > 0) {
                            if(imp.id == couponId) {
                                couponsData = imp;
                                break;
                            }
                        } else if (imp.needCharge <= needCharge) {
                            if (couponsData == null) {
                                couponsData = imp;
                            } else {
                                // Amounts are parsed as floats on each comparison; on a tie the
                                // earlier coupon is kept.
                                if (Float.parseFloat(couponsData.amount) < Float.parseFloat(imp.amount)) {
                                    couponsData = imp;
                                }
                            }
                        }
                    }
                }
            }
        }

        // couponId -1 shows "not applicable" even when a coupon was found.
        if(couponsData != null && couponId != -1) {
            holder.setText2(R.id.coupon_tv, couponsData.extText);
            selectedCouponId = couponsData.id;
        } else {
            holder.setTextResource(R.id.coupon_tv, R.string.pay_na);
            selectedCouponId = -1;
        }
    }

    private void bindChargeItem(BaseHolder holder, PayItemInfo item, boolean isSelected) {
        Response_3703.ChargeItem_3703 chargeItem = item.chargeItem;
        holder.getRootView().setSelected(isSelected);
        // The click handler reads this tag to find the row's index by identity.
        holder.getRootView().setTag(chargeItem);
        if (chargeItem != null) {
            holder.getViewById(R.id.extStr).setVisibility(TextUtils.isEmpty(chargeItem.extStr) ? View.GONE : View.VISIBLE);
            holder.setText2(R.id.extStr, chargeItem.extStr);
            holder.setText2(R.id.coupon_type, chargeItem.detail);
            holder.setText2(R.id.coupon_remarks, chargeItem.title);

            TextView statusTV = (TextView) holder.getViewById(R.id.coupon_time_icon);
            statusTV.setVisibility(TextUtils.isEmpty(chargeItem.tipStr) ? View.GONE : View.VISIBLE);
            statusTV.setText(chargeItem.tipStr);

            // Padding is saved before and restored after, since setting a background drawable can
            // replace the view's padding. An unparseable tipColor throws, is caught, and hides the
            // label.
            try {
                int[] padding = new int[] { statusTV.getPaddingLeft(), statusTV.getPaddingTop(), statusTV.getPaddingRight(), statusTV.getPaddingBottom() };
                int radius = DimenUtils.dipToPx(5.0f);
                Drawable drawable = DrawableUtils.createRadiiRectWithStroke(holder.getRootView().getContext(), Color.parseColor(TextUtils.isEmpty(chargeItem.tipColor) ? "#ebaf10" : chargeItem.tipColor.trim()),0,0,new float[]{radius,radius,0,0,radius,radius,0,0});
                ViewCompat.setBackground(statusTV, drawable);
                statusTV.setPadding(padding[0], padding[1], padding[2], padding[3]);
            } catch (Throwable ignore) {
                statusTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindData(BaseHolder holder, PayItemInfo item, int position) {
        // Compares the holder's adapter position against selectedPosition to decide the highlight.
        int pos = holder.getAdapterPosition();
        boolean isSelected = selectedPosition == pos;

        switch (getItemViewType(position)) {
            case 0:
                bindChargeItem(holder, item, isSelected);
                break;
            case 1:
                bindCouponItem(holder, item);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 0, the charge layout, for out-of-range positions or null items.
        if (dataList != null && dataList.size() > position) {
            PayItemInfo data = dataList.get(position);
            if (data != null) {
                return data.itemType;
            }
        }

        return 0;
    }

    @Override
    public void setDataList(List<PayItemInfo> datas) {
        super.setDataList(datas);

        // Removing first keeps the placeholder from appearing twice if it is already in the list.
        dataList.remove(placeholderItem);
        dataList.add(placeholderItem);

        notifyDataSetChanged();
    }

    /**
     * Redrawing re-runs the coupon pick against the new id.
     */
    public void selectCoupon(int couponId) {
        this.couponId = couponId;
        notifyDataSetChanged();
    }

    public void setCoupons(List<CouponsData> coupons) {
        placeholderItem.coupons = coupons;

        notifyDataSetChanged();
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = this.selectedPosition = initialPosition;

        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        // Skips the full redraw when the selection is unchanged.
        if (selectedPosition == position) {
            return;
        }

        selectedPosition = position;

        notifyDataSetChanged();
    }

    public void setItemListener(OnChargeItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onItemViewCreated(final View itemView, int viewType) {
        if (null != itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (null != itemListener) {
                        Object data = v.getTag();
                        if (data instanceof Response_3703.ChargeItem_3703) {
                            Response_3703.ChargeItem_3703 chargeItem = (Response_3703.ChargeItem_3703) data;
                            int pos = -1;

                            // Scans the whole list by identity; the last match wins, and -1 is
                            // used if none matches.
                            if(dataList != null) {
                                for(int i = 0 ; i < dataList.size() ; i++) {
                                    PayItemInfo itemInfo = dataList.get(i);
                                    if(itemInfo.chargeItem == chargeItem) {
                                        pos = i;
                                    }
                                }
                            }

                            // Restores the automatic coupon pick before notifying the listener, so
                            // a selectCoupon call made from within the listener is not
                            // overwritten.
                            couponId = initialCouponId;
                            itemListener.onItemClick(v, data, pos);
                        } else if (data instanceof PayItemInfo) {
                            PayItemInfo payItemInfo = (PayItemInfo) data;
                            // Only the coupon row, type 1, triggers onMoreClick.
                            if (payItemInfo.itemType == 1) {
                                itemListener.onMoreClick();
                            }
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
