/*
 * Renders the SVIP offer held in a RechargeMixingAreaVo's svip inside the pay coin bundle list, in
 * the same way the card holder does for its bonus. bindClickListener binds the layout and creates
 * the discount helper, price binder and countdown holder, then applies sizes and colors.
 * bindContent shows selection state, binds the countdown and discounted price, draws the iconed
 * title and styled subtitle, and shrinks the price text with CardRechargeAdapter's fitting logic.
 * refresh reapplies colors and the title for the current mode. The DiscountCallBack methods rebind
 * the price on a discount change and return the anchor for a matching limited-time pop.
 */
package com.tormelin.bookread.text.readfile.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.response.AbsMoneyPrice;
import com.tormelin.beandata.response.LimitTimePopVo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.bookread.databinding.LayoutChapterPayMixVipBinding;
import com.tormelin.bookread.databinding.LayoutChargeMixItemPriceBinding;
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.recharge.DiscountCallBack;
import com.tormelin.recharge.RechargeDiscountBinder;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.widgets.RollingTextView;

public class VipRechargeAdapter extends PayCoinBundleAdapter.CoinBundleHolder implements DiscountCallBack, RollingTextView.OnScrollEndListener {

    LayoutChapterPayMixVipBinding vipBinding;
    private TopCornerChargeHolder countdownHelper;
    private RechargeDiscountBinder rechargeHelper;

    /**
     * Built when the holder is created: a square of 15dp per side in pixels.
     */
    Rect iconBounds = new Rect(0, 0, AndroidUtils.dipToPx(15), AndroidUtils.dipToPx(15));
    int cornerRadius;

    public VipRechargeAdapter(CountdownView.CountdownListener<CustomCountDowView> listener) {
        super(listener);
    }

    private void bindSvip(StoreSvipDto data) {
        bindSvipWithFlags(data, false, false);
    }

    private void bindSvipWithFlags(StoreSvipDto data, boolean fromDiscountCallBack, boolean focus) {
        // Unlike the card holder, there is no null check here, so rechargeHelper must already
        // exist from bindClickListener.
        rechargeHelper.bindStoreSvip(data, fromDiscountCallBack, focus, this);
    }

    private void bindSvipTitle() {
        RechargeMixingAreaVo data = getData();
        if (data == null || this.data.svip == null || vipBinding == null) {
            return;
        }
        StoreSvipDto svip = data.svip;
        boolean dayMode = isDayMode();
        int drawableRes = dayMode ? R.drawable.icon_svip_half_screen : R.drawable.icon_svip_half_screen_night;
        Drawable iconDrawable = ResourceUtils.getDrawable(drawableRes);
        // Inserts the mode-specific SVIP icon at index 0 of the title text.
        CharSequence title = TextSpanHelper.insertImageWithOptions(svip.title, 0,
                iconDrawable, false, false, true);
        vipBinding.title.setText(title);

        Context context = getContext();
        CharSequence subTitleText = PriceTextUtils.formatSubTitle(svip);
        // The same color is set on the view and passed to bracketStyled, so plain and styled parts
        // of the subtitle match.
        int subTitleColor = dayMode ? Color.parseColor("#824303") : Color.parseColor("#61ffde9d");
        vipBinding.subTitle.setTextColor(subTitleColor);
        CharSequence styledSubTitle = TextSpanHelper.bracketStyled(context, subTitleText.toString(),
                subTitleColor, false, false, 0);
        vipBinding.subTitle.setText(styledSubTitle);
    }

    private void applyThemeColors() {
        if (vipBinding == null) {
            return;
        }

        boolean dayMode = isDayMode();
        Context context = getContext();
        int[] lightGradientColors = new int[]{
                Color.parseColor("#ba8544"),
                Color.parseColor("#824303")
        };
        int[] darkGradientColors = new int[]{
                Color.parseColor("#dec57e36"),
                Color.parseColor("#dec57e36")
        };
        // The night array holds one color twice, so the title's color pair shows as a single flat
        // color at night.
        vipBinding.title.setTextColors(dayMode ? lightGradientColors : darkGradientColors);

        LayoutChargeMixItemPriceBinding panelBuy = vipBinding.panelBuy;
        GradientDrawable priceBackground = DrawableUtils.createRoundRect(
                context,
                Color.parseColor(dayMode ? "#f5f5f5" : "#292929"),
                0
        );
        // Radii come in x/y pairs starting at top-left and going clockwise; only the bottom
        // corners are rounded.
        priceBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        panelBuy.getRoot().setBackground(priceBackground);

        int mainColor = Color.parseColor(dayMode ? "#666666" : "#939393");
        int subColor = Color.parseColor(dayMode ? "#adadad" : "#535353");
        panelBuy.action.setTextColor(mainColor);
        panelBuy.suffix.setTextColor(mainColor);
        panelBuy.origin.setTextColor(subColor);

        CardTextHelper.applyBackground(vipBinding.stateDefault, cornerRadius, dayMode);

        // Day mode adds a 1dp stroke; night mode passes 0 for both stroke color and width.
        GradientDrawable rootBackground = DrawableUtils.createRoundRectWithStroke(
                context,
                Color.parseColor(dayMode ? "#ccffffff" : "#1affffff"),
                dayMode ? ResourceUtils.getInt(R.color.pay_coin_adapter_stroke_color) : 0,
                dayMode ? AndroidUtils.dipToPx(1) : 0,
                cornerRadius
        );
        vipBinding.getRoot().setBackground(rootBackground);
    }

