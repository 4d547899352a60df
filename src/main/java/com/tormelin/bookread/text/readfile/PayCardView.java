/*
 * Shows one recharge card from a CardInfo in a layout that is inflated asynchronously, and passes
 * on its clicks, countdown, scroll-end and discount events. When onViewCreated binds the view, it
 * builds the helpers: a discount price binder, a top-corner countdown holder, an average-price
 * view and a layout holder. onBindData then sizes the views for the current position style and
 * fills in texts, visibility and discount. Position sets sizes, hides the once-price and top group
 * for style three, and forces day mode. cardStyle is only handed to the layout holder together
 * with position.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.CardEventListener;

import com.tormelin.ActivityUtils;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.FirstRechargeInfoVo;
import com.tormelin.beandata.response.LimitTimePopVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.bundle.CardTextHelper;
import com.tormelin.bookread.databinding.LayoutPayCardNewBinding;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.readfile.recharge.TopCornerChargeHolder;
import com.tormelin.common.ActiveCountDownHelper;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.BaseInflateView;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.frameutil.PriceFormatter;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.local.price.card.CardBasePrice;
import com.tormelin.local.price.card.CardInfoPrice;
import com.tormelin.local.price.card.CardPeriodTitlePrice;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.recharge.DiscountCallBack;
import com.tormelin.recharge.RechargeDiscountBinder;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.tracking.TrackHelper;
import com.tormelin.widgets.RollingTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own click listener, discount callback, countdown listener and RollingTextView
 * scroll-end listener, so all of these events go through this one instance.
 */
