/*
 * Hosts the recharge screen: a tab strip that swaps one PayBaseFragment (coin, sign card or VIP
 * card) into a single container, plus payment buttons that ask the selected tab's fragment for its
 * payment parameters. selectedTab indexes tabTitles, and the fragments map is keyed by those same
 * titles, so every lookup of the current fragment goes through tabTitles[selectedTab]. The
 * layout's own pay buttons build an action from the fragment's parameters, while PayPanelHelper's
 * options pass a pay code to the fragment's startPay(). Results come back through the IPayCallback
 * methods, onActivityResult and the Observer update, and success calls scheduleAutoRequest() on
 * the current fragment.
 */
package com.tormelin.reader.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.IPayCallback;
import com.fenberen.pay.base.OrderObservable;
import com.fenberen.pay.base.PayInstanceManager;
import com.fenberen.pay.base.PayManager;
import com.fenberen.pay.base.data.PayCreateOrderResult;
import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.CommonPrefs;
import com.tormelin.common.recharge.NdActionHelper;
import com.tormelin.reader.activity.CoinShopActivity;
import com.tormelin.reader.ndaction.RechargeCoinNdAction;
import com.tormelin.reader.pay.fragment.CoinFragment;
import com.tormelin.reader.pay.fragment.PayBaseFragment;
import com.tormelin.reader.pay.fragment.SignCardFragment;
import com.tormelin.reader.pay.fragment.VipCardFragment;
import com.tormelin.reader.view.tab.ScaleTransitionPagerTitleView;
import com.tormelin.reader.view.widget.DrawablePagerIndicator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActChargeLayoutNewBinding;

