/*
 * Default holder for VIP charge rows and the parent of SVipCardViewHolder. The constructor looks
 * up the views, strikes through the original price and builds the selectable backgrounds. bind
 * asks the adapter whether the item is selected, sets the margins and then fills the price, title,
 * corner and HTML welfare text. The subclass overwrites the styling after this constructor, so the
 * protected and package-private fields must be set here.
 */
package com.tormelin.reader.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.R;

public class VipCardViewHolder extends AbsRecycleViewHolder<Response_10301.Response_10301_ChargeItem> {
    /**
     * 8dp converted to pixels when the holder is created; it rounds the backgrounds here and in
     * SVipCardViewHolder.
     */
    protected int cornerRadius = DimenUtils.dipToPx(8);
    /**
     * Only used to ask whether the bound item is selected.
     */
    private AbsRecycleViewAdapter adapter;

    TextView titleView;
    ImageView cornerIcon;
    TextView priceView;
    View container;
    TextView welfareView;

    ImageView selectedIcon;
    View selectedView;
    TextView originalPriceView;

    public VipCardViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;

        titleView = itemView.findViewById(R.id.tv_title);
        cornerIcon = itemView.findViewById(R.id.img_corner);
        priceView = itemView.findViewById(R.id.tv_pay_price);
        originalPriceView = itemView.findViewById(R.id.tv_origin_price);

        container = itemView.findViewById(R.id.ly_item_view);
        // Adds strike-through while keeping the existing paint flags.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        welfareView = itemView.findViewById(R.id.tv_welfare);

        selectedIcon = itemView.findViewById(R.id.img_selected);

        selectedView = itemView.findViewById(R.id.ly_item_view_selected);
        Context context = itemView.getContext();
        // Uses the same selected overlay as the sign cards; SVipCardViewHolder replaces it.
        Drawable selectedDrawable = ResourceUtil.getDrawable(R.drawable.icon_sign_card_selected);
        ViewCompat.setBackground(selectedView, selectedDrawable);

        GradientDrawable backgroundSelectedDrawable = DrawableUtils.createGradient(context, new int[]{Color.parseColor("#fff7f7"), Color.parseColor("#ffcbcb")}, GradientDrawable.Orientation.LEFT_RIGHT);
        // Only the bottom two corners are rounded, by cornerRadius.
        DrawableUtils.setCornerRadii(backgroundSelectedDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable backgroundNormalDrawable = DrawableUtils.createRoundRect(context, Color.parseColor("#f2f2f2"), 0);
        DrawableUtils.setCornerRadii(backgroundNormalDrawable, new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        // The container switches between the grey background and the red gradient as its selected
        // state changes.
        Drawable drawable = DrawableUtils.createSelectedStateDrawable(backgroundNormalDrawable, backgroundSelectedDrawable);
        ViewCompat.setBackground(container, drawable);

        // Red by default; SVipCardViewHolder changes both colours to gold.
        welfareView.setTextColor(Color.parseColor("#ff2122"));
        priceView.setTextColor(Color.parseColor("#ff2122"));
    }

    @Override
    public void bind(Response_10301.Response_10301_ChargeItem data, int position) {
        // Selection is read from the adapter, so a rebind shows the current choice.
        boolean selected = adapter.isSelected(data);
        selectedView.setSelected(selected);
        priceView.setSelected(selected);
        // A selected card is inset by 2dp on the bottom, left and right, and the top margin is
        // left alone. This applies only when the params support margins.
        int margin = DimenUtils.dipToPx(selected ? 2 : 0);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = margin;
            marginLayoutParams.rightMargin = margin;
            marginLayoutParams.leftMargin = margin;
        }

        selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);

        // needMoney is turned into text and put into the yuan_symbol template.
        priceView.setText(StringFormatter.format(ResourceUtil.getString(R.string.yuan_symbol), String.valueOf(data.needMoney)));
        titleView.setText(data.title);
        // The welfare text is parsed as HTML, and FontColorTagHandler handles tags that Html does
        // not handle itself. SPANNABLE keeps the resulting spans editable.
        welfareView.setText(Html.fromHtml(data.itemWelfare, null, new FontColorTagHandler()), TextView.BufferType.SPANNABLE);
        // The corner shows only when showCorner is 1.
        cornerIcon.setVisibility(data.showCorner == 1 ? View.VISIBLE : View.GONE);
    }
}
