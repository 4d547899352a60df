/*
 * Renders the card-bonus offer held in a RechargeMixingAreaVo's newBonus inside the pay coin
 * bundle list, and keeps its price, countdown and theme in step. bindClickListener binds the
 * layout and creates the discount helper, price binder and countdown holder. It must run before
 * bindContent or refresh do any work, since both skip their view updates while cardBinding is
 * null. bindContent fills the coin and gift amounts, selection state, countdown and discounted
 * price, then shrinks the price text to fit. The DiscountCallBack methods rebind the price when
 * the discount's visibility changes and supply the anchor view for a matching limited-time pop.
 */
package com.tormelin.bookread.text.readfile.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.AbsMoneyPrice;
import com.tormelin.beandata.response.LimitTimePopVo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.bookread.databinding.LayoutChapterPayMixCardBinding;
import com.tormelin.bookread.databinding.LayoutChargeMixItemPriceBinding;
import com.tormelin.bookread.text.readfile.PayCoinBundleAdapter;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.common.view.MeasureHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frameutil.PriceFormatter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.recharge.DiscountCallBack;
import com.tormelin.recharge.RechargeDiscountBinder;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.tracking.TrackHelper;
import com.tormelin.widgets.RollingTextView;

import app.util.strings.StringUtils;

public class CardRechargeAdapter extends PayCoinBundleAdapter.CoinBundleHolder implements DiscountCallBack, RollingTextView.OnScrollEndListener {

    private LayoutChapterPayMixCardBinding cardBinding;
    /**
     * Drives the countdown strip in topGroup and is built with cornerRadius, so it is only usable
     * after bindClickListener has run.
     */
    private TopCornerChargeHolder countdownHelper;
    private RechargeDiscountBinder rechargeHelper;
    /**
     * Square bounds of 9dp per side, passed to CardTextHelper.bindMonthGift for the subtitle's
     * inline icon.
     */
    Rect iconBounds;
    /**
     * 8dp in pixels, shared by the price panel, selection state, root background and countdown
     * holder so their corners match.
     */
    int cornerRadius;

    public CardRechargeAdapter(CountdownView.CountdownListener<CustomCountDowView> listener) {
        super(listener);
    }

