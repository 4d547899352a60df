/*
 * Holder for sign-card charge rows. The constructor looks up the views once, strikes through the
 * original price and builds the default backgrounds and colours. bind asks the owning adapter
 * whether the item is selected, then fills the price, title, corner and money amounts.
 * SignCardPlusViewHolder calls this constructor first and then overwrites the styling through the
 * fields set here.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.R;

public class SignCardViewHolder extends AbsRecycleViewHolder<Response_1030.Response_1030_ChargeItem> {
    /**
     * Computed from 8dp when the holder is created; the backgrounds here and in subclasses are
     * rounded with it.
     */
    protected int cornerRadius = DimenUtils.dipToPx(8);
    /**
     * Kept so that bind can ask the adapter about selection instead of storing it in the holder.
     */
    private AbsRecycleViewAdapter adapter;

    TextView titleView;
    ImageView cornerIcon;
    TextView priceView;
    View container;
    TextView bookLabelView;

    TextView bookMoneyView;
    TextView giftLabelView;
    ImageView badgeIcon;
    TextView giftMoneyView;

    ImageView selectedIcon;
    View selectedView;
    TextView originalPriceView;

    public SignCardViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        titleView = itemView.findViewById(R.id.tv_title);
        cornerIcon = itemView.findViewById(R.id.img_corner);
        priceView = itemView.findViewById(R.id.tv_pay_price);

        container = itemView.findViewById(R.id.ly_item_view);
        originalPriceView = itemView.findViewById(R.id.tv_origin_price);
        // Adds strike-through while keeping the existing paint flags, such as anti-alias.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        bookLabelView = itemView.findViewById(R.id.tv_currency_bdl);
        bookMoneyView = itemView.findViewById(R.id.tv_currency_bdl_num);
        giftLabelView = itemView.findViewById(R.id.tv_currency_dbxl);
        badgeIcon = itemView.findViewById(R.id.img_marking);
        giftMoneyView = itemView.findViewById(R.id.tv_currency_dbxl_num);

        selectedIcon = itemView.findViewById(R.id.img_selected);

        selectedView = itemView.findViewById(R.id.ly_item_view_selected);
        Context context = itemView.getContext();
        Drawable selectedDrawable = ResourceUtil.getDrawable(R.drawable.icon_sign_card_selected);
        // Subclasses may replace this overlay after the constructor returns.
        ViewCompat.setBackground(selectedView, selectedDrawable);

        GradientDrawable backgroundSelectedDrawable = DrawableUtils.createGradient(context, new int[]{Color.parseColor("#fff7f7"), Color.parseColor("#ffcbcb")}, GradientDrawable.Orientation.LEFT_RIGHT);
        // The radii round only the two bottom corners, by cornerRadius.
        DrawableUtils.setCornerRadii(backgroundSelectedDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable backgroundNormalDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#f2f2f2"), 0);
        DrawableUtils.setCornerRadii(backgroundNormalDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // Switches between the grey and red-gradient backgrounds as the selected state changes.
        Drawable drawable = DrawableUtils.createSelectedStateDrawable(backgroundNormalDrawable, backgroundSelectedDrawable);
        ViewCompat.setBackground(container, drawable);

        priceView.setTextColor(Color.parseColor("#ff2122"));
        giftMoneyView.setTextColor(Color.parseColor("#ff2122"));
        bookMoneyView.setTextColor(Color.parseColor("#ff2122"));

        giftLabelView.setTextColor(Color.parseColor("#999999"));
        bookLabelView.setTextColor(Color.parseColor("#999999"));
        badgeIcon.setImageResource(R.drawable.icon_vip_card_corner);
    }

    @Override
    public void bind(Response_1030.Response_1030_ChargeItem data, int position) {
        // Selection is read from the adapter on each bind, so rebinding after the selection
        // changes refreshes the row.
        boolean selected = adapter.isSelected(data);
        selectedView.setSelected(selected);
        priceView.setSelected(selected);
        // A selected card gets a 2dp inset on the bottom, left and right; the top is left alone.
        // The margin is applied only if the container's params support margins.
        int margin = DimenUtils.dipToPx(selected ? 2 : 0);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = margin;
            marginLayoutParams.rightMargin = margin;
            marginLayoutParams.leftMargin = margin;
        }

        selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);

        // NeedMoney goes through String.valueOf into the yuan_symbol resource template.
        priceView.setText(StringFormatter.format(ResourceUtil.getString(R.string.yuan_symbol), String.valueOf(data.NeedMoney)));
        titleView.setText(data.Title);
        // The corner shows only when ShowCorner is exactly 1; any other value hides it.
        cornerIcon.setVisibility(data.ShowCorner == 1 ? View.VISIBLE : View.GONE);

        // Both amounts pass through String.valueOf; an int given straight to setText would be read
        // as a string resource id.
        bookMoneyView.setText(String.valueOf(data.bookMoney));
        giftMoneyView.setText(String.valueOf(data.giftMoney));
    }
}
