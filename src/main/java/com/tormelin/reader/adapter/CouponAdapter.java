/*
 * Shows CouponInfo items as coupon rows. createViewHolder inflates the same layout for every view
 * type. onBind then copies the nested coupon details into the bound views: type name, currency
 * symbol, amount, description and end-time text. A coupon without details gets blank text, so a
 * reused row keeps nothing from the previous coupon.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.coupon.CouponsData;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;

import app.pay.coupon.CouponInfo;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.CouponPopItemLayoutBinding;

public class CouponAdapter extends ViewHolderAdapter<CouponInfo, CouponAdapter.CouponViewHolder> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected CouponViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is not used; every row shares coupon_pop_item_layout.
        return new CouponViewHolder(inflateView(R.layout.coupon_pop_item_layout));
    }

    public static class CouponViewHolder extends ViewHolderAdapter.ItemViewHolder<CouponInfo> {
        CouponPopItemLayoutBinding binding;

        public CouponViewHolder(View itemView) {
            super(itemView);
            binding = CouponPopItemLayoutBinding.bind(itemView);
        }

        @Override
        protected void onBind(CouponInfo data) {
            // The displayed fields come from the nested coupon rather than from CouponInfo itself;
            // data must be non-null.
            CouponsData couponData = data.coupon;
            // A coupon with no details clears the row, so a reused row does not keep the
            // previous coupon's text.
            if (couponData == null) {
                binding.subTitle.setText("");
                binding.priceFlag.setText("");
                binding.amount.setText("");
                binding.title.setText("");
                binding.time.setText("");
                return;
            }
            binding.subTitle.setText(couponData.couponTypeName);
            binding.priceFlag.setText(couponData.currencySymbol);
            binding.amount.setText(couponData.amount);
            binding.title.setText(couponData.description);
            binding.time.setText(couponData.endTimeText);
        }
    }
}
