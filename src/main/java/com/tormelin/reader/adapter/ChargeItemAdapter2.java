/*
 * Shows charge items in one of two row layouts, chosen for the whole adapter rather than per item.
 * setViewType stores a single type, and getItemViewType returns it for every position.
 * createViewHolder builds the corner-style holder for type 1 and the plain holder for any other
 * value. Both holders keep the adapter, so onBind can mark the row selected from
 * adapter.isSelected. Both also choose once, from the date_display_order boolean resource, between
 * discount text and a corner icon.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.adapter.ViewHolderAdapter;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;

import reader.changdu.com.reader.R;

public class ChargeItemAdapter2 extends ViewHolderAdapter<Response_10301.Response_10301_ChargeItem, ChargeItemAdapter2.ChargeItemBaseViewHolder> {

    /**
     * Shared by every row; 1 selects charge_item_layout_3 and any other value selects
     * charge_item_layout_2.
     */
    private int viewType = 0;
    public ChargeItemAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected ChargeItemBaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is passed in as a position, but getItemViewType ignores the
        // position and returns the field, so the layout follows the adapter-wide type.
        int type = getItemViewType(viewType);
        if (type != 1) {
            return new ChargeItemViewHolder(this, inflateView(R.layout.charge_item_layout_2));
        } else {
            return new ChargeItemCornerViewHolder(this, inflateView(R.layout.charge_item_layout_3));
        }
    }

    /**
     * Only holders created after this call use the new type; nothing here notifies the list, so
     * rows already built keep their layout.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public static class ChargeItemViewHolder extends ChargeItemBaseViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView priceView;
        ConstraintLayout container;
        TextView originPriceView;
        ImageView cornerIcon;
        TextView discountView;

        View cornerView;
        private ViewHolderAdapter adapter;

        public ChargeItemViewHolder(ViewHolderAdapter adapter, View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.sub_title_view_1);

            priceView = itemView.findViewById(R.id.price);
            cornerView = itemView.findViewById(R.id.corner_layout);
            container = itemView.findViewById(R.id.background_view);
            cornerIcon = itemView.findViewById(R.id.corner_icon);
            discountView = itemView.findViewById(R.id.discount);

            originPriceView = itemView.findViewById(R.id.origin_price);

            this.adapter = adapter;

            // Read once per holder: true shows the corner icon and hides the discount text, false
            // does the reverse.
            boolean showText = ResourceUtil.getBoolean(R.bool.date_display_order);
            discountView.setVisibility(showText ? View.GONE : View.VISIBLE);
            cornerIcon.setVisibility(showText ? View.VISIBLE : View.GONE);

            // Adds strikethrough while keeping the existing paint flags, including
            // anti-aliasing.
            originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        protected void onBind(Response_10301.Response_10301_ChargeItem data) {
            titleView.setText(data.title);
            subTitleView.setText(data.subTitle);

            // Only a showCorner of exactly 1 shows the corner; 0, 2 or any other value hides it
            // with GONE, which frees its space.
            final boolean show_corner = data.showCorner == 1;
            // The selected state is taken from the adapter on every bind, so a recycled row drops
            // the highlight of the item it showed before.
            container.setSelected(adapter.isSelected(data));
            cornerView.setVisibility(show_corner ? View.VISIBLE : View.GONE);

            priceView.setText(ResourceUtil.getString(R.string.credits_2,data.needMoney));
            // The struck-through original price appears only when originMoney is positive, so 0
            // hides it; its text is still set while hidden.
            originPriceView.setVisibility(data.originMoney > 0 ? View.VISIBLE : View.GONE);
            originPriceView.setText(ResourceUtil.getString(R.string.credits,data.originMoney));
        }
    }

    public static class ChargeItemCornerViewHolder extends ChargeItemBaseViewHolder {
        FrameLayout cornerLayout;
        TextView titleView;
        ImageView cornerIcon;
        TextView priceView;
        TextView subTitleView;
        TextView tipView;
        View backgroundView;
        TextView subTitleTextView;

        private ViewHolderAdapter adapter;

        public ChargeItemCornerViewHolder(ViewHolderAdapter adapter, View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.sub_title_view);

            cornerLayout = itemView.findViewById(R.id.corner_layout);
            priceView = itemView.findViewById(R.id.need_money);
            backgroundView = itemView.findViewById(R.id.background_view);
            cornerIcon = itemView.findViewById(R.id.corner_icon);
            tipView = itemView.findViewById(R.id.discount);

            subTitleTextView = itemView.findViewById(R.id.origin_price);

            this.adapter = adapter;

            // The background is a stroked rounded rectangle built in code from two colours and two
            // dip sizes converted to pixels. It is set once because it does not vary by item.
            ViewCompat.setBackground(backgroundView, DrawableUtils.createRoundRectWithStroke(getContext(), Color.parseColor("#fff6e7"),
                    Color.parseColor("#be8d3a"), DimenUtils.dipToPx(2.0F), DimenUtils.dipToPx(11.0F)));
            boolean showIcon = ResourceUtil.getBoolean(R.bool.date_display_order);
            tipView.setVisibility(showIcon ? View.GONE : View.VISIBLE);
            cornerIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onBind(Response_10301.Response_10301_ChargeItem data) {
            titleView.setText(data.title);
            // Shows the bare needMoney number, not the credits_2 format the plain holder uses.
            priceView.setText(String.valueOf(data.needMoney));

            final boolean show_corner = data.showCorner == 1;
            // INVISIBLE rather than GONE keeps the corner's space, so rows with and without a
            // corner line up the same way.
            cornerLayout.setVisibility(show_corner ? View.VISIBLE : View.INVISIBLE);

            subTitleTextView.setText(data.subTitle);

            backgroundView.setSelected(adapter.isSelected(data));
        }
    }

    /**
     * Common parent type, so createViewHolder can return the holder for either layout.
     */
    public abstract static class ChargeItemBaseViewHolder extends ViewHolderAdapter.ItemViewHolder<Response_10301.Response_10301_ChargeItem> {
        public ChargeItemBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Two types cover the values 0 and 1 that getItemViewType returns; the list's view recycler
     * expects every type to be below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