    /**
     * Static so VipRechargeAdapter can reuse the same fitting logic on its own price panel.
     */
    public static void adjustPriceTextSizes(LayoutChargeMixItemPriceBinding panelBuy) {
        View root = panelBuy.getRoot();
        Context context = root.getContext();

        // Base sizes are set before measuring, so the width reflects full-size text and an earlier
        // shrink is not compounded on rebind.
        panelBuy.origin.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.spToPxWithContext(context, 8f));
        panelBuy.suffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.spToPxWithContext(context, 10f));
        panelBuy.action.setTextSize(AndroidUtils.spToPxWithContext(context, 12f));

        int textMeasureWidth = MeasureHelper.measureWidth(root);
        int maxWidth = AndroidUtils.dipToPx(158);
        int minWidth = AndroidUtils.dipToPx(145);

        // Scale factor between 0.7 and 1.0 chosen from the measured width of the panel
        float scale = 0.7f;
        // With min 145dp and max 158dp: a width at or under 145dp gives 1.0 and no resize. A width
        // over 158dp keeps 0.7. A width of 151.5dp gives 1.0 - 0.3 * 6.5 / 13 = 0.85.
        if (textMeasureWidth <= maxWidth) {
            if (textMeasureWidth > minWidth) {
                scale = 1.0f - 0.3f * (textMeasureWidth - minWidth) / (maxWidth - minWidth);
            } else {
                scale = 1.0f;
            }
        }

        // Text already sits at the base sizes from above, so sizes are set again only when the
        // text actually needs shrinking.
        if (scale < 1.0f) {
            panelBuy.origin.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.spToPxWithContext(context, 8f * scale));
            panelBuy.suffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.spToPxWithContext(context, 10f * scale));
            panelBuy.action.setTextSize(AndroidUtils.spToPxWithContext(context, 12f * scale));
        }
    }

    private void bindCard(CardInfo data) {
        bindCardWithFlags(data, false, false);
    }

    private void bindCardWithFlags(CardInfo data, boolean fromDiscountCallBack, boolean focus) {
        // Returns before touching rechargeHelper when the view is unbound; cardBinding and
        // rechargeHelper are both assigned in bindClickListener.
        if (data == null || cardBinding == null) {
            return;
        }
        // fromDiscountCallBack and focus are passed straight to the binder, which also receives
        // this holder as its callback.
        rechargeHelper.bindCardInfo(data, fromDiscountCallBack, focus, this);
    }

    private void bindBonusDescription() {
        if (getData().newBonus == null || cardBinding == null) {
            return;
        }
        boolean dayMode = isDayMode();
        // Reads the day or night mode on each call, so refresh can redraw the subtitle after a
        // theme switch.
        CardTextHelper.bindMonthGift(data.newBonus, cardBinding.subTitle, iconBounds, dayMode);
    }

    private void applyThemeColors() {
        if (cardBinding == null) {
            return;
        }

        Context context = getContext();
        boolean dayMode = isDayMode();

        cardBinding.iconOnceMoney.setImageResource(dayMode ? R.drawable.icon_chapter_pay_coin : R.drawable.icon_chapter_pay_coin_night);
        cardBinding.iconOnceGift.setImageResource(dayMode ? R.drawable.icon_chapter_pay_gift : R.drawable.icon_chapter_pay_gift_night);

        // Day mode takes the theme's text color; night mode uses a translucent white.
        int valueColor = dayMode ? ResourceUtils.getInt(R.color.uniform_text_1) : Color.parseColor("#ddffffff");
        cardBinding.txtOnceMoney.setTextColor(valueColor);
        cardBinding.txtOnceGift.setTextColor(valueColor);

        cardBinding.dividerGift.setImageDrawable(ResourceUtils.getTintedDrawable(Color.parseColor(dayMode ? "#80333333" : "#60ffffff"), R.drawable.icon_pay_sub_add_1));
        cardBinding.subTitle.setTextColor(Color.parseColor(dayMode ? "#666666" : "#60ffffff"));

        LayoutChargeMixItemPriceBinding panelBuy = cardBinding.panelBuy;

        GradientDrawable priceBackground = DrawableUtils.createRoundRect(context, Color.parseColor(dayMode ? "#f5f5f5" : "#292929"), 0);
        // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom two corners are rounded and the panel sits flush under
        // the card body.
        priceBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        panelBuy.getRoot().setBackground(priceBackground);

        int mainColor = Color.parseColor(dayMode ? "#666666" : "#939393");
        int subColor = Color.parseColor(dayMode ? "#adadad" : "#535353");
        panelBuy.action.setTextColor(mainColor);
        panelBuy.suffix.setTextColor(mainColor);
        panelBuy.origin.setTextColor(subColor);

        CardTextHelper.applyBackground(cardBinding.stateDefault, cornerRadius, dayMode);

        // In day mode the root gets a 1dp stroke in the adapter stroke color; night mode passes a
        // width and color of 0, so no stroke is drawn.
        GradientDrawable stateBackground = DrawableUtils.createRoundRectWithStroke(
            context,
            Color.parseColor(dayMode ? "#ccffffff" : "#1affffff"),
            dayMode ? ResourceUtils.getInt(R.color.pay_coin_adapter_stroke_color) : 0,
            dayMode ? AndroidUtils.dipToPx(1) : 0,
            cornerRadius
        );
        cardBinding.getRoot().setBackground(stateBackground);
    }

    @Override
    public View createPopView(LimitTimePopVo limitTimePopVo) {
        if (cardBinding == null) {
            return null;
        }
        RechargeMixingAreaVo item = getData();
        AbsMoneyPrice bonus = item == null ? null : item.newBonus;
        if (bonus == null) {
            return null;
        }
        // Compares references, so the pop must be the very object held by this bonus; an equal but
        // separate object returns null.
        if (bonus.getLimitPop() != limitTimePopVo) {
            return null;
        }
        // The price action text is the view the limited-time pop is anchored to.
        return cardBinding.panelBuy.action;
    }

    @Override
    public void onExposure() {
        super.onExposure();
        RechargeMixingAreaVo data = getData();
        if (data == null || data.newBonus == null) {
            return;
        }
        // countdownHelper.onExposure still runs when the visibility check fails; only the discount
        // and countdown tracking depend on TrackHelper.isShownAtRate.
        if (countdownHelper != null) {
            if (TrackHelper.isShownAtRate(getView(), true, 60)) {
                ActiveCountDownHelper.applyRechargeDiscount(data.newBonus, discountHelper, this);
                ActiveCountDownHelper.trackActiveCountDown(data.newBonus, countdownHelper.getCountDownView());
            }
            countdownHelper.onExposure();
        }
    }

    @Override
    protected void bindClickListener(@NonNull View itemView) {
        super.bindClickListener(itemView);

        // discountHelper is created lazily and kept, and it must exist before the price binder
        // below, which takes it.
        if (discountHelper == null) {
            discountHelper = RechargeDiscountHelper.create(ActivityUtils.getActivity(getView()));
        }

        cardBinding = LayoutChapterPayMixCardBinding.bind(itemView);
        LayoutChargeMixItemPriceBinding panelBuy = cardBinding.panelBuy;
        // The binder writes the discounted price, struck-through original and suffix into these
        // three panel views.
        rechargeHelper = new RechargeDiscountBinder(discountHelper, null, panelBuy.action, panelBuy.origin, panelBuy.suffix);
        iconBounds = new Rect(0, 0, AndroidUtils.dipToPx(9), AndroidUtils.dipToPx(9));

        itemView.getContext();
        // Must be set before the countdown holder and applyThemeColors below, both of which read
        // it.
        cornerRadius = AndroidUtils.dipToPx(8);

        // Sets strike-through on the paint itself, so every text later bound to origin shows
        // crossed out.
        panelBuy.origin.getPaint().setStrikeThruText(true);
        countdownHelper = new TopCornerChargeHolder(cardBinding.topGroup, countDownListener, cornerRadius);
        countdownHelper.setHalfWidth(true);

        panelBuy.action.setScrollEndCallBack(this);
        // Changes the existing layout params in place and fixes the price panel at 24dp high.
        panelBuy.getRoot().getLayoutParams().height = AndroidUtils.dipToPx(24);

        // Colors are applied here once and again on each refresh.
        applyThemeColors();

        ViewGroup.LayoutParams moneyCoinParams = cardBinding.iconOnceMoney.getLayoutParams();
        moneyCoinParams.width = moneyCoinParams.height = AndroidUtils.dipToPx(15);

        ViewGroup.LayoutParams giftCoinParams = cardBinding.iconOnceGift.getLayoutParams();
        giftCoinParams.width = giftCoinParams.height = AndroidUtils.dipToPx(14);

        ViewGroup.LayoutParams dividerParams = cardBinding.dividerGift.getLayoutParams();
        dividerParams.width = dividerParams.height = AndroidUtils.dipToPx(7);

        cardBinding.txtOnceMoney.setTextSize(ResourceUtils.getDimension(R.dimen.text_size_14));
        cardBinding.txtOnceGift.setTextSize(ResourceUtils.getDimension(R.dimen.text_size_14));
        cardBinding.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.text_size_9));

        float initialSize = ResourceUtils.getDimension(R.dimen.text_size_12);
        panelBuy.action.setTextSize(initialSize);
        panelBuy.origin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.text_size_8));
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public boolean isDiscountShown() {
        RechargeMixingAreaVo mixingAreaVo = getData();
        // The discount counts as shown only when the bonus is flagged isDefault; a missing item or
        // bonus gives false.
        return mixingAreaVo != null && mixingAreaVo.newBonus != null && mixingAreaVo.newBonus.isDefault;
    }

    @Override
    public void onDiscountVisibilityChanged(boolean fromFocus) {
        RechargeMixingAreaVo data = getData();
        CardInfo bonus = data == null ? null : data.newBonus;
        if (bonus == null) {
            return;
        }

        // Drops the bonus's limit pop, then rebinds with fromDiscountCallBack set and the caller's
        // focus flag passed through.
        bonus.clearLimitPop();
        bindCardWithFlags(bonus, true, fromFocus);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (countdownHelper != null) {
            countdownHelper.refresh();
        }
        // Theme colors come before the subtitle, and both depend on the current day or night mode.
        applyThemeColors();
        bindBonusDescription();
    }

    @Override
    protected void bindContent(View content, RechargeMixingAreaVo rechargeMixingAreaVo) {
        CardInfo cardInfo = rechargeMixingAreaVo.newBonus;
        if (cardInfo == null || cardBinding == null) {
            return;
        }

        // PriceFormatter is given both the numeric and the string form of the coin amount.
        cardBinding.txtOnceMoney.setText(PriceFormatter.getCoinText(cardInfo.atOnceGetMoney, cardInfo.atOnceGetMoneyStr));

        // A gift counts when its number is positive or its string is non-empty; 0 with an empty
        // string hides the whole gift group.
        boolean hasGift = cardInfo.atOnceGetGift > 0 || !StringUtils.isEmpty(cardInfo.atOnceGetGiftStr);
        cardBinding.groupOnceGift.setVisibility(hasGift ? View.VISIBLE : View.GONE);
        // The tip is reset to hidden first, so a reused view never keeps the tip from an earlier
        // item that had no gift.
        cardBinding.iconGiftTip.setVisibility(View.GONE);

        if (hasGift) {
            cardBinding.txtOnceGift.setText(PriceFormatter.getCoinText(cardInfo.atOnceGetGift, cardInfo.atOnceGetGiftStr));
            cardBinding.iconGiftTip.setVisibility(cardInfo.tipNewStyle ? View.VISIBLE : View.GONE);
        }

        // The default-state overlay is shown only on the selected item.
        boolean shouldShowState = isItemSelected();
        cardBinding.stateDefault.setVisibility(shouldShowState ? View.VISIBLE : View.GONE);

        if (countdownHelper != null) {
            countdownHelper.bind(cardInfo);
        }

        // Price text is bound before adjustPriceTextSizes, so the measurement uses the new price.
        bindCard(cardInfo);
        bindBonusDescription();
        adjustPriceTextSizes(cardBinding.panelBuy);
    }
}