    @Nullable
    @Override
    public View createPopView(LimitTimePopVo limitTimePopVo) {
        RechargeMixingAreaVo item = getData();
        AbsMoneyPrice prices = item == null ? null : item.svip;
        if (prices == null) {
            return null;
        }
        // A reference check: only the pop object stored on this svip returns the anchor view.
        if (prices.getLimitPop() != limitTimePopVo) {
            return null;
        }
        return vipBinding.panelBuy.action;
    }

    @Override
    public void onExposure() {
        super.onExposure();
        RechargeMixingAreaVo data = getData();
        if (data != null) {
            // Discount and countdown tracking need a visible view per TrackHelper.isShownAtRate,
            // but countdownHelper.onExposure runs whenever svip and countdownHelper are present.
            if (data.svip != null && countdownHelper != null) {
                if (com.tormelin.tracking.TrackHelper.isShownAtRate(getView(), true, 60)) {
                    ActiveCountDownHelper.applySvipDiscount(data.svip, discountHelper, this);
                    ActiveCountDownHelper.trackActiveCountDown(data.svip, countdownHelper.getCountDownView());
                }

                countdownHelper.onExposure();
            }
        }
    }

    @Override
    public int getLeftTime() {
        // Delegates to the countdown holder, which exists only once bindClickListener has run.
        return countdownHelper.getLeftTime();
    }

    @Override
    protected void bindClickListener(@NonNull View itemView) {
        super.bindClickListener(itemView);
        itemView.getContext();
        vipBinding = LayoutChapterPayMixVipBinding.bind(itemView);

        // Created lazily and kept, and needed before the binder below, which takes it.
        if (discountHelper == null) {
            discountHelper = RechargeDiscountHelper.create(ActivityUtils.getActivity(getView()));
        }

        LayoutChargeMixItemPriceBinding panelBuy = vipBinding.panelBuy;
        rechargeHelper = new RechargeDiscountBinder(discountHelper, null, panelBuy.action, panelBuy.origin, panelBuy.suffix);

        // Set before the state background and the countdown holder, both of which use it.
        cornerRadius = AndroidUtils.dipToPx(8);

        // Starts with the day background; applyThemeColors at the end sets it again for the
        // current mode.
        CardTextHelper.applyDayBackground(vipBinding.stateDefault, cornerRadius);

        // Strike-through is set on origin's paint, so any original price bound later shows crossed
        // out.
        panelBuy.origin.getPaint().setStrikeThruText(true);
        countdownHelper = new TopCornerChargeHolder(vipBinding.topGroup, countDownListener, cornerRadius);

        panelBuy.action.setScrollEndCallBack(this);
        panelBuy.getRoot().getLayoutParams().height = AndroidUtils.dipToPx(24);

        vipBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.text_size_13));

        float initialSize = ResourceUtils.getDimension(R.dimen.text_size_12);
        panelBuy.action.setTextSize(initialSize);
        panelBuy.origin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.text_size_8));

        // Runs last so that cornerRadius and all bindings are already in place.
        applyThemeColors();
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public boolean isDiscountShown() {
        RechargeMixingAreaVo mixingAreaVo = getData();
        // True only when an svip exists and is flagged isDefault.
        return mixingAreaVo != null && mixingAreaVo.svip != null && mixingAreaVo.svip.isDefault;
    }

    @Override
    public void onDiscountVisibilityChanged(boolean fromFocus) {
        RechargeMixingAreaVo data = getData();
        StoreSvipDto svip = data == null ? null : data.svip;
        if (svip == null) {
            return;
        }

        // Drops the svip's limit pop, then rebinds with fromDiscountCallBack set and the focus
        // flag passed through.
        svip.clearLimitPop();
        bindSvipWithFlags(svip, true, fromFocus);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (countdownHelper != null) {
            countdownHelper.refresh();
        }
        applyThemeColors();
        // The title is redrawn after the colors because its icon and subtitle color depend on day
        // or night mode.
        bindSvipTitle();
    }

    @Override
    protected void bindContent(View content, RechargeMixingAreaVo rechargeMixingAreaVo) {
        StoreSvipDto svip = rechargeMixingAreaVo.svip;
        if (svip == null) {
            return;
        }

        // The default-state overlay is shown only on the selected item.
        vipBinding.stateDefault.setVisibility(isItemSelected() ? View.VISIBLE : View.GONE);

        if (countdownHelper != null) {
            countdownHelper.bind(svip);
        }

        bindSvip(svip);
        bindSvipTitle();
        // Runs after bindSvip, so the panel is measured with the price just bound.
        CardRechargeAdapter.adjustPriceTextSizes(vipBinding.panelBuy);
    }
}