public class RechargeActivity extends BaseViewModelActivity<ActChargeLayoutNewBinding>
        implements
        Observer,
        IPayCallback,
        View.OnClickListener {
    /**
     * Created at the end of initViews(); onActivityResult forwards results to it only once it
     * exists.
     */
    NdActionHelper rechargeManager;

    /**
     * Opens this activity when there is no user info or userShopType is 0, and CoinShopActivity
     * otherwise. The book id is always added, even when empty, but paysource only when non-empty;
     * getPaySource() turns a missing extra back into an empty string.
     */
    public static void startRechargeFrom(
            Context activity,
            String bookId,
            String paySource
    ) {
        boolean applyNewPay = UserManager.getInstance().getUserInfo() == null || UserManager.getInstance().getUserInfo().userShopType == 0;
        Intent intent = new Intent(activity, applyNewPay ? RechargeActivity.class : CoinShopActivity.class);
        intent.putExtra("bookid", bookId);
        if(!TextUtils.isEmpty(paySource)){
            intent.putExtra("paysource", paySource);
        }

        activity.startActivity(intent);
    }

    private FragmentManager fragmentManager;

    private CommonNavigator navigator;
    /**
     * Read once when the activity object is built; the titles also serve as the keys of fragments
     * and are matched again in createFragment() and showFragment(), so all these lookups depend on
     * the same string resources.
     */
    private String[] tabTitles = {
            ResourceUtil.getString(R.string.buy_coin),
            ResourceUtil.getString(R.string.zh_101),
            ResourceUtil.getString(R.string.zh_119)
    };

    private boolean initialized = false;

    /**
     * Caches one fragment per title, so switching back to a tab reuses its instance instead of
     * creating a new one.
     */
    private HashMap<String, PayBaseFragment> fragments = new HashMap<>();

    private int selectedTab = 0;

    public static String couponMoneyKey = "coupon_money";

    /**
     * Each switch replaces the container's contents and adds a back stack entry; the pay button
     * group is hidden for the buy_coin tab and shown for the others.
     */
    private void showFragment(PayBaseFragment fragment, String key) {

        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.fl_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        if (key.equals(ResourceUtil.getString(R.string.buy_coin))) {
            binding.payGroup.setVisibility(View.GONE);
        } else {
            binding.payGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false only when the title matches no tab or creation failed; in that case nothing is
     * shown or cached.
     */
    private boolean showFragmentForKey(String key) {
        PayBaseFragment fragment = getFragment(key);
        if (fragment == null) {
            fragment = createFragment(key);
            if (fragment != null) {
                showFragment(fragment, key);
                fragments.put(key, fragment);
                return true;
            }
        } else {
            showFragment(fragment, key);
            return true;
        }
        return false;
    }

    /**
     * Titles are matched ignoring case. Only the coin fragment gets arguments, the coupon amount
     * from the launching intent, which is null when none was passed. Only its creation is wrapped:
     * a throw there is logged and the method falls through to return null.
     */
    private PayBaseFragment createFragment(String tab) {

        if (!TextUtils.isEmpty(tab)) {
            if (tab.equalsIgnoreCase(ResourceUtil.getString(R.string.buy_coin))) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(couponMoneyKey, getIntent().getStringExtra(couponMoneyKey));
                    Fragment fragment = Fragment.instantiate(this, CoinFragment.class.getCanonicalName(), bundle);
                    return (fragment instanceof PayBaseFragment) ? (PayBaseFragment) fragment : null;
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            } else if (tab.equalsIgnoreCase(ResourceUtil.getString(R.string.zh_101))) {
                Fragment fragment = Fragment.instantiate(this, SignCardFragment.class.getCanonicalName());
                return (fragment instanceof PayBaseFragment) ? (PayBaseFragment) fragment : null;
            } else if (tab.equalsIgnoreCase(ResourceUtil.getString(R.string.zh_119))) {
                Fragment fragment = Fragment.instantiate(this, VipCardFragment.class.getCanonicalName());
                return (fragment instanceof PayBaseFragment) ? (PayBaseFragment) fragment : null;
            }
        }
        return null;
    }

    /**
     * 获取当前充值的参数
     *
     * @return 充值参数
     */
    private PayParameterData getCurrentPayParameter() {
        return getPayParameter(true);
    }

    /**
     * 获取当前充值的参数
     *
     * @return 充值参数
     */
    private PayParameterData getPayParameter(boolean checkRePeat) {
        PayBaseFragment target = getFragment(tabTitles[selectedTab]);
        if (target != null) {
            return target.getPayParameterData(checkRePeat);
        }
        return null;
    }

    /**
     * 检测订单结果
     */
    private void checkOrderResult(PayCreateOrderResult result) {
        if (result == null) {
            ToastUtil.showResIdShort(R.string.charge_fail_tip);
        }
    }

    /**
     * Each title view captures its own index. A click sets selectedTab first, so the fragment
     * lookup, the reported position and the button state all use the new tab.
     */
    private void initTabs() {
        // 初始化
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setLeftPadding(0);
        navigator.setRightPadding(0);
        navigator.setAdapter(new app.widget.pager.PagerAdapterBase() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public app.widget.pager.PageChangeListener createPageChangeListener(Context context) {
                DrawablePagerIndicator indicator = new DrawablePagerIndicator(context);
                indicator.setMode(3);
                indicator.setDrawableRes(R.drawable.img_recharge_tab_slider);
                return indicator;
            }

            @Override
            public app.widget.pager.PageIndicator createIndicator(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.primary_text_dark));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.themeColor));
                simplePagerTitleView.setText(tabTitles[index]);
                TextPaint tp = simplePagerTitleView.getPaint();
                tp.setFakeBoldText(true);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        long itemPositionOffset;
                        selectedTab = index;

                        // Position offsets are 1, 4 and trackOffset for tabs 0, 1 and 2; for
                        // example, a click on the third tab reports trackPosition + 7.
                        if (index == 0) {
                            itemPositionOffset = 1;
                        } else if (index == 1) {
                            itemPositionOffset = 4;
                        } else {
                            itemPositionOffset = trackOffset;
                        }
                        AnalyticsFacade.reportClickPositionValue(trackPosition + itemPositionOffset);

                        // Moves the strip by hand: selecting the page and scrolling it with zero
                        // offset places the indicator directly on the clicked tab.
                        binding.rechargeTab.onPageSelected(index);
                        binding.rechargeTab.onPageScrolled(index, 0, 0);
                        showFragmentForKey(tabTitles[index]);
                        updatePayButtons();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }
        });
        binding.rechargeTab.setNavigator(navigator);
        // Shows the first tab without a click; selectedTab starts at 0, so later lookups already
        // match it.
        showFragmentForKey(tabTitles[0]);
    }

    /**
     * Offset used for the third tab's click report; it is static, so all instances share it.
     */
    private static int trackOffset = 7;

    public static void start(Context activity) {

        // Goes through startRechargeFrom with an empty book id, so the userShopType switch still
        // applies.
        startWithBook(activity, "");
    }

    /**
     * Always opens this activity, skipping the userShopType switch, and carries the coupon amount
     * that createFragment() later hands to the coin fragment.
     */
    public static void startWithCoupon(Context activity, String couponMoney) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra(couponMoneyKey, couponMoney);
        activity.startActivity(intent);
    }

    public static void startWithBook(Context activity, String bookId) {
        startRechargeFrom(activity, bookId, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_charge_layout_new;
    }

    /**
     * Order matters: fragmentManager must be set before initTabs() shows the first fragment.
     * payPanel is assigned later in this method, but updatePayButtons(), run from tab clicks,
     * dereferences it.
     */
    @Override
    public void initViews() {
        fragmentManager = getSupportFragmentManager();
        showWait();
        initTabs();

        // When the show_google_pay flag is set, the payWayInland row is hidden; otherwise it is
        // shown.
        if (ResourceUtil.getBool(R.bool.show_google_pay)) {
            binding.payWayInland.setVisibility(View.GONE);
        } else {
            binding.payWayInland.setVisibility(View.VISIBLE);
        }

        // 恢复未完成的订单
        resumePendingOrders();

        binding.wxPay.setOnClickListener(RechargeActivity.this);
        binding.aliPay.setOnClickListener(RechargeActivity.this);

        // Reports a click position relative to the tab (3, 6 or 9 for tabs 0, 1 and 2), then
        // passes the option code to the current fragment through payByCode().
        payPanel = new PayPanelHelper(binding.panelPayGoogleHuaweiStub, payType -> {
            long extra = selectedTab == 0 ? 3 : (selectedTab == 1 ? 6 : 9);
            reportTrackPositionRelative(extra);

            payByCode(payType);
        });
        payPanel.refresh();

        GradientDrawable gradientDrawable = DrawableUtils.createGradient(RechargeActivity.this, new int[]{Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.WHITE}, GradientDrawable.Orientation.TOP_BOTTOM);
        ViewCompat.setBackground(binding.payGroup, gradientDrawable);

        rechargeManager = new NdActionHelper(this);
        // The book id and pay source come from the launching intent and are never null.
        rechargeManager.init(getBookId(), getPaySource());
    }

    /**
     * Cancellation and failure show the same failure toast.
     */
    @Override
    public void cancel() {
        ToastUtil.showResIdDefault(R.string.charge_fail_tip);
    }

    /**
     * Also reached from update() when the recharge observable notifies; the current tab's fragment
     * gets scheduleAutoRequest() so it can refresh after payment.
     */
    @Override
    public void success() {
        ToastUtil.showResIdDefault(R.string.charge_result_repeat);

        PayBaseFragment fragment = getFragment(tabTitles[selectedTab]);
        if (fragment != null) {
            fragment.scheduleAutoRequest();
        }
    }

    @Override
    public void failed(int errCode, String errMessage) {
        ToastUtil.showResIdDefault(R.string.charge_fail_tip);
    }

    /**
     * Finishes the activity directly instead of popping fragments, so the back stack entries added
     * by showFragment() are not stepped through here.
     */
    @Override
    protected boolean handleBackPressed() {

        finish();
        return true;
    }

    /**
     * Does nothing when the current tab's fragment has not been created.
     */
    protected void payByCode(int payType) {
        PayBaseFragment fragment = getFragment(tabTitles[selectedTab]);
        if (fragment != null) {
            fragment.startPay(payType);
        }
    }

    /**
     * Never returns null: a missing activity or an empty extra gives an empty string.
     */
    protected String getBookId() {
        if (getActivity() != null) {
            String bookId = getActivity().getIntent().getStringExtra("bookid");
            if (TextUtils.isEmpty(bookId)) {
                bookId = "";
            }
            return bookId;
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CouponChoiceActivity.REQUEST_CHOOSE_COUPON) {
            // -2 means no item was chosen; any other value selects that charge item in the coin
            // fragment, if that fragment has been created.
            int defaultValue = -2;
            int key = data.getIntExtra(CouponChoiceActivity.EXTRA_CHOSEN_ITEM, defaultValue);

            if (key != defaultValue) {
                PayBaseFragment coinFragment = getFragment(ResourceUtil.getString(R.string.buy_coin));
                if (coinFragment instanceof CoinFragment)
                    ((CoinFragment) coinFragment).selectChargeItem(key);
            }
        }

        // Request 774 is forwarded to the current tab's fragment, whatever the result code.
        if (requestCode == 774) {
            PayBaseFragment payBaseFragment = getFragment(tabTitles[selectedTab]);
            if (payBaseFragment != null) {
                payBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Every result, including those handled above, also goes to rechargeManager.
        if (rechargeManager != null)
            rechargeManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        int payType = 0;
        switch (v.getId()) {
            case R.id.qq_contect:
                // The toast appears only when copy() reports success.
                if (copy(getString(R.string.qq_number))) {
                    ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.qq_copied, getString(R.string.qq_number)));
                }
                break;
            case R.id.rl_wechat_service_wrap:
                if (copy(getString(R.string.wechat_number))) {
                    ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.qq_copied, getString(R.string.wechat_number)));
                }
                break;
            case R.id.rl_phone_number:
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + getString(R.string.phone_number)));
                startActivity(intent);
                break;
            case R.id.aliPay:
            case R.id.wxPay:
                // The button id picks the pay code: 14 for wxPay and 3 for aliPay. The code is
                // saved in CommonPrefs before the action runs.
                if (v.getId() == R.id.wxPay) {
                    payType = 14;
                } else if (v.getId() == R.id.aliPay) {
                    payType = 3;
                }

                // Payment goes ahead only when the current fragment returns parameters with a
                // non-empty payMoney; otherwise the click only reaches the tracking call.
                PayParameterData payParameterData = getCurrentPayParameter();
                if (payParameterData != null && !TextUtils.isEmpty(payParameterData.payMoney)) {
                    CommonPrefs.setPayType(payType);

                    // A NumberFormatException while building the action is logged and the payment
                    // is dropped.
                    try {

                        executeNdAction(RechargeCoinNdAction.createRechargeNdAction(payType, payParameterData));

                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Any failure while removing the observers is ignored. Then orderFixService is called with
        // "2" and its exceptions are logged before the base teardown runs.
        try {
            GoogleRechargeObservable.getInstance().deleteObserver(this);
            OrderObservable.getInstance().deleteObserver(this);
        } catch (Throwable e) {
        }
        try {
            PayManager.orderFixService("2");
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    /**
     * 获取订单的来源
     */
    protected String getPaySource() {
        if (getActivity() != null) {
            String paySource = getActivity().getIntent().getStringExtra("paysource");
            if (TextUtils.isEmpty(paySource)) {
                paySource = "";
            }
            return paySource;
        }
        return "";
    }

    public PayBaseFragment getFragment(String key) {
        return fragments.get(key);
    }

    PayPanelHelper payPanel;

    /**
     * A tab can pay only when its fragment returns parameters without the repeat check. The result
     * dims and disables the panel options, and dims the two layout pay buttons to 0.5 alpha
     * without disabling them.
     */
    public void updatePayButtons() {

        PayParameterData param = getPayParameter(false);
        boolean  canBuy = param != null;

        payPanel.setChosen(canBuy);
        payPanel.setOptionsEnabled(canBuy);

        binding.aliPay.setAlpha(canBuy ? 1 : 0.5f);
        binding.wxPay.setAlpha(canBuy ? 1 : 0.5f);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the recharge observable is handled; the activity unregisters first, so it reacts to
        // a single notification, then follows the success() path.
        if (o instanceof GoogleRechargeObservable) {
            o.deleteObserver(this);

            success();
        }
    }

    /**
     * Both resumes run in one try block, so a throw from the first skips the second; the method
     * returns true only when both complete, and initViews() ignores the result.
     */
    public boolean resumePendingOrders() {
        boolean successed = false;
        try {
            PayInstanceManager.INSTANCE.googleOrderResume();
            PayInstanceManager.INSTANCE.huaWeiOrderResume();
            successed = true;
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return successed;
    }

}
