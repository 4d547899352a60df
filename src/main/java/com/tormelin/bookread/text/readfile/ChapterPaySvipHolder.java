/*
 * Binds one SVIP purchase card on the chapter pay page from a StoreSvipDto and switches its layout
 * by a position mode that setPosition sets. onInflated builds the view binding and the helper
 * objects: card binder, discount binder, top-corner countdown holder and average price view.
 * updateCardState then passes the mode flags to the card binder, and onBind sets titles,
 * subtitles, installment and first-recharge tips and price rows. Discount prices load through
 * RechargeDiscountBinder, with this holder as the callback, on bind, on exposure and when discount
 * visibility changes. Taps on the tip views open anchored popups or a dialog, and the installment
 * popup is kept in a field so a delayed task or view teardown can close it.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.response.AbsMoneyPrice;
import com.tormelin.beandata.response.FirstRechargeInfoVo;
import com.tormelin.beandata.response.InstallmentInfoVo;
import com.tormelin.beandata.response.LimitTimePopVo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.R;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.bookread.databinding.LayoutChapterPaySvipBinding;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.recharge.TopCornerChargeHolder;
import com.tormelin.commonlib.common.ArrowMessagePopup;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.PopupAnchorHelper;
import com.tormelin.commonlib.common.PopupCreatorDefaults;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.window.MessageDialog;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.local.price.PriceInfo;
import com.tormelin.local.price.vip.SvipButtonPrice;
import com.tormelin.local.price.vip.SvipInstallmentPrice;
import com.tormelin.local.price.vip.SvipOriginalTitlePrice;
import com.tormelin.local.price.vip.SvipPeriodPrice;
import com.tormelin.local.price.vip.SvipPriceBase;
import com.tormelin.local.price.vip.SvipPriceInfo;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.recharge.DiscountCallBack;
import com.tormelin.recharge.RechargeDiscountBinder;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.widgets.RollingTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class ChapterPaySvipHolder extends SvipCountdownItemHolder
        implements DiscountCallBack, RollingTextView.OnScrollEndListener {
    /**
     * Corner radius in pixels, shared by the card binder, the top-corner holder, the night mask
     * and the hint background so every rounded shape matches.
     */
    int cornerRadius = AndroidUtils.dipToPx(7f);

    /**
     * Kept as a single Runnable instance so that removeCallbacks in showInstallmentTip and
     * onViewDestroyed can cancel the exact task that was posted earlier.
     */
    private final Runnable hideTipTask = ChapterPaySvipHolder.this::dismissTipPopup;

    /**
     * Cached result of hasFirstRecharge, recomputed on every updateCardState call; it stays null
     * until the first such call.
     */
    private Boolean hasFirstOffer = null;

    /**
     * Current style mode, one of the MODE_ constants. The visibility and compact checks below read
     * it, so changing it goes through setPosition to restyle the card.
     */
    private int position = MODE_NORMAL;

    private SvipCardBinder layoutHelper;

    /**
     * Popup currently shown by showInstallmentTip; onPopupShown sets it and dismissTipPopup clears
     * it.
     */
    private InstallmentTipPopup installmentPopup; // 保存当前弹窗引用

    /**
     * Root height read from the layout params on the first updateCardState call; -2 means not yet
     * captured. Since -2 is also Android's WRAP_CONTENT value, a wrap_content root is simply read
     * again on later calls.
     */
    private int originalHeight = -2;

    /**
     * Optional source of the selected flag; with none set, the card counts as unselected.
     */
    private SelectionChecker selectionChecker;

    com.tormelin.recharge.RechargeDiscountHelper discountHelper;
    com.tormelin.recharge.RechargeDiscountBinder rechargeController;
    com.tormelin.bookread.text.readfile.recharge.TopCornerChargeHolder rechargeHelper;
    AvgPriceCardView avgPriceHelper;
    LayoutChapterPaySvipBinding binding;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleMode {
    }

    /**
     * Values stored in position. MODE_HIDDEN turns off both recharge loading and the top offer.
     * MODE_FULL_CARD and MODE_COMPACT both count as compact style, and MODE_FULL_CARD alone also
     * switches the average price view style.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SVIP_TRIAL = 1;
    public static final int MODE_INSTALLMENT = 2;
    public static final int MODE_HIDDEN = 3;
    public static final int MODE_FULL_CARD = 4;
    public static final int MODE_COMPACT = 5;

    public ChapterPaySvipHolder(AsyncViewStub stub) {
        super(stub);
    }

    /**
     * Static so the popup callback can store the popup through a weakly held holder without
     * capturing this.
     */
    static void bindInstallmentPopup(ChapterPaySvipHolder holder, InstallmentTipPopup popup) {
        holder.installmentPopup = popup;
    }

    /**
     * Derives the mode flags from position and data and sends them to the card binder in one call.
     * It dereferences binding, layoutHelper and avgPriceHelper, so it runs only after onInflated,
     * and again whenever the mode changes.
     */
    private void updateCardState() {
        hasFirstOffer = hasFirstRecharge();

        boolean showSvipExpiredStyleFlag = this.position == MODE_SVIP_TRIAL;
        boolean hideAnyTopTipBlockFlag = this.position == MODE_HIDDEN;
        boolean installmentNonSubFlag = this.position == MODE_INSTALLMENT;
        boolean buyWithRightFlag = isCompactStyle();
        boolean isCompactFlag = this.position == MODE_FULL_CARD;
        // Comes from the data, unlike installmentNonSubFlag, which comes from the mode.
        boolean isInstallmentFlag = data != null && data.isInstallSub();

        // Layout params are null until the root is attached to a parent; in that case capture is
        // retried on the next call.
        if (originalHeight == -2) {
            if (binding.getRoot().getLayoutParams() != null) {
                originalHeight = binding.getRoot().getLayoutParams().height;
            }
        }

        layoutHelper.binding(
                buyWithRightFlag,
                isSelectedState(),
                showSvipExpiredStyleFlag,
                hideAnyTopTipBlockFlag,
                installmentNonSubFlag,
                isCompactFlag,
                hasFirstOffer,
                shouldShowSaveText(buyWithRightFlag),
                isInstallmentFlag,
                originalHeight
        );
        // MODE_FULL_CARD selects STYLE_LOG_STORY; every other mode uses STYLE_DEFAULT.
        avgPriceHelper.setStyle(isCompactFlag ? AvgPriceCardView.STYLE_LOG_STORY : AvgPriceCardView.STYLE_DEFAULT);
    }

    /**
     * Fills the description template: {0} becomes the formatted button price and {1} the formatted
     * original title price, so 'Now {0}, was {1}' turns into 'Now <button price>, was <original
     * price>'. It makes the view visible itself, which on a first-recharge card overrides the
     * subtitle visibility onBind just set.
     */
    private void bindFirstRechargeDesc(TextView textview) {
        FirstRechargeInfoVo firstRechargeInfoVo = data.firstRechargeInfo;
        if (firstRechargeInfoVo == null) return;
        if (data.chargeType != 2) return;
        String desc = firstRechargeInfoVo.description;
        if (desc != null) {
            String priceAmount = PriceTextUtils.formatPriceAble(new SvipButtonPrice(data));
            String originalPriceFormatted = PriceTextUtils.formatPriceAble(new SvipOriginalTitlePrice(data));
            textview.setText(desc.replace("{0}", priceAmount).replace("{1}", originalPriceFormatted));
            textview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses only a popup that is still showing, but always clears the reference, so the
     * delayed task can run after the user has already closed the popup.
     */
    private void dismissTipPopup() {
        if (installmentPopup != null && installmentPopup.isShowing()) {
            installmentPopup.dismiss();
        }
        installmentPopup = null;
    }

    /**
     * Returns null when there is no data or no per-day price text.
     */
    private PriceInfo createAvgPriceHelper(StoreSvipDto c) {
        if (c == null || StringUtils.isBlank(c.avgPriceForDayStr)) return null;
        return new SvipPriceInfo(c);
    }

    /**
     * 是否有首充优惠
     */
    private boolean hasFirstRecharge() {
        // True only with data, chargeType 2 and a non-empty description. bindFirstRechargeDesc and
        // showFirstRechargeTip check the same fields but accept an empty description.
        if (data == null) return false;
        FirstRechargeInfoVo firstRechargeInfoVo = data.firstRechargeInfo;
        return firstRechargeInfoVo != null
                && data.chargeType == 2
                && !TextUtils.isEmpty(firstRechargeInfoVo.description);
    }

    private boolean isSelectedState() {
        return selectionChecker != null ? selectionChecker.isSelected() : false;
    }

    /**
     * 首充优惠提示
     */
    private void showFirstRechargeTip(View v) {
        FirstRechargeInfoVo firstRechargeInfoVo = data.firstRechargeInfo;
        if (firstRechargeInfoVo == null) return;
        if (data.chargeType != 2) return;
        String desc = firstRechargeInfoVo.description;
        if (desc != null) {
            String priceAmount = PriceTextUtils.formatPriceAble(new SvipButtonPrice(data));
            String originalPriceFormatted = PriceTextUtils.formatPriceAble(new SvipOriginalTitlePrice(data));
            String formatted = desc.replace("{0}", priceAmount).replace("{1}", originalPriceFormatted);

            // Same filled template as bindFirstRechargeDesc, with the card's describe text
            // appended on a new line when it is not blank.
            StringBuffer tipText = new StringBuffer(formatted);
            if (data != null && !StringUtils.isBlank(data.describe)) {
                tipText.append("\n");
                tipText.append(data.describe);
            }

            // Offsets are 20 dp and 5 dp. The 200 dp arrow popup is built lazily in create, with
            // the context that PopupAnchorHelper supplies.
            PopupAnchorHelper.showPopupAnchoredTopFirst(
                    v,
                    DimenUtils.dipToPx(20), DimenUtils.dipToPx(5),
                    true,
                    new PopupAnchorHelper.PopupWindowCreator<PopupWindow>() {
                        @Override
                        public void onPopupShown(PopupWindow popupWindow) {
                            PopupCreatorDefaults.onWindowShown(this, popupWindow);
                        }

                        @Override
                        public PopupWindow create(@NonNull Context context) {
                            ArrowMessagePopup arrowPW = new ArrowMessagePopup(context, tipText.toString());
                            arrowPW.setArrowMargin(DimenUtils.dipToPx(5));
                            arrowPW.setWidth(DimenUtils.dipToPx(200));
                            return arrowPW;
                        }
                    });
        }
    }

    /**
     * 分期提示
     */
    private void showInstallmentTip(View clickView) {
        // Returns early without a view, data or installment info.
        if (clickView == null) return;

        final StoreSvipDto c = this.getData();
        if (c == null) return;

        InstallmentInfoVo installmentInfoVo = c.installmentInfo;
        if (installmentInfoVo == null) return;

        // The first popup row pairs the startingLabel with base plus the period-unit validity
        // text. The second pairs the totalLabel, which is formatted with periodCount, with the
        // period price.
        PriceInfo base = new SvipPriceBase(c);

        PriceInfo period = new SvipInstallmentPrice(c);

        String startingLabel = ResourceUtils.getString(R.string.subscription_installment_starting_today);

        String totalLabel = ResourceUtils.getFormattedString(R.string.subscription_installment_total_after_payments, installmentInfoVo.periodCount);

        // Closes any earlier popup first, so only one popup is tracked in installmentPopup at a
        // time.
        dismissTipPopup();

        // The creator callback holds the holder only weakly; when the holder is gone, the shown
        // popup is not stored.
        WeakReference<ChapterPaySvipHolder> weakHolder = new WeakReference<>(this);

        PopupAnchorHelper.showPopupAnchoredTopFirst(
                clickView,
                0, AndroidUtils.dipToPx(8),
                true,
                new PopupAnchorHelper.PopupWindowCreator<InstallmentTipPopup>() {
                    @Override
                    public InstallmentTipPopup create(@NonNull Context context) {
                        InstallmentTipPopup popup = new InstallmentTipPopup(context,
                                startingLabel, PriceTextUtils.formatPriceText(base, 0) + CardTextHelper.formatValidityText(installmentInfoVo.periodUnit, 0),
                                totalLabel, PriceTextUtils.formatPriceText(period, 0)
                        );
                        popup.setWidth(context.getResources().getDimensionPixelSize(R.dimen.vip_installment_tip_popup_width));
                        popup.setDimAlpha(0);
                        return popup;
                    }

                    @Override
                    public void onPopupShown(InstallmentTipPopup popupWindow) {
                        ChapterPaySvipHolder holder = weakHolder.get();
                        if (holder != null) {
                            ChapterPaySvipHolder.bindInstallmentPopup(holder, popupWindow);
                        }
                    }
                });

        // Removing the task before posting restarts the 5000 ms auto-close on each tap instead of
        // stacking tasks. onClick calls this method only for chargeTip2, which is why
        // onViewDestroyed cancels the task on that view.
        clickView.removeCallbacks(hideTipTask);
        clickView.postDelayed(hideTipTask, 5000);
    }

    /**
     * True only in compact style with a first-recharge offer that has a non-empty saveText.
     */
    private boolean shouldShowSaveText(boolean useNewCardStyle) {
        boolean cc = useNewCardStyle && hasFirstRecharge() && data.firstRechargeInfo != null && !TextUtils.isEmpty(data.firstRechargeInfo.saveText);
        return cc;
    }

    @Override
    public View createPopView(LimitTimePopVo limitTimePopVo) {
        AbsMoneyPrice item = getData();
        if (item == null) return null;
        if (item.getLimitPop() != limitTimePopVo) return null;
        return binding.action;
    }

    @Override
    protected void onBind(View view, StoreSvipDto cardItem) {
        // Pushes the mode flags first so the binder's layout is in place before texts are set.
        updateCardState();

        StoreSvipDto chargeItem = cardItem;

        InstallmentInfoVo installmentInfoVo = chargeItem.installmentInfo;
        boolean isInstall = chargeItem.isInstallSub();
        // styleType 1 selects the installment style with a today-payment price row and chargeTip.
        // Any other styleType uses chargeTip2 and hides the subtitle on non-compact cards. Both
        // flags need an installment subscription.
        boolean enableInstallmentFlag = isInstall && installmentInfoVo.styleType != 1;
        boolean enableInstallmentStyleFlag = isInstall && installmentInfoVo.styleType == 1;
        boolean buyWithRightFlag = isCompactStyle();
        boolean isShowAction = !buyWithRightFlag && !enableInstallmentStyleFlag;
        // The top-corner offer gets data only when the mode shows offers, the card is not compact
        // and it is not a styleType 1 installment; otherwise null is passed, so MODE_COMPACT
        // always yields null.
        rechargeHelper.bindData(isOfferVisible() && isShowAction ? chargeItem : null);

        boolean rechargeVisible = isRechargeVisible();
        // In MODE_HIDDEN the discount price views are switched off and no recharge data is loaded.
        rechargeController.setVisible(rechargeVisible);

        if (rechargeVisible) {
            refreshRecharge(cardItem);
        }

        // Appends a trailing space after the title; a null title becomes a single space.
        binding.title.setText(new StringBuilder().append(chargeItem.title != null ? chargeItem.title : "").append(" ").toString());

        Context context = view.getContext();

        String couponName = PriceTextUtils.formatSubTitle(cardItem);
        boolean hasFirstRecharge = hasFirstRecharge();
        {
            // 分期时不显示subTitle
            boolean hasSubTitleFlag = enableInstallmentFlag == false || buyWithRightFlag;
            boolean hasCouponDescription = !StringUtils.isBlank(couponName);
            boolean isCompactCardFirstRechargeFlag = buyWithRightFlag && hasFirstRecharge;
            // Worked case: on a non-compact card with a styleType 0 installment, hasSubTitleFlag
            // is false, so the subtitle stays hidden even with a coupon name. In compact mode it
            // shows when the coupon name is not blank, or when a first-recharge offer has describe
            // text.
            boolean subTitleVisible = hasSubTitleFlag && (hasCouponDescription || (isCompactCardFirstRechargeFlag && !StringUtils.isBlank(cardItem.describe)));
            binding.subTitle.setVisibility(subTitleVisible ? View.VISIBLE : View.GONE);
            // Text is also set when the subtitle is hidden but first recharge applies, because
            // bindFirstRechargeDesc makes the view visible. Compact first-recharge cards show the
            // coupon name instead of the template.
            if (subTitleVisible || hasFirstRecharge) {
                if ((buyWithRightFlag && hasFirstRecharge)) {
                    binding.subTitle.setText(TextSpanHelper.bracketStyled(context, couponName, 0, false, false, 0));
                } else if (hasFirstRecharge) {
                    bindFirstRechargeDesc(binding.subTitle);
                } else {
                    CharSequence formatted = TextSpanHelper.bracketStyled(context, couponName, 0, false, false, 0);
                    binding.subTitle.setText(formatted);
                }
            }

            // Non-compact first-recharge cards show the describe text in their own tip view;
            // compact cards fold it into the subtitle condition above.
            binding.firstOfferTipTv.setVisibility(buyWithRightFlag == false && hasFirstRecharge ? View.VISIBLE : View.GONE);
            binding.firstOfferTipTv.setText(cardItem.describe);
        }

        // SvipCardHolder reads these tags: the hint's String tag becomes the rule popup text, and
        // the bg tag must be a StoreSvipDto for click reporting.
        binding.hint.setTag(R.id.style_click_wrap_data, cardItem.ruleText);
        binding.bg.setTag(R.id.style_click_wrap_data, cardItem);

        // This local shadows the avgPriceHelper field; the field is the view helper that is bound
        // below.
        PriceInfo avgPriceHelper = null;
        {
            // 分期sub的时候，需要显示今日支付
            if (enableInstallmentStyleFlag) {
                avgPriceHelper = new SvipPeriodPrice(cardItem, ResourceUtils.getString(R.string.subscription_installment_starting_today));
            } else {
                avgPriceHelper = createAvgPriceHelper(cardItem);
            }
            // Hidden mode drops the price row, whatever was chosen above.
            if (!rechargeVisible) {
                avgPriceHelper = null;
            }
            this.avgPriceHelper.bind(avgPriceHelper);
        }

        // subTitle2 and its arrow show the installment rule for any installment subscription;
        // tapping subTitle2 opens the rule dialog in onClick.
        binding.subTitle2.setVisibility(isInstall ? View.VISIBLE : View.GONE);
        binding.subTitle2Arrow.setVisibility(isInstall ? View.VISIBLE : View.GONE);

        // && binds tighter than ||, so this reads: a styleType 1 installment, or any installment
        // on a compact card, and in both cases only while recharge is visible.
        boolean showChargeTip = (enableInstallmentStyleFlag || buyWithRightFlag && isInstall) && rechargeVisible;
        binding.chargeTip.setVisibility(showChargeTip ? View.VISIBLE : View.GONE);

        // chargeTip2 shows the payment count on non-compact cards with a non-style-1 installment,
        // or the save text on compact cards.
        boolean showChargeTip2 = (!buyWithRightFlag && enableInstallmentFlag) || (buyWithRightFlag && shouldShowSaveText(buyWithRightFlag));
        binding.chargeTip2.setVisibility(showChargeTip2 ? View.VISIBLE : View.GONE);
        binding.chargeTip2Arrow.setVisibility(showChargeTip2 ? View.VISIBLE : View.GONE);

        if (isInstall) {
            binding.subTitle2.setText(installmentInfoVo.rule);
            String text = ResourceUtils.getFormattedString(R.string.subscription_installment_payments_count, installmentInfoVo.periodCount);
            // The payment-count text is written only into the tip that can be visible under the
            // same conditions.
            if (enableInstallmentStyleFlag || buyWithRightFlag) {
                binding.chargeTip.setText(text);
            }
            if (enableInstallmentFlag && !buyWithRightFlag) {
                binding.chargeTip2.setText(text);
            }
        }

        // Runs after the installment text, so the save text wins on compact cards.
        if (shouldShowSaveText(buyWithRightFlag)) {
            binding.chargeTip2.setText(TextSpanHelper.bracketStyled(context, cardItem.firstRechargeInfo.saveText, 0, false, false, 0));
        }

        // Final layout pass with the resolved compact, save-text and installment flags.
        layoutHelper.refreshActionLayout(buyWithRightFlag, shouldShowSaveText(buyWithRightFlag), isInstall);
    }

    @Override
    public void onExposure() {
        super.onExposure();
        // Discount and countdown tracking start only after inflation, with data, and when
        // TrackHelper.isShownAtRate passes for this view at 60; hidden mode skips both.
        if (!isInflated()) return;
        StoreSvipDto chargeItem = getData();
        if (chargeItem == null) return;
        if (com.tormelin.tracking.TrackHelper.isShownAtRate(this.getView(), true, 60)) {
            if (isRechargeVisible()) {
                com.tormelin.common.ActiveCountDownHelper.applySvipDiscount(chargeItem, discountHelper, this);
            }
            if (isOfferVisible() && rechargeHelper != null) {
                com.tormelin.common.ActiveCountDownHelper.trackActiveCountDown(
                        chargeItem,
                        rechargeHelper.getCountDownView()
                );
                rechargeHelper.onExposure();
            }
        }
    }

    @Override
    public int getLeftTime() {
        // Returns 0 before inflation or without the top-corner holder.
        if (!isInflated()) return 0;
        if (rechargeHelper == null) return 0;
        return rechargeHelper.getLeftTime();
    }

    public SelectionChecker getSelectionChecker() {
        return selectionChecker;
    }

    public void setSelectionChecker(SelectionChecker isSelectedImpl) {
        this.selectionChecker = isSelectedImpl;
    }

    /**
     * Before inflation only the field is stored, and onInflated applies it. After inflation the
     * card is restyled and refreshed at once.
     */
    public void setPosition(int position) {
        this.position = position;
        if (binding != null) {
            updateCardState();
            refresh();
        }
    }

    /**
     * Takes effect only before inflation: onInflated creates a default only when none is set, and
     * it hands the helper to RechargeDiscountBinder at that point.
     */
    public void setDiscountHelper(RechargeDiscountHelper rechargeDiscountHelper) {
        this.discountHelper = rechargeDiscountHelper;
    }

    /**
     * Both recharge and the offer are off only in MODE_HIDDEN.
     */
    protected boolean isRechargeVisible() {
        return this.position != MODE_HIDDEN;
    }

    protected boolean isOfferVisible() {
        return this.position != MODE_HIDDEN;
    }

    /**
     * The night mask shows whenever day mode is off.
     */
    protected boolean isMaskVisible() {
        return !isDayMode();
    }

    private boolean isCompactStyle() {
        return this.position == ChapterPaySvipHolder.MODE_FULL_CARD
                || this.position == ChapterPaySvipHolder.MODE_COMPACT;
    }

    @Override
    protected void onInflated(View view) {
        // Order matters here. The binding must exist before the helpers wrap its views, and
        // updateCardState runs last because it needs layoutHelper and avgPriceHelper.
        if (this.discountHelper == null) {
            this.discountHelper = RechargeDiscountHelper.create(ActivityUtils.getActivity(this.getView()));
        }
        Context context = view.getContext();
        binding = LayoutChapterPaySvipBinding.bind(view);
        layoutHelper = new SvipCardBinder(binding, cornerRadius);
        rechargeController = new RechargeDiscountBinder(this.discountHelper, null, binding.action, binding.origin, binding.suffix);
        rechargeHelper = new TopCornerChargeHolder(binding.topGroup, this, cornerRadius);
        avgPriceHelper = new AvgPriceCardView(binding.avgPriceStub);
        // Strikes through the original price text.
        binding.origin.getPaint().setStrikeThruText(true);
        // The hint, background, chargeTip2, subTitle2 and root views all route to onClick below.
        binding.hint.setOnClickListener(this);
        binding.bg.setOnClickListener(this);
        binding.chargeTip2.setOnClickListener(this);
        binding.subTitle2.setOnClickListener(this);
        binding.action.setScrollEndCallBack(this);
        view.setOnClickListener(this);
        binding.mask.setBackground(DrawableUtils.createRoundRect(context,
                ResourceUtils.getInt(R.color.color_night_mask),
                cornerRadius
        ));
        updateCardState();
    }

    @Override
    public void onScrollEnd() {
        // Called when the action's rolling text finishes; it tells the page listener, if one is
        // set, that this card is done.
        emptyHook();

        PageContentView.ViewStateListener listener = this.updateListener;
        if (listener == null) {
            return;
        }

        listener.onFinished();
    }

    @Override
    public void onViewDestroyed() {
        // Cancels the pending auto-close posted on chargeTip2 and closes any open tip before the
        // base teardown.
        if (binding != null) {
            binding.chargeTip2.removeCallbacks(hideTipTask);
        }
        dismissTipPopup();
        super.onViewDestroyed();
    }

    @Override
    public boolean isDiscountShown() {
        StoreSvipDto c = getData();
        // Reports the discount as shown only for a card whose data is marked isDefault.
        return c != null && c.isDefault;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StoreSvipDto item = getData();
        if (item == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each path reports the click to the analytics helper exactly once. The click is handled
        // only when isRepeatedAction returns true for the view id with a 1000 ms window.
        if (!AndroidUtils.isRepeatedAction(v.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Checks run in order: installment tip on chargeTip2 for non-style-1 installments, then
        // the first-recharge tip on chargeTip2, then the rule dialog on subTitle2, and otherwise
        // the base handler.
        if (v.getId() == R.id.charge_tip_2 && item.isInstallSub()) {
            InstallmentInfoVo installmentInfoVo = item.installmentInfo;
            if (installmentInfoVo != null && installmentInfoVo.styleType != 1) {
                showInstallmentTip(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        // A chargeTip2 tap on a styleType 1 installment falls through to here and, without first
        // recharge, on to the base handler.
        if (v.getId() == R.id.charge_tip_2 && hasFirstRecharge()) {
            showFirstRechargeTip(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.sub_title_2) {
            InstallmentInfoVo installmentInfoVo = item.installmentInfo;
            if (installmentInfoVo != null) {
                Context context = v.getContext();
                String ok = ResourceUtils.getString(com.tormelin.commonlib.R.string.hite_humoral);
                new MessageDialog(context, ok, installmentInfoVo.rule).showDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    interface SelectionChecker {
        boolean isSelected();
    }

    @Override
    public void onDiscountVisibilityChanged(boolean fromFocus) {
        StoreSvipDto item = getData();
        if (item == null) return;
        item.clearLimitPop();
        boolean rechargeVisible = isRechargeVisible();
        if (rechargeVisible) {
            loadRechargeData(data, true, fromFocus);
        }
    }

    /**
     * Bind-time load, not flagged as coming from the callback and without focus.
     */
    private void refreshRecharge(StoreSvipDto c) {
        loadRechargeData(c, false, false);
    }

    private void loadRechargeData(StoreSvipDto c, boolean fromDiscountCallBack, boolean focus) {
        rechargeController.bindStoreSvip(c, fromDiscountCallBack, focus, this);
    }

    @Override
    protected void refresh() {
        super.refresh();

        Context context = this.getContext();
        boolean isDayMode = this.isDayMode();

        if (binding != null) {
            binding.hint.setBackground(DrawableUtils.createRoundRect(context,
                    Color.parseColor(isDayMode ? "#47474a" : "#7d47474a"),
                    cornerRadius
            ));
            boolean maskVisible = isMaskVisible();
            binding.mask.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
            if (rechargeHelper != null) {
                rechargeHelper.refresh();
            }
        }
    }

    private void emptyHook() {
    }
}