public class PayCardView extends BaseInflateView<CardInfo> implements View.OnClickListener, DiscountCallBack,
		CountdownView.CountdownListener<CustomCountDowView>, RollingTextView.OnScrollEndListener {

	private static final boolean DEBUG_MODE = false;

	/**
	 * Values allowed by StyleMarker; STYLE_THREE gives the largest sizes, hides the once-price row
	 * and the top group, and forces day mode.
	 */
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_ONE    = 1;
	public static final int STYLE_TWO    = 2;
	public static final int STYLE_THREE  = 3;

	/**
	 * Null until onViewCreated, so public entry points that touch views check it first.
	 */
	LayoutPayCardNewBinding binding;

	/**
	 * Bounds handed to CardTextHelper.bindMonthGift, rebuilt by applyStyleSizes: 14dp for style
	 * three, 10dp for style two, 12dp otherwise.
	 */
	Rect iconRect;

	TopCornerChargeHolder topGroupPresenter;

	/**
	 * 圆角大小
	 */
	int cornerRadius = AndroidUtils.dipToPx(7);
	/**
	 * 单次对应的充值价格
	 */
	private RechargeDiscountBinder rechargePriceBinder;
	/**
	 * 单次充值 VS 包月平均价
	 */
	AvgPriceCardView avgPriceController;

	/**
	 * 充值价格折扣相关
	 */
	RechargeDiscountHelper rechargeDiscountHelper;

	/**
	 * 当前卡片的位置，用来处理样式
	 */
	@StyleMarker
	private int position = STYLE_NORMAL;
	/**
	 * Only handed to layoutUpdater; unlike position it does not change sizes or visibility.
	 */
	@StyleMarker
	private int cardStyle = STYLE_NORMAL; // 卡片当前的样式

	/**
	 * onTick and onFinish read this field, while TopCornerChargeHolder gets whatever value it has
	 * when onViewCreated runs, so a later setCountDownListener call does not reach the holder.
	 */
	private CountdownView.CountdownListener<CustomCountDowView> countDownListener;

	/**
	 * Null before inflation, which makes refreshLayout a no-op until then.
	 */
	private PayCardNewHolder layoutUpdater;

	private void bindDiscount(CardInfo cardInfo) {
		updateDiscount(cardInfo, false, false);
	}

	/**
	 * notify and focus go straight to the binder with this instance as the callback; plain binds
	 * pass false and false, while onDiscountVisibilityChanged passes notify true.
	 */
	private void updateDiscount(CardInfo cardInfo, boolean notify, boolean focus) {
		if (cardInfo == null || binding == null) {
			return;
		}

		// rechargePriceBinder is created in the same onViewCreated call that sets binding, so the
		// binding check also covers it.
		rechargePriceBinder.bindCardInfo(cardInfo, notify, focus, this);
	}

	private void refreshLayout() {
		if (layoutUpdater != null) {
			layoutUpdater.bind(cardStyle, position);
		}
	}

	/**
	 * Returns null when there is no per-day average text, so the average-price view is bound with
	 * null for such cards.
	 */
	private CardInfoPrice buildAvgPriceHelper(CardInfo cardInfo) {
		if (cardInfo == null || StringUtils.isBlank(cardInfo.avgPriceForDayStr)) {
			return null;
		}

		return new CardInfoPrice(cardInfo);
	}

	/**
	 * Both checks fail only for STYLE_THREE, and callers use them to skip the discount and the
	 * countdown work.
	 */
	protected boolean isOnceShown() {
		return position != STYLE_THREE;
	}

	protected boolean isTopGroupShown() {
		return position != STYLE_THREE;
	}

	/**
	 * Stricter than bindFirstOfferTip because it also needs a non-empty description; it only picks
	 * the subtitle's top margin.
	 */
	private boolean hasFirstRechargeTip() {
		if (data == null) {
			return false;
		}

		FirstRechargeInfoVo firstRechargeInfoVo = data.firstRechargeInfo;
		return firstRechargeInfoVo != null && data.chargeType == 2 && !TextUtils.isEmpty(firstRechargeInfoVo.description);
	}

	/**
	 * 首次充值提示标签，仅在 firstRechargeInfo 不为空且 chargeType=2 时出现
	 */
	private void bindFirstOfferTip() {
		FirstRechargeInfoVo firstRechargeInfoVo = data.firstRechargeInfo;
		if (firstRechargeInfoVo == null || data.chargeType != 2) {
			binding.firstOfferTipTv.setVisibility(View.GONE);
			return;
		}

		String des = firstRechargeInfoVo.description;
		if (des != null) {
			String patExtStr = PriceTextUtils.formatPriceAble(new CardPeriodTitlePrice(data));
			String priceStr = PriceTextUtils.formatPriceAble(new CardBasePrice(data));
			// Each "{0}" becomes the formatted period title price and each "{1}" the formatted
			// base price, e.g. "{1} for {0}" takes both values, and a description without
			// placeholders is shown unchanged.
			des = des.replace("{0}", patExtStr).replace("{1}", priceStr);
			binding.firstOfferTipTv.setText(des);
			binding.firstOfferTipTv.setVisibility(View.VISIBLE);
		} else {
			binding.firstOfferTipTv.setVisibility(View.GONE);
		}
	}

	private SelectedChecker selectedChecker;
	private CardEventListener<CardInfo, InflateHolder<CardInfo>> itemListener;

	/**
	 * False when no checker was set, which hides the selected-state view.
	 */
	private boolean isSelected() {
		return selectedChecker != null && selectedChecker.isSelected();
	}

	/**
	 * 样式标记
	 */
	@IntDef({STYLE_NORMAL, STYLE_ONE, STYLE_TWO, STYLE_THREE})
	@Retention(RetentionPolicy.SOURCE)
	public @interface StyleMarker {
	}

	public PayCardView() {
		this(null);
	}

	public PayCardView(AsyncViewStub asyncViewStub) {
		this(asyncViewStub, null);
	}

	public PayCardView(AsyncViewStub asyncViewStub, CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
		super(asyncViewStub);
		this.countDownListener = countDownListener;

		// countDownListener is set before tryInflate, so it is already there if onViewCreated runs
		// during that call.
		tryInflate();
	}

	private void applyStyleSizes() {
		int style = position;
		boolean isOneStyle = style == STYLE_ONE;
		boolean isThreeStyle = style == STYLE_THREE;
		boolean isTwoStyle = style == STYLE_TWO;

		// Example: style two gives a 10dp gift-icon rect and 18dp once icons; style one gives 12dp
		// and 13dp.
		int iconSize = AndroidUtils.dipToPx(isThreeStyle ? 14 : isTwoStyle ? 10 : 12);
		iconRect = new Rect(0, 0, iconSize, iconSize);

		iconSize = AndroidUtils.dipToPx(isThreeStyle ? 21 : isOneStyle ? 13 : 18);
		ViewGroup.LayoutParams layoutParams;
		layoutParams = binding.iconOnceMoney.getLayoutParams();
		layoutParams.height = iconSize;
		layoutParams.width = iconSize;
		layoutParams = binding.iconOnceGift.getLayoutParams();
		layoutParams.height = iconSize;
		layoutParams.width = iconSize;

		float textSize = ResourceUtils.getDimension(isThreeStyle ? R.dimen.text_size_19
				: (isOneStyle ? R.dimen.text_size_15 : R.dimen.text_size_17));
		binding.txtFreeCard.setTextSize(textSize);
		binding.txtOnceGift.setTextSize(textSize);
		binding.txtOnceMoney.setTextSize(textSize);

		binding.action.setTextSize(ResourceUtils.getDimension(isOneStyle ? R.dimen.text_size_12 : R.dimen.text_size_13));
		binding.origin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtils.getDimension(isOneStyle ? R.dimen.text_size_9 : R.dimen.text_size_10));
		binding.suffix.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtils.getDimension(isOneStyle ? R.dimen.text_size_10 : R.dimen.text_size_11));

		// 副标题
		binding.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtils.getDimension(
                        isThreeStyle ? R.dimen.text_size_12 : (isOneStyle ? R.dimen.text_size_10 : R.dimen.text_size_11)
				));
		// When a first-recharge tip is present, the subtitle and the once-money icon get a 4dp top
		// margin in every style; otherwise it is 10, 4, 7 or 8 dp for style three, one, two or
		// normal.
		int margin = hasFirstRechargeTip() ? AndroidUtils.dipToPx(4) :
				AndroidUtils.dipToPx(isThreeStyle ? 10 :  (isOneStyle ? 4 : isTwoStyle ? 7 : 8));
		ViewGroup.LayoutParams params = binding.subTitle.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).topMargin = margin;
		}

		params = binding.iconOnceMoney.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).topMargin = margin;
		}

		// One left margin for every item in the once row: 5dp in style three, 3dp otherwise, set
		// only where the params support margins.
		margin = AndroidUtils.dipToPx(isThreeStyle ? 5 : 3);
		for (View view : new View[] {
                binding.txtOnceMoney,
                binding.dividerGift,
                binding.iconOnceGift,
                binding.txtOnceGift,
                binding.dividerFree,
                binding.iconFreeCard,
                binding.txtFreeCard}) {
			params = view.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).leftMargin = margin;
			}
		}
	}

	@Override
	protected void onViewCreated(@NonNull View view) {
		binding = LayoutPayCardNewBinding.bind(view);

		if (rechargeDiscountHelper == null) {
			// The helper is created only if none was given through setRechargeDiscountHelper
			// before inflation; the price binder keeps the helper it was built with.
			rechargeDiscountHelper = RechargeDiscountHelper.create(ActivityUtils.getActivity(getView()));
		}
		rechargePriceBinder = new RechargeDiscountBinder(rechargeDiscountHelper,null, binding.action, binding.origin, binding.suffix);

		topGroupPresenter = new TopCornerChargeHolder(binding.topGroup, countDownListener, cornerRadius);
		avgPriceController = new AvgPriceCardView(binding.avgPriceStub);
		layoutUpdater = new PayCardNewHolder(binding, cornerRadius);

		// 初始化黑夜模式
		Context context = getContext();
        // The night mask uses the same corner radius as the card, so it covers the card exactly;
        // onNightModeChanged toggles it.
        binding.mask.setBackground(DrawableUtils.createRoundRect(
                context,
                ResourceUtils.getInt(R.color.color_night_mask),
                cornerRadius));

		binding.ivTip.setOnClickListener(this);
		// 原价
		binding.origin.getPaint().setStrikeThruText(true);
		// When the action text stops rolling, onScrollEnd runs and notifies viewUpdateListener.
		binding.action.setScrollEndCallBack(this);
		binding.bgView.setOnClickListener(this);

		// Applies any position and style set before inflation; both are applied again on each bind
		// and on setPosition.
		applyStyleSizes();
		refreshLayout();
	}

	private void resetState() {
	}

	@Override
	protected void onBindData(View content, CardInfo cardInfo) {
		if (binding == null || cardInfo == null) {
			return;
		}

		// Sizes are applied again on every bind because the subtitle margin depends on the new
		// card's first-recharge tip.
		applyStyleSizes();
		refreshLayout();

		binding.stateDefault.setVisibility(isSelected() ? View.VISIBLE : View.GONE);

		// Stores the card on the tip icon under the style_click_wrap_data tag, so the card can be
		// read back from the icon.
		binding.ivTip.setTag(R.id.style_click_wrap_data, cardInfo);

		CardTextHelper.bindMonthGift(cardInfo, binding.subTitle, iconRect);

		// 即时获得
		binding.txtOnceMoney.setText(
                PriceFormatter.getCoinText(
				cardInfo.atOnceGetMoney,
				cardInfo.atOnceGetMoneyStr));
		// 即时赠送
		boolean isShown = cardInfo.atOnceGetGift > 0 || !StringUtils.isBlank(cardInfo.atOnceGetGiftStr);
		// The gift row shows when the amount is positive or its text is not blank; zero with blank
		// text hides it.
		binding.groupOnceGift.setVisibility(isShown ? View.VISIBLE : View.GONE);
		if (isShown) {
			binding.txtOnceGift.setText(PriceFormatter.getCoinText(cardInfo.atOnceGetGift, cardInfo.atOnceGetGiftStr));
		}

		// The free-card group is hidden for every card here.
		binding.groupFreeCard.setVisibility(View.GONE);

		isShown = isOnceShown();
		rechargePriceBinder.setVisible(isShown);
		// When the once row is hidden, the average-price view gets null and the discount is not
		// bound.
		avgPriceController.bind(isShown ? buildAvgPriceHelper(cardInfo) : null);

		if (isShown) {
			bindDiscount(cardInfo);
		}

		// Passing null in style three hands the top group no card.
		topGroupPresenter.bind(isTopGroupShown() ? cardInfo : null);
		bindFirstOfferTip();
	}

	@Override
	public @org.jetbrains.annotations.Nullable View createPopView(@NonNull LimitTimePopVo limitTimePopVo) {
		if (binding == null) {
			return null;
		}

		CardInfo cardInfo = getData();
		if (cardInfo == null) {
			return null;
		}

		LimitTimePopVo limitPop = cardInfo.getLimitPop();
		// Compares identity, so the action view is returned only for the exact pop object this
		// card holds, not for an equal copy.
		if (limitPop != limitTimePopVo) {
			return null;
		}

		return binding.action;
	}

	@Override
	public void onFinish(CustomCountDowView cv) {
		// 倒计时结束
		CardInfo cardInfo = getData();
		// Finish events are passed on only when ActiveCountDownHelper.isNotLimitTimeType accepts
		// the card; ticks are always passed on.
		if (cardInfo != null && ActiveCountDownHelper.isNotLimitTimeType(cardInfo) && countDownListener != null) {
			countDownListener.onFinish(cv);
		}
	}

	@Override
	public void onTick(CustomCountDowView cv, long time) {
		if (countDownListener != null) {
			countDownListener.onTick(cv, time);
		}
	}

	public void setCardStyle(@StyleMarker int style) {
		// Setting the same style again does nothing; before inflation the value is still kept and
		// used by onViewCreated.
		if (cardStyle == style) {
			return;
		}

		cardStyle = style;
		refreshLayout();

	}

	public void setCountDownListener(CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
		this.countDownListener = countDownListener;
	}

	@Override
	public void onExposure() {
		CardInfo cardInfo = getData();
		if (cardInfo == null || binding == null) {
			return;
		}

		// Exposure is ignored until TrackHelper.isShownAtRate accepts the view with rate 60.
		if (!TrackHelper.isShownAtRate(getView(), true, 60)) {
			return;
		}

		if (isOnceShown()) {
			// 应用折扣
			ActiveCountDownHelper.applyRechargeDiscount(cardInfo, rechargeDiscountHelper, this);
		}

		if (itemListener != null) {
			itemListener.onItemExposed(this);
		}

		if (isTopGroupShown() && topGroupPresenter != null) {
			ActiveCountDownHelper.trackActiveCountDown(cardInfo, topGroupPresenter.getCountDownView());
			topGroupPresenter.onExposure();
		}
	}

	public void setPosition(int position) {
		// Stored even before inflation, and sizes follow once onViewCreated runs.
		this.position = position;
		if (binding != null) {
			applyStyleSizes();
			refreshLayout();
		}
	}

	public void setRechargeDiscountHelper(@NotNull RechargeDiscountHelper helper) {
		this.rechargeDiscountHelper = helper;
	}

	@Override
	public int getLeftTime() {
		// Returns 0 before inflation, when no holder exists.
		return topGroupPresenter == null ? 0 : topGroupPresenter.getLeftTime();
	}

	public interface SelectedChecker {

		boolean isSelected();

	}

	public void setCardEventListener(CardEventListener<CardInfo, InflateHolder<CardInfo>> itemListener) {
		this.itemListener = itemListener;
	}

	public void setSelectedChecker(SelectedChecker checker) {
		this.selectedChecker = checker;
	}

	/**
	 * The listener is called from onScrollEnd when the action text stops rolling.
	 */
	public void setUpdateListener(PageContentView.ViewStateListener updateListener) {
		this.viewUpdateListener = updateListener;
	}

	protected PageContentView.ViewStateListener viewUpdateListener;

	@Override
	public void onScrollEnd() {
		this.resetState();
		if (viewUpdateListener != null) {
			viewUpdateListener.onFinished();
		}
	}

	@Override
	public boolean isDiscountShown() {
		CardInfo cardInfo = getData();
		// Only the default card reports its discount as shown.
		return cardInfo != null && cardInfo.isDefault;
	}

	@Override
	public void onDiscountVisibilityChanged(boolean focus){
		CardInfo cardInfo = getData();
		if (cardInfo != null) {
			// The card's limit pop is cleared first; the discount is then bound again with notify
			// true, but only when the once row is visible.
			cardInfo.clearLimitPop();
			if (isOnceShown()) {
				updateDiscount(data, true, focus);
			}
		}
	}

	@Override
	protected boolean isDayMode() {
		// Style three always counts as day mode, so its night mask stays hidden.
		if (position == STYLE_THREE) {
			return true;
		}

		return super.isDayMode();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		Activity activity = ActivityUtils.getActivity(v);
		// For a dead activity the click is only tracked.
		if (AndroidUtils.isActivityDead(activity)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		int id = v.getId();

		// The click is handled only when AndroidUtils.isRepeatedAction(id, 800) returns true;
		// otherwise it is only tracked.
		if (!AndroidUtils.isRepeatedAction(id, 800)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		if (id == R.id.iv_tip) {
            boolean isAppCompat = activity instanceof AppCompatActivity;
		}
		else if (id == R.id.bg_view) {
			// A tap on the card background is reported to the item listener.
			if (itemListener != null) {
				itemListener.onItemClick(this);
			}
		}

		// Every path reaches trackViewOnClick exactly once before returning.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onNightModeChanged() {
		super.onNightModeChanged();
		if (binding != null) {
			// The mask is shown in night mode except in style three, and the top group refreshes
			// its own colors.
			int visibility = isDayMode() ? View.GONE : View.VISIBLE;
			binding.mask.setVisibility(visibility);
			if (topGroupPresenter != null) {
				topGroupPresenter.refresh();
			}
		}
	}

}
