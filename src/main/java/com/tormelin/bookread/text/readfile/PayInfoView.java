/*
 * A reader panel for a locked chapter, filled from a server response that is either an
 * Action_20018_Response or a BuyResponse. onFinishInflate must run first: it finds the text views
 * and wraps each ViewStub in a holder (ads, star ads, unlock, amount-not-enough, coin pack, VIP
 * speed, whole-book buy). bindResponse then pulls prices, balances, messages and ad data from the
 * response into those views and holders. setTxtParagraph links a PayParaParagraph that receives
 * confirm events and change notifications, and purchase clicks register a one-off observer on
 * GoogleRechargeObservable that confirms or refreshes when payment reports back. The version
 * counters and needsRefresh are static, so every instance of this view shares them.
 */
package com.tormelin.bookread.text.readfile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.ActivityUtils;
import com.tormelin.DrawableTintUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.app.AdFreezeTimer;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.VipDto;
import com.tormelin.beandata.response.Action_20018_Response;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.beandata.response.ChapterExclusivelyGiftResponse;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.MulityWMLInfo;
import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.SpeedDescriptionInfo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.response.WholeBookBuy;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BatchBuyHelper;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ChapterLoader;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.ViewStubHolder;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;

public class PayInfoView extends LinearLayout implements PageContentView.ChildViewsProvider, ReadCallbacks.Callback2,
		View.OnClickListener, CompleteCallback {
    
    /**
     * Format string whose two %s slots take a book id and then a chapter id.
     */
    public static String NDACTION_BATCH_FORMAT = "ndaction:dobatch(bookid=%s&chapterid=%s)";
    /**
     * View-tag key read in bindResponse, which unboxes the tag as an Integer, so a tag must be set
     * under this key before bindResponse runs.
     */
    public static int CHAPTER_TAG_KEY = 152492640;

    /**
     * Compared in bindResponse with lastChapterVersion and lastTagValue; if either the version or
     * the view's chapter tag changed since the last bind, needsRefresh is set to true.
     */
    public static int chapterVersion = 0;
    private static int lastChapterVersion = 0;
    private static int lastTagValue = 0;
    private static boolean needsRefresh = true;

	/**
	 * Set as the message view's click tag when a BuyResponse has result state 10015.
	 */
	private static String NEW_USER_DISPENSE_TAG = "DISPENSE_XML_ND_NEWUSER";

	/**
	 * Put on unlockHintView when the speed description is non-blank; onUnlockClicked compares it
	 * ignoring case.
	 */
	public static final String VIP_SPEED_TAG = "UNLOCK_VIP_SPEED";

	private static final String TAG = "payInfoView";
	/**
	 * The hint tag used when there is no speed description; it also decides which branch
	 * registerTempObserver takes.
	 */
	private static final String UNLOCK_TAG = "unlock";

	/**
	 * Sends refresh type 1; scheduleRefresh posts it when the coin-pack countdown ends.
	 */
	private final ScheduledTask hideRunnable = new ScheduledTask() {
		@Override
		public void doRun() {
			ReadBroadcastReceiver.sendRefreshType(1);
		}
	};

	public BookChapterInfo chapterInfo;
	public int mutedColor = Color.parseColor("#8f8f8f");
	public int primaryColor = Color.parseColor("#333333");
	/**
	 * Last response passed to bindResponse, kept for refreshColors and for the refresh button's
	 * choice of refresh type.
	 */
	private Object responseObject;
	private TextView couponUnlockView;
	TextView coinsView;
	TextView giftsView;
	TextView unlockHintView;
	TextView msgUnlockView;
	/**
	 * A single reused instance: bindResponse overwrites its fields on each bind that has button
	 * text, and passes null instead when the text is blank.
	 */
	private final PayUnlockPartHolder.PayPanelData unlockState = new PayUnlockPartHolder.PayPanelData();
	private WatchCountdownPanel adsPanel;
	private StarMessagePanel adsStarPanel;
	private PayUnlockPartHolder unlockPanel;
	private AmountNotEnoughHolder payPanel;
	private ChargeShopView coinPackPanel;
	/**
	 * Null until onFinishInflate ends; it then holds the coin pack, pay, unlock, ads and star-ads
	 * holders in that order.
	 */
	private ViewStubHolder[] subPanels;
	/**
	 * Set to true on the first accepted unlock click and never reset in this class; the refresh
	 * button then sends type 2 instead of 1 for a BuyResponse.
	 */
	private boolean unlockRequested = false;

	ImageView refreshView;

	WholeBookBuyPriceHolder fullBuyPanel;
	private PayParaParagraph txtParagraph;

	SpeedTipView vipPanel;
	View giftIconView;
	View giftDividerView;
	/**
	 * Shared by both ad panels; when a reward finishes the paragraph is notified with
	 * isFromDismiss false.
	 */
	private final HalfScreenRewardAdView.RewardListener rewardListener = new HalfScreenRewardAdView
			.RewardListener() {
		@Override
		public void onRewardFinished() {
			cancelPendingTask(false);
		}
	};

	/**
	 * Returns the text unchanged when originCoins is blank (the matcher is then never built) or
	 * when no bracketed part is found. Otherwise the bracket pair is replaced with a bold red
	 * price followed by the struck-out original price.
	 */
	public static CharSequence buildStrikeCoinsText(CharSequence text, String originCoins) {
		String originCoins2 = originCoins;
		Matcher m = StringUtils.isBlank(originCoins2) ? null : TextSpanHelper.matchBrackets(text);
		boolean find = m != null && m.find();
		final int start = find ? m.start() : -1;
		final int end = find ? m.end() : -1;
		if (!find) {
			return text;
		}
		// The price red differs by day or night mode, and the struck-out price is greyed only in
		// day mode.
		boolean dayMode = ReadSettings.getInstance().isDayMode();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(text.subSequence(0, start));
		// Drops the bracket characters at start and end. For "Pay [30] coins" the match covers
		// "[30]", so price is "30" and the result is "Pay ", bold red "30", a space, the struck-out
		// original price, a space, then " coins".
		CharSequence price = text.subSequence(start + 1, end - 1);
		SpannableString priceSpan = new SpannableString(price);
		priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String colorStr = dayMode ? "#ff2122" : "#d22a2a";
		priceSpan.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(priceSpan);
		sb.append(' ');
		SpannableString originCoinsSpan = new SpannableString(originCoins2);
		originCoinsSpan.setSpan(new StrikethroughSpan(), 0, originCoins2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (dayMode) {
			originCoinsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#99333333")), 0, originCoins2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		sb.append(originCoinsSpan);
		sb.append(' ');
		// Everything before the bracket is kept at the start; the rest after it follows here.
		sb.append(text.toString().substring(end));
		return sb;
	}

	/**
	 * Forwards to the paragraph's notifyGroupChanged and does nothing until setTxtParagraph has
	 * been called. The flag is true on the dismiss path and false on reward finish and countdown
	 * ticks.
	 */
	private void cancelPendingTask(boolean isFromDismiss) {
		if (txtParagraph != null) {
			txtParagraph.notifyGroupChanged(isFromDismiss);
		}
	}

	private void reportWmlExposure(MulityWMLInfo node, boolean isExposure) {

	}

	private void reportSensorsExposure(String sensorsData, String title, int sourceCode, boolean isExposure) {

	}

	/**
	 * Called just before each purchase or unlock starts, so the observer's update reacts to that
	 * payment. If the whole-book panel is visible, it confirms index 1 as selected. Otherwise,
	 * when the hint tag is not UNLOCK_TAG and the check hint is selected, the book is removed from
	 * the no-hint list, and refresh type 80 is sent.
	 */
	private void registerTempObserver() {
		GoogleRechargeObservable.getInstance().setTempObserver(new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				if (fullBuyPanel != null && fullBuyPanel.isVisible()) {
					ReadEventInfo eventInfo = new ReadEventInfo();
					eventInfo.index = 1;
					eventInfo.selected = true;
					txtParagraph.onConfirm(eventInfo);
				} else {
					// The checkbox state is read before the tag test, so unlockPanel must already
					// exist here.
					boolean isNeedRefresh = unlockPanel.isCheckHintSelected();
					if (unlockHintView != null && !UNLOCK_TAG.equals(unlockHintView.getTag(R.id.style_click_wrap_data))) {
						if (isNeedRefresh && null != chapterInfo) {
							ChapterLoader.removeNoHintBook(chapterInfo.bookId);
						}
					}
					ReadBroadcastReceiver.sendRefreshType(80);
				}
			}
		});
	}

	/**
	 * Returns null when the hosting activity is missing or is not a BaseActivity; callers check
	 * this before hiding the wait dialog.
	 */
	private BaseActivity getBaseAct() {
		Activity act = ActivityUtils.getActivity(this);
		if (act instanceof BaseActivity) {
			return (BaseActivity) act;
		}
		return null;
	}

	/**
	 * Runs the ndaction only in a BaseActivity; any exception it throws is logged and not passed
	 * to the caller.
	 */
	private void executeNdActionInActivity(String ndAction) {
		Activity act = ActivityUtils.getActivity(this);
		if (null != act) {
			try {
				if (act instanceof BaseActivity) {
					((BaseActivity) act).executeNdAction(ndAction, null);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Hands hideRunnable to UiTasks twice, once through postAtFrontForView and once with a 1500 ms
	 * delay, so refresh type 1 is sent twice.
	 */
	private void scheduleRefresh() {
		UiTasks.postAtFrontForView(PayInfoView.this, hideRunnable);
		UiTasks.postDelayedForView(PayInfoView.this, hideRunnable, 1500L);
	}

	/**
	 * Does anything only when ReaderUtils.isRepeatedAction returns true for this view's hash with
	 * a 1000 ms window. With an unlock or VIP-speed tag it sends refresh type 64, first adding the
	 * book to the no-hint list only for an unlock tag with auto-buy-next checked. Any other
	 * non-null tag is run as an ndaction string, and a null tag does nothing further.
	 */
	private void onUnlockClicked(View view, boolean isAutoBuyNext) {
		if (ReaderUtils.isRepeatedAction(view.hashCode(), 1000)) {
			unlockRequested = true;
			registerTempObserver();
			Object tag = unlockHintView.getTag(R.id.style_click_wrap_data);
			if (tag != null) {
				String tagStr = tag.toString();
				boolean isUnlockTag = UNLOCK_TAG.equals(tagStr);
				boolean isSpeedTag = VIP_SPEED_TAG.equalsIgnoreCase(tagStr);
				if (isUnlockTag || isSpeedTag) {
					if (isAutoBuyNext && isUnlockTag && null != chapterInfo) {
						ChapterLoader.addNoHintBook(chapterInfo.bookId);
					}
					ReadBroadcastReceiver.sendRefreshType(64);
				} else {
					executeNdActionInActivity(tagStr);
				}
			}
		}
	}


	/**
	 * Ad callback and message handler: message 9088 sends refresh type 1 and every other message
	 * is ignored. Load and error both hide the activity's wait dialog, and a reward resets
	 * AdFreezeTimer.
	 */
	public class RewardHandle extends NdActionHandler implements RewardVediolAdvertiseListener {

		private AdmobAdDto20018 admob;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 9088) {
				return;
			}
			ReadBroadcastReceiver.sendRefreshType(1);
		}

		/**
		 * call back when the ad has open failed can't play
		 *
		 * @param advertiseError AdvertiseError
		 */
		@Override
		public void onAdError(AdvertiseError advertiseError) {
			if (getBaseAct() != null) {
				getBaseAct().hideWait();
			}
		}

		public void onAdLoad(AdItem advertiseInfo) {
			if (getBaseAct() != null) {
				getBaseAct().hideWait();
			}
		}

		@Override
		public void onAdExposure(AdItem advertiseInfo) {

		}

		@Override
		public void onADClicked(AdItem advertiseInfo) {

		}

		/**
		 * 广告关闭回调
		 *
		 * @param advertiseInfo .
		 */
		@Override
		public void onAdClose(AdItem advertiseInfo) {

		}

		@Override
		public void onAdReward(AdItem advertiseInfo) {
			AdFreezeTimer.resetFreeze();
		}
	}

	public PayInfoView(Context context) {
		super(context);
		initView(context);
	}

	public PayInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PayInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public PayInfoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
	}

	/**
	 * setWillNotDraw(false) makes the layout draw itself even without a background. In the layout
	 * editor the locale step is skipped.
	 */
	private void initView(Context context) {
		setWillNotDraw(false);
		if (isInEditMode()) {
			return;
		} else {
			LocaleUtil.applyLocale(context);
		}
	}

	/**
	 * Calls every holder without null checks, so it must run only after onFinishInflate; it ends
	 * with refreshColors.
	 */
	public void resetSubViews() {
		adsPanel.refreshTheme();
		adsStarPanel.refreshTheme();
		unlockPanel.refreshTheme();
		payPanel.refreshTheme();
		coinPackPanel.refreshTheme();
		fullBuyPanel.refreshTheme();
		vipPanel.refreshTheme();
		refreshColors();
	}

	public void onUnlockPanelDismiss() {
		cancelPendingTask(true);
	}

	/**
	 * Returns early before inflation, when msgUnlockView is still null. el2Color is the theme text
	 * color with alpha 153; a theme color of 0xFF333333 gives 0x99333333 for the hint.
	 */
	public void refreshColors() {
		if (msgUnlockView == null) {
			return;
		}
		int themeColor = ReadSettings.getInstance().getTextColor();
		int el2Color = Color.argb(153, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
		ThemeTagApplier.applyNightMode(this, !ReadSettings.getInstance().isDayMode());

		unlockHintView.setTextColor(el2Color);
		msgUnlockView.setTextColor(themeColor);
		coinsView.setTextColor(themeColor);
		giftsView.setTextColor(themeColor);
		// Runs last because, for a visible hint, it overrides the hint color just set above.
		applyUnlockHintIcons(responseObject, unlockHintView);
	}

	@Override
	public void invoke() {
		ReadBroadcastReceiver.sendRefreshType(1);
	}


	/**
	 * messageStyle comes from either response type and is 0 for null or any other type; style 1
	 * counts as a social book. Only a visible view is changed: its text and its left and right
	 * arrow drawables are tinted with the fixed color for style 1, or else with the theme text
	 * color at 0.6 alpha.
	 */
	public static void applyUnlockHintIcons(Object response, TextView v) {
		if (v == null) {
			return;
		}
		int color = 0;
		int messageStyle = 0;
		if (response != null) {
			messageStyle = response instanceof Action_20018_Response ? ((Action_20018_Response) response).messageStyle
					: response instanceof BuyResponse ? ((BuyResponse) response).messageStyle : 0;
		}
		boolean socialBook = messageStyle == 1;
		boolean hasMessage = v.getVisibility() == View.VISIBLE;
		color = socialBook ? Color.parseColor("#ce953d") : Color.parseColor("#ce953d");
		if (hasMessage) {
			int hintColor = socialBook ? color : ColorUtils.withAlpha(ReadSettings.getInstance().getTextColor(), 0.6f);
			v.setTextColor(hintColor);
			Drawable left = (DrawableTintUtils.getTintedDrawable(v, hintColor, R.drawable.unlock_hint_left));
			Drawable right = (DrawableTintUtils.getTintedDrawable(v, hintColor, R.drawable.unlock_hint_right));
			v.setCompoundDrawablesRelativeWithIntrinsicBounds(left, null, right, null);
		}
	}

	/**
	 * Passes the completion to each non-null holder in subPanels; the VIP and whole-book holders
	 * are not in that array.
	 */
	@Override
	public void onComplete2() {
		if (subPanels != null) {
			for (ViewStubHolder viewStubHolder : subPanels) {
				if (Objects.nonNull(viewStubHolder)) {
					viewStubHolder.onComplete2();
				}
			}
		}
	}

	/**
	 * Only the check-hint view is handled. Its selection goes into the static needsRefresh, then
	 * into the paragraph's auto-unlock-next flag, and the paragraph refreshes.
	 */
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.panel_check_hint) {
			needsRefresh = unlockPanel.isCheckHintSelected();
			if (null != txtParagraph) {
				txtParagraph.setAutoUnlockNext(needsRefresh);
				txtParagraph.refresh();
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Builds all view references and holders; every other method apart from initView and the
	 * static helpers expects this to have run. In edit mode nothing is looked up.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (isInEditMode()) {
			return;
		}

		couponUnlockView = (TextView) findViewById(R.id.coupon_unlock);
		coinsView = (TextView) findViewById(R.id.coins);
		giftsView = (TextView) findViewById(R.id.gifts);
		giftIconView = findViewById(R.id.gift_icon);
		giftDividerView = findViewById(R.id.gift_divider);
		unlockHintView = (TextView) findViewById(R.id.unlock_hint);
		msgUnlockView = (TextView) findViewById(R.id.msg_unlock);
		refreshView = (ImageView) findViewById(R.id.refresh);

		adsPanel = new WatchCountdownPanel((ViewStub) findViewById(R.id.panel_watch_ads_stub), rewardListener);
		adsStarPanel = new StarMessagePanel((ViewStub) findViewById(R.id.panel_watch_ads_star), rewardListener);
		// Retry goes down the dismiss path. A batch buy logs "UnlockChapters" and then starts the
		// purchase through startWmlPurchase.
		unlockPanel = new PayUnlockPartHolder((ViewStub) findViewById(R.id.panel_unlock_stub), new PayUnlockPartHolder.PayActionListener() {
			@Override
			public void onRetry() {
				PayInfoView.this.onUnlockPanelDismiss();
			}

			@Override
			public void onWatchAds() {

			}

			@Override
			public void onUnlockClick(View v, boolean flag) {
				PayInfoView.this.onUnlockClicked(v, flag);
			}

			@Override
			public void onBatchItemSelected(MulityWMLInfo node) {
				PayInfoView.this.reportWmlExposure(node, true);
			}

			@Override
			public void onBatchItemBuy(MulityWMLInfo node) {
				PayInfoView.this.reportWmlExposure(node, false);
				if (chapterInfo != null) {
					reportSensorsExposure(chapterInfo.getSensorsData(), "UnlockChapters", 0, false);
				}
				AnalyticsApiProvider.getApi().logEvent("UnlockChapters");
				PayInfoView.this.startWmlPurchase(node);
			}
		});
		// A recharge link logs the click and registers the payment observer before running the
		// ndaction; "more" uses the chapter's recharge action.
		payPanel = new AmountNotEnoughHolder((ViewStub) findViewById(R.id.panel_pay_stub), new AmountNotEnoughHolder.PayListener() {
			@Override
			public void onFinished() {
				PayInfoView.this.onUnlockPanelDismiss();
			}

			@Override
			public void onVisibilityChanged(boolean visibleToUser) {
			}

			@Override
			public void onLinkClick(String ndAction) {
				AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
				registerTempObserver();
				PayInfoView.this.executeNdActionInActivity(ndAction);
			}

			@Override
			public String getMoreUrl() {
				return RechargePayHelper.chapterRechargeAction(chapterInfo);
			}
		});
		// Each purchase click logs "ClickNewRechargeItem" where shown and registers the payment
		// observer before the RechargePayHelper call, so the result can confirm or refresh this
		// panel.
		coinPackPanel = new ChargeShopView((ViewStub) findViewById(R.id.panel_coin_pack_stub),
				new ShopRechargeBase.RechargeListener() {
					@Override
					public void onDismiss2() {
						PayInfoView.this.onUnlockPanelDismiss();
					}

					@Override
					public void onTagsShown(ArrayList<String> list) {
					}

					@Override
					public void onSvipClick(View v, StoreSvipDto svip, ThirdPayInfo thirdPayInfo, String payPresent) {
						AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
						registerTempObserver();
						RechargePayHelper.startSvipRecharge(ActivityUtils.getActivity(v), svip, thirdPayInfo, payPresent,AnalyticsConstants.HALF_SCREEN_D);
					}


					public void onShow() {
					}

					@Override
					public void onChargeItemClick(View v, ChargeItem_3707 charge, ThirdPayInfo thirdPayInfo, String paysource) {
						AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
						if (thirdPayInfo == null) {
							ChargeItem_3707 tmp = charge;
							int state = tmp.code;
						}
						registerTempObserver();
						RechargePayHelper.startChargeItemRecharge(ActivityUtils.getActivity(v), charge, thirdPayInfo, paysource,AnalyticsConstants.HALF_SCREEN_D);
					}

					@Override
					public void onBonusClick(View v, ChargeBonus bonus, ThirdPayInfo thirdPayInfo, String payPresent) {
						AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
						if (thirdPayInfo == null) {
							ChargeBonus tmp = bonus;
							int state = tmp.code;
						}
						registerTempObserver();
						RechargePayHelper.startBonusRecharge(ActivityUtils.getActivity(v), bonus, thirdPayInfo, payPresent,AnalyticsConstants.HALF_SCREEN_D);
					}

					@Override
					public void onExposure(View contentView, String sensorsData, int sourceCode, String title) {
						ReadElementAnalytics.reportRechargeExposureChecked(contentView, txtParagraph == null ? null : txtParagraph.getChapterInfo(), sourceCode, sensorsData, title, true);
					}

					@Override
					public void onCardClick(View v, CardInfo node, ThirdPayInfo thirdPayInfo, String sensorsData) {
						registerTempObserver();
						ShopRechargeBase.RechargeListener.super.onCardClick(v, node, thirdPayInfo, sensorsData);
					}

					@Override
					public void onTagsSelected(ArrayList<String> list) {

					}

					@Override
					public void onTagsChanged(ArrayList<String> list) {

					}

					@Override
					public void onCancelClick(View v) {
						registerTempObserver();
						PayInfoView.this.executeNdActionInActivity(RechargePayHelper.chapterRechargeAction(chapterInfo));
					}
				});
		// The countdown listener is held by coinPackPanel and reaches this view only through a
		// weak reference. On finish the cache time is saved even if the view is gone; the
		// countdown is hidden and a refresh scheduled only while the view still exists and is not
		// finishing.
		final WeakReference<PayInfoView> weakThis = new WeakReference<>(PayInfoView.this);
		coinPackPanel.setCountDownListener(new CountdownView.CountdownListener<CustomCountDowView>() {
			@Override
			public void onFinish(CustomCountDowView customCountDowView) {
				PreviewCache.saveCacheTime();
				PayInfoView thiz = weakThis.get();
				if (null != thiz && !CommonUtils.isViewFinishing(customCountDowView)) {
					customCountDowView.setVisibility(GONE);
					thiz.scheduleRefresh();
				}
			}

			@Override
			public void onTick(CustomCountDowView customCountDowView, long remainingTime) {
				PayInfoView thiz = weakThis.get();
				if (null != thiz && !CommonUtils.isViewFinishing(customCountDowView))
					thiz.cancelPendingTask(false);
			}
		});

		// A coupon unlock adds the book to the no-hint list and sends refresh type 2.
		couponUnlockView.setOnClickListener(new View.OnClickListener() {

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (null != chapterInfo) {
					ChapterLoader.addNoHintBook(chapterInfo.bookId);
				}
				ReadBroadcastReceiver.sendRefreshType(2);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		vipPanel = new SpeedTipView((ViewStub) findViewById(R.id.panel_vip));
		fullBuyPanel = new WholeBookBuyPriceHolder((ViewStub) findViewById(R.id.full_buy));

		// Gated by isRepeatedAction with the view id and a 1200 ms window. It sends type 2 only
		// when the last response was a BuyResponse and an unlock was requested, and type 1
		// otherwise.
		View.OnClickListener refreshClick = new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {

				if (ReaderUtils.isRepeatedAction(v.getId(), 1200)) {
					ReadBroadcastReceiver.sendRefreshType(responseObject instanceof BuyResponse && unlockRequested ?
							2 : 1);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};
		refreshView.setOnClickListener(refreshClick);
		// The VIP and whole-book holders are left out here, so setTxtParagraph hands them the
		// paragraph separately.
		subPanels = new BasePayHolder[]{
				coinPackPanel, payPanel, unlockPanel, adsPanel, adsStarPanel
		};
		refreshColors();
	}

	/**
	 * Reports coinPackPanel.isLoadingDisabled(); it must be called after inflation.
	 */
	public boolean hasPendingCoinPack() {
		return coinPackPanel.isLoadingDisabled();
	}

	/**
	 * The holders get the paragraph only if they already exist, so it must be called after
	 * onFinishInflate or the holders stay without it.
	 */
	public void setTxtParagraph(PayParaParagraph txtParagraph) {
		this.txtParagraph = txtParagraph;
		if (fullBuyPanel != null) {
			fullBuyPanel.setPayInfoParagraph(txtParagraph);
		}
		if (vipPanel != null) {
			vipPanel.setPayInfoParagraph(txtParagraph);
		}
		if (subPanels != null) {
			for (ViewStubHolder viewStubHolder : subPanels) {
				if (viewStubHolder instanceof BasePayHolder) {
					((BasePayHolder) viewStubHolder).setPayInfoParagraph(txtParagraph);
				}
			}
		}
	}

	/**
	 * Reloads the coin pack and pay panels and attaches the ad and unlock holders to the given
	 * page view; each holder is skipped while still null.
	 */
	public void recycleChildren(ViewGroup pageView) {
		if (coinPackPanel != null) {
			coinPackPanel.notifyRetry();
		}
		if (payPanel != null) {
			payPanel.reload();
		}
		if (adsPanel != null) {
			adsPanel.bindParent(pageView);
		}
		if (adsStarPanel != null) {
			adsStarPanel.bindParent(pageView);
		}
		if (unlockPanel != null) {
			unlockPanel.bindParent(pageView);
		}
	}

	/**
	 * Builds a confirm event with index 2, chargeUrl as title, href as content, and batch info
	 * needing confirmation. The event is dropped if no paragraph is set.
	 */
	private void startWmlPurchase(MulityWMLInfo node) {
		ReadEventInfo info = new ReadEventInfo();
		info.index = 2;
		info.title = node.chargeUrl;
		info.content = node.href;
		BatchBuyHelper.BatchBuyInfo batchBuyInfo = new BatchBuyHelper.BatchBuyInfo();
		info.payInfo = batchBuyInfo;
		batchBuyInfo.typeValue = node.value;
		batchBuyInfo.needConfirm = true;
		dispatchHalfScreenAction(info);
	}

	public void dispatchHalfScreenAction(ReadEventInfo info) {
		if (txtParagraph != null) {
			txtParagraph.onConfirm(info);
		}
	}

	/**
	 * Any response that is not an Action_20018_Response is cast to BuyResponse, so it must be one
	 * of those two types and not null. Both branches fill the same locals, which then drive every
	 * view and holder below.
	 */
	public void bindResponse(Object response, BookChapterInfo chapterInfo) {
		responseObject = response;
		String message = "";
		String originCoins = "";
		String buttonText = "", divider = "";
		Response_20002_AmountNotEnough payInfo = null;
		VipDto vipData = null;
		ArrayList<MulityWMLInfo> multWmlInfo = null;
		this.chapterInfo = chapterInfo;
		boolean useGift = false;
		msgUnlockView.setTag(R.id.style_click_wrap_data, null);
		AdmobAdDto20018 adData = null;
		WholeBookBuy wholeBookBuyInfo = null;
		ChapterExclusivelyGiftResponse chapterExclusivelyGiftResponse = null;
		int coins = 0, gifts = 0;
		boolean isAutoBuyNext = false, vipSpeed = false;
		int responseStatus = 0;
		boolean isBuy = !(response instanceof Action_20018_Response);
		if (isBuy) {
			BuyResponse res = (BuyResponse) response;
			adData = res.admobAdNew;
			int resCode = res.resultState;
			// For result state 10015 the button reads "continue reading" and payInfo stays null,
			// so the pay and coin-pack holders are given null.
			if (resCode == 10015) {
				msgUnlockView.setTag(R.id.style_click_wrap_data, NEW_USER_DISPENSE_TAG);
				buttonText = ResourceUtil.getString(R.string.continue_read);
			} else {
				payInfo = res.forAmountNotEnough;
			}
			vipSpeed = !StringUtils.isBlank(res.speedDescription);
			message = res.message;
			originCoins = res.originalCoins;
			divider = res.forAmountNotEnough != null ? res.forAmountNotEnough.separator : divider;
			applySpeedDescription(res.speedDescriptionNew);
			coins = res.money;
			gifts = res.giftMoney;
			chapterExclusivelyGiftResponse = res.chapterExclusivelyGiftResponse;
			wholeBookBuyInfo = res.wholeBookBuyInfo;
			responseStatus = res.status;
			isAutoBuyNext = res.isShowAutoBuyNext == 1;
		} else {
			Action_20018_Response res = (Action_20018_Response) response;
			// When money is enough, the VIP item and the "unlock now" text are used; otherwise the
			// amount-not-enough data is used and the button text stays blank.
			if (res.isMoneyEnough) {
				vipData = res.vipItem;
				buttonText = ResourceUtil.getString(R.string.unlock_now);
			} else {
				payInfo = res.forAmountNotEnough;
			}
			multWmlInfo = res.pandaMulityWMLInfoList;
			vipSpeed = !StringUtils.isBlank(res.speedDescription);
			applySpeedDescription(res.speedDescriptionNew);
			coins = res.money;
			gifts = res.giftMoney;
			message = res.message;
			isAutoBuyNext = res.isShowAutoBuyNext == 1;
			originCoins = res.originalCoins;
			divider = res.forAmountNotEnough != null ? res.forAmountNotEnough.separator : divider;
			chapterExclusivelyGiftResponse = res.chapterExclusivelyGiftResponse;
			adData = res.admobAdNew;
			wholeBookBuyInfo = res.wholeBookBuyInfo;
			responseStatus = res.status;
		}
		fullBuyPanel.bind(wholeBookBuyInfo);
		useGift = chapterExclusivelyGiftResponse != null
				&& chapterExclusivelyGiftResponse.useExclusivelyGift;
		String giftUnlockStr = useGift ? chapterExclusivelyGiftResponse.exclusivelyGiftStr : "";
		// Ad data goes to the two ad panels only when there is no button text; otherwise it
		// reaches the unlock panel through unlockState.adData.
		boolean buttonBlank = StringUtils.isBlank(buttonText);
		adsPanel.bind(buttonBlank ? adData : null);
		adsStarPanel.bind(buttonBlank ? adData : null);
		couponUnlockView.setVisibility(useGift ? View.VISIBLE : View.GONE);
		if (useGift) {
			couponUnlockView.setText(giftUnlockStr);
		}
		coinsView.setText(String.valueOf(coins));
		giftsView.setText(String.valueOf(gifts));
		boolean messageBlank = StringUtils.isBlank(message);
		msgUnlockView.setVisibility(messageBlank ? View.GONE : View.VISIBLE);
		if (!messageBlank) {
			msgUnlockView.setText(buildStrikeCoinsText(message, originCoins));
		}
		boolean dividerBlank = StringUtils.isBlank(divider);
		unlockHintView.setVisibility(dividerBlank ? View.GONE : View.VISIBLE);
		if (!dividerBlank) {
			unlockHintView.setText(divider);
		}
		// For example, a new chapter tag with an unchanged chapterVersion still sets needsRefresh
		// to true; both values are then stored for the next bind.
		int chapterTag = (Integer) getTag(CHAPTER_TAG_KEY);
		boolean isDiffVer = (chapterVersion != lastChapterVersion)
				|| (chapterTag != lastTagValue);
		if (isDiffVer) {
			needsRefresh = true;
		}
		lastChapterVersion = chapterVersion;
		lastTagValue = chapterTag;

		Response_20002_NewShopScreen option = null;
		if (payInfo != null) {
			option = payInfo.newShopScreen;
		}
		PayUnlockPartHolder.PayPanelData unlockData = null;
		if (!buttonBlank) {
			unlockData = unlockState;
			unlockData.vipSpeed = vipSpeed;
			unlockData.batchItems = multWmlInfo;
			unlockData.unlockText = buttonText;
			unlockData.vipInfo = vipData;
			// A whole-book buy offer marks the single-chapter unlock as disabled.
			unlockData.unlockDisabled = wholeBookBuyInfo != null;
			unlockData.batchBuyStatus = responseStatus;
			unlockData.adData = adData;
			unlockData.enabled = isAutoBuyNext;
		}
		unlockPanel.bind(unlockData);

		// option is null whenever payInfo is null, so both holders get null together.
		coinPackPanel.bind(option);
		payPanel.bind(payInfo);
		applyUnlockHintIcons(response, unlockHintView);
	}

	/**
	 * Binds the VIP panel and sets the hint tag that onUnlockClicked and registerTempObserver
	 * read. A null info or a blank description gives UNLOCK_TAG.
	 */
	private void applySpeedDescription(SpeedDescriptionInfo novelVipLabelInfoNew) {
		vipPanel.bind(novelVipLabelInfoNew);
		boolean hasDescription = !(novelVipLabelInfoNew == null
				|| StringUtils.isBlank(novelVipLabelInfoNew.description));
		if (unlockHintView != null) {
			unlockHintView.setTag(R.id.style_click_wrap_data, hasDescription ? VIP_SPEED_TAG : UNLOCK_TAG);
		}
	}

	/**
	 * Any Throwable from the framework call is logged and swallowed, so accessibility events never
	 * crash the reader.
	 */
	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
		try {
			super.sendAccessibilityEventUnchecked(event);
		} catch (Throwable all) {
			Logger.logException(all);
		}

	}

	/**
	 * Recycles only the two ad holders and the unlock holder; each is skipped while null.
	 */
	public void releasePanels() {
		if (adsPanel != null) {
			adsPanel.onRecycle();
		}
		if (adsStarPanel != null) {
			adsStarPanel.onRecycle();
		}
		if (unlockPanel != null) {
			unlockPanel.onRecycle();
		}
	}
}
