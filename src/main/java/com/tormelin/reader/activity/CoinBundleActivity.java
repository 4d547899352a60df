/*
 * Shows the daily coin bundle cards with their rules, payment methods and a purchase-history
 * dropdown, and starts card purchases. CoinBundleViewModel loads everything. bindBundleData fills
 * the header and the three adapters from each result, and the selected payment method travels from
 * the pay-way row through the view model back to payWayAdapter. Purchases go through
 * RechargePayHelper. Results come back through onActivityResult, GoogleRechargeObservable
 * notifications and the handler message. Each of them reloads the bundles, and the first two and
 * the handler message also set paymentSuccess, which finish turns into RESULT_OK for the caller.
 * Observer registration in onCreate is balanced by removal in onDestroy.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.PayManager;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.Response_3708;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.bundle.ChargeRewardPopupWindow;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.bookread.text.readfile.ThirdPayInfo2Adapter;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.taghandler.ScalableImageSpan;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.frame.UiTasks;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.reader.bundle.BundleDialog;
import com.tormelin.reader.bundle.DailyCoinBundle350Adapter;
import com.tormelin.reader.pay.PayTipView;
import com.tormelin.reader.pay.adapter.RuleAdapter;
import com.tormelin.reader.viewmodel.CoinBundleViewModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActivityCoinBundleBinding;

public class CoinBundleActivity extends BaseViewModelActivity<ActivityCoinBundleBinding> {

    CoinBundleViewModel viewModel;
    ThirdPayInfo2Adapter payWayAdapter;
    private DailyCoinBundle350Adapter bundleAdapter;
    private RuleAdapter rulesAdapter;
    /**
     * Latest bundle payload; the header click reads buyCards from it, so it stays null until the
     * first result is bound.
     */
    public Response_3708.NewResponse3708 coinBundleInfo;
    /**
     * Payment source from the latest response, forwarded with every card purchase.
     */
    public String paySource;

    /**
     * Built in onCreate, before payObserver is registered, so the delays posted by the observer
     * never receive a null runnable.
     */
    private Runnable refreshRunnable;

    /**
     * A single payment notification schedules three reloads, at 2, 5 and 10 seconds, so the card
     * states are picked up even when the server is slow to record the purchase.
     */
    Observer payObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            UiTasks.mainHandler.postDelayed(refreshRunnable, 2 * 1000);
            UiTasks.mainHandler.postDelayed(refreshRunnable, 5 * 1000);
            UiTasks.mainHandler.postDelayed(refreshRunnable, 10 * 1000);
        }
    };

    private boolean pendingResult = false;

    /**
     * Set by payment results and read in finish to decide whether the caller gets RESULT_OK.
     */
    boolean paymentSuccess = false;

    private long createTime = 0;

    /**
     * Started for a result with request code 11; the caller receives RESULT_OK only when
     * paymentSuccess was set.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CoinBundleActivity.class);
        activity.startActivityForResult(intent, 11);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_bundle;
    }

    @Override
    public String getPageId() {
        return "100023";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this request code counts as a payment, whatever resultCode says, and the
        // list is reloaded right away.
        if (requestCode == 774) {
            paymentSuccess = true;
            if (viewModel != null) {
                viewModel.loadBundles();
            }
        }

        // The third-party flow counts as a payment only with RESULT_OK; it reloads now and once
        // more after 5 seconds.
        if (requestCode == ThirdPayActivity.REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            paymentSuccess = true;
            if (viewModel != null) {
                viewModel.loadBundles();
            }
            // The delayed task holds only a weak reference, so a finished activity can still be
            // collected; if it is gone by then, the task does nothing.
            WeakReference<CoinBundleActivity> activityRef = new WeakReference<>(this);
            UiTasks.postDelayedGlobal(() -> {
                CoinBundleActivity activity = activityRef.get();
                if (activity == null) return;
                activity.reloadDataDelayed();
            }, 5 * 1000);
        }
    }

    @Override
    public void finish() {
        // The result is set just before finishing, so every way out of the page, back press
        // included, reports a payment.
        if (paymentSuccess) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void initViews() {
        binding.navigationBar.setTitleColorRes(R.color.navigationbar_text_white);
        binding.navigationBar.setUpLeftBg(ResourceUtil.getDrawable(R.drawable.ic_back_white));

        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the bar in over 1.5 bar heights of scrolling. Example: a 100 px bar at
                // scrollY 75 gives 0.5, and scrollY 300 gives 2.0, clamped to 0.999. A zero
                // height, before layout, keeps progress at 0.
                float progress = 0;
                int height = binding.navigationBar.getHeight();
                if (height != 0) {
                    progress = Math.max(Math.min((float) scrollY / (height * 1.5f), 0.999f), 0);
                }
                binding.navigationBar.setScrollProgress(progress, true);
            }
        });

        // The bar starts fully transparent, before any scroll event has arrived.
        binding.navigationBar.setScrollProgress(0, true);
        viewModel = getViewModel(CoinBundleViewModel.class);
        observeViewModel();
        //显示支付结果App内弹窗提示
        PayTipView payTipView = new PayTipView(findViewById(R.id.pay_tip));
        payTipView.bindTip(this);

        bundleAdapter = new DailyCoinBundle350Adapter(this);
        // 15 dp gaps between the cards, plus the same gap before the first card and after the
        // last.
        HGapItemDecorator itemDecorator = new HGapItemDecorator(DimenUtils.dipToPx(15));
        itemDecorator.setIncludeStart(true);
        itemDecorator.setIncludeEnd(true);
        binding.bundles.addItemDecoration(itemDecorator);
        binding.bundles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.bundles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (binding == null) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Page state is updated only when a fling or drag has settled, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ViewPagerUtil.updatePageState(binding.bundles);
                }
            }
        });
        bundleAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardInfo tag = (CardInfo) v.getTag(R.id.style_click_wrapper);
                if (tag != null) {
                    ChargeRewardPopupWindow popupWindow = new ChargeRewardPopupWindow(getContext(), tag);
                    popupWindow.show();
                }
            }
        });
        // Cards already bought ignore clicks. The tag is cast without a null check, so every card
        // view must carry its CardInfo under this key.
        bundleAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                Object tag = v.getTag(R.id.style_click_wrapper);
                CardInfo cardInfo = (CardInfo) tag;
                if (cardInfo.hasBuy) {
                    return;
                }
                // Uses the payment method selected in the row (the cards shown are those of that
                // method; the first one until another is chosen); null is passed when there is none.
                ThirdPayInfo payInfo = payWayAdapter.getSelectItem();
                RechargePayHelper.startCardRecharge(CoinBundleActivity.this.getActivity(), cardInfo, payInfo, paySource, AnalyticsConstants.COIN_WELFARE_LIST);
                AnalyticsFacade.reportClickValue(cardInfo.trackPosition);
            }
        });

        // When a card's countdown ends, the whole list is reloaded so the expired offer is
        // replaced by the server's current state.
        bundleAdapter.setCountdownListener(new CountdownView.CountdownListener<CustomCountDowView>() {
            @Override
            public void onTick(CustomCountDowView view, long currentTime) {

            }

            @Override
            public void onFinish(CustomCountDowView view) {
                // 刷新列表
                if (viewModel != null) {
                    viewModel.loadBundles();
                }
            }
        });

        binding.userInfoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps on this view within 2000 ms.
                if (!ClickUtils.isClickAllowed(v.getId(), 2000)) {
                    return;
                }
                // The dropdown opens only when there is purchase history to show; the arrow icon
                // in bindBundleData is added under the same condition.
                if (coinBundleInfo == null || coinBundleInfo.buyCards == null || coinBundleInfo.buyCards.isEmpty()) {
                    return;
                }
                BundleDialog buyCardDialog = new BundleDialog(v.getContext());
                buyCardDialog.showBuyCards(coinBundleInfo);
                buyCardDialog.showAsDropDown(v);
            }
        });
        binding.bundles.setAdapter(bundleAdapter);

        binding.rules.setExpanded(true);
        rulesAdapter = new RuleAdapter(this);
        rulesAdapter.setRuleColor(ResourceUtil.getColor(R.color.text_dialog_gray_h));
        binding.rules.setAdapter(rulesAdapter);

        payWayAdapter = new ThirdPayInfo2Adapter(this);
        binding.payWays.setAdapter(payWayAdapter);
        binding.payWays.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int paddingStart = MiscUtils.dpToPixelInt(15);
        int itemDecoratorWidth = MiscUtils.dpToPixelInt(13);
        // 15 dp before the first and after the last payment method, and 13 dp between methods.
        SimpleHGapItemDecorator payWaysDecorator = new SimpleHGapItemDecorator(paddingStart, itemDecoratorWidth, paddingStart);
        binding.payWays.addItemDecoration(payWaysDecorator);
        payWayAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPayInfo payInfo = (ThirdPayInfo) v.getTag(R.id.style_click_wrapper);
                if (payInfo == null) return;
                // Re-tapping the selected method does nothing. Otherwise the choice goes to the
                // view model, and its getPayInfo observer updates the adapter, so the view model's
                // value is the one the row shows.
                if (payWayAdapter.isSelected(payInfo)) {
                    return;
                }
                viewModel.selectPayInfo(payInfo);
            }
        });

        ClickUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (binding == null) {
                    return;
                }
                // A 3 × 8 dp red rounded bar used as the marker in front of the rules title.
                Drawable drawable = DrawableUtils.createRoundRect(CoinBundleActivity.this, Color.parseColor("#ff2122"), DimenUtils.dipToPx(2));
                drawable.setBounds(0, 0, DimenUtils.dipToPx(3), DimenUtils.dipToPx(8));
                String tip = ResourceUtil.getString(R.string.bundle_rule_tip);
                SpannableString spannableString = new SpannableString("<left_img>  " + tip);
                ScalableImageSpan span = new ScalableImageSpan(drawable);
                span.setVerticalOffset(DimenUtils.dipToPx(1));
                // The span covers the 10 characters of "<left_img>", so the drawable replaces that
                // placeholder and the two spaces before the tip remain.
                spannableString.setSpan(span, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.ruleTv.setText(spannableString);
            }
        });
    }

    /**
     * A null response or a missing inner payload leaves the screen and the stored fields
     * untouched.
     */
    void bindBundleData(Response_3708 ndData) {
        if (ndData == null) return;
        Response_3708.NewResponse3708 bundleData = ndData.newResponse3708;
        if (bundleData == null) return;
        coinBundleInfo = bundleData;
        paySource = ndData.paySource;
        binding.userInfoTitle.setText(bundleData.title);
        // The subtitle is formatted with subTitleKey only when it is marked as a price and a local
        // price string exists for itemId; otherwise the raw subTitle is shown. An empty subtitle
        // leaves the previous text in place.
        if (!TextUtils.isEmpty(coinBundleInfo.subTitle)) {
            String subtitleStr = coinBundleInfo.subTitle;
            if (coinBundleInfo.subTitleIsPrice) {
                String price = PriceTextUtils.getPriceString(coinBundleInfo.itemId);
                if (TextUtils.isEmpty(price)) {
                    subtitleStr = coinBundleInfo.subTitle;
                } else {
                    subtitleStr = StringFormatter.format(coinBundleInfo.subTitleKey, price);
                }
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(subtitleStr);
            // The placeholder "<right_icon>" is 12 characters, so the span 0 to 12 swaps all of it
            // for the arrow, which is drawn at its intrinsic size.
            if (coinBundleInfo.buyCards != null && !coinBundleInfo.buyCards.isEmpty()) {
                Drawable expand = ResourceUtil.getDrawable(R.drawable.money_arrow);
                expand.setBounds(0, 0, expand.getIntrinsicWidth(), expand.getIntrinsicHeight());
                SpannableString spannableString = new SpannableString("<right_icon>");
                ScalableImageSpan arrowSpan = new ScalableImageSpan(expand);
                spannableString.setSpan(arrowSpan, 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ").append(spannableString);
            }
            binding.userInfoSubTitle.setText(sb);
        }
        // The three lists are fed from the same response, so cards, rules and payment methods
        // always come from one load.
        bundleAdapter.setDataList(ndData.newResponse3708.cards);
        rulesAdapter.setItems(ndData.newResponse3708.rules);
        payWayAdapter.setItems(ndData.payInfoList, null);
        // The method row is hidden with zero or one payment methods, since there is nothing to
        // choose; a single method is still passed to the adapter.
        if (ndData.payInfoList == null || ndData.payInfoList.size() <= 1) {
            binding.payWays.setVisibility(View.GONE);
        } else {
            binding.payWays.setVisibility(View.VISIBLE);
        }

        // Page state is refreshed in a posted task instead of inline, and the task is skipped once
        // the activity is no longer alive.
        UiTasks.postIfActivityAlive(CoinBundleActivity.this, this::refreshBundleList);
        //判断语言，该语言下副标题字体变小一号
        if (AppConfig.languageId == 7) {
            binding.userInfoSubTitle
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.text_size_12kg));
        } else {
            binding.userInfoSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.text_size_12));
        }
    }

    @NonNull
    @Override
    protected ActivityCoinBundleBinding createBinding(@NonNull View layoutView) {
        return ActivityCoinBundleBinding.bind(layoutView);
    }

    /**
     * Observers are attached before the first loadBundles, so the result is delivered to
     * bindBundleData.
     */
    private void observeViewModel() {
        viewModel.getBundleResult().observe(this, new androidx.lifecycle.Observer<Response_3708>() {
            @Override
            public void onChanged(Response_3708 response3708) {
                bindBundleData(response3708);
            }
        });

        viewModel.getPayInfo().observe(this, new androidx.lifecycle.Observer<ThirdPayInfo>() {
            @Override
            public void onChanged(ThirdPayInfo payInfo) {
                // notifyDataSetChanged redraws every row so the old selection mark is cleared as
                // well as the new one drawn.
                payWayAdapter.setSelectItem(payInfo);
                payWayAdapter.notifyDataSetChanged();
            }
        });

        viewModel.loadBundles();
    }

    public void refreshBundleList() {
        ViewPagerUtil.updatePageState(binding.bundles);
    }

    private void reloadBundles() {
        CoinBundleViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.loadBundles();
        }
    }

    /**
     * Called by the 5-second task posted after a third-party payment; it shares the null guard of
     * reloadBundles.
     */
    private void reloadDataDelayed() {
        CoinBundleViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.loadBundles();
        }
    }

    /**
     * Message 10000 marks a payment as successful without reloading; the reload comes from the
     * other result paths.
     */
    NdActionHandler handler = new NdActionHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    paymentSuccess = true;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, so the open time reported in onResume includes the base
        // class's setup.
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // The runnable holds only a weak reference because it sits on the shared main handler for
        // up to 10 seconds after a payment.
        WeakReference<CoinBundleActivity> activityRef = new WeakReference<>(this);
        refreshRunnable = () -> {
            CoinBundleActivity activity = activityRef.get();
            if (activity == null) return;
            activity.reloadBundles();
        };
        // The observable is a singleton, so the matching deleteObserver in onDestroy is what lets
        // the activity be released.
        GoogleRechargeObservable.getInstance().addObserver(payObserver);
    }

    @Override
    protected void onDestroy() {
        // Called with "3" on every destroy, whether or not a purchase was made.
        PayManager.orderFixService("3");

        // Removed before super.onDestroy, so no payment notification can schedule reloads for a
        // destroyed page. Pending handler messages are dropped and the field is nulled so nothing
        // later sets paymentSuccess.
        GoogleRechargeObservable.getInstance().deleteObserver(payObserver);
        Handler h = handler;
        if (h != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported once per instance through the inherited isUpLoadTime flag, measuring from
        // onCreate to the first resume.
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            //上传埋点数据：页面打开耗时
            long loadTime = System.currentTimeMillis() - createTime;
            AnalyticsFacade.reportTiming(40000012L, 7, loadTime);
        }
    }
}
