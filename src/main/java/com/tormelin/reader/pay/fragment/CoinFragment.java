/*
 * Shows the coin recharge screen: a two-column grid of charge items, a tip text with tappable
 * tags, a web-pay button and a countdown. initView asks PayViewModel for pay data. Observers then
 * turn charge items into PayItemInfo rows, pick a default selection, apply coupons, and show the
 * countdown and the web-pay button. When a pay starts from the pay panel or the web button,
 * buildPayParameterData reads the adapter's selected row and coupon, switching item ids by pay
 * code. The view model flags hasRequestedPay and hasRequestedCoupon are shared with the countdown
 * classes: a countdown end sets both and reloads, and the next charge-items emission rebuilds the
 * list.
 */
package com.tormelin.reader.pay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.coupon.Action_500371;
import com.tormelin.beandata.pay.Response_3703;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.activity.MessageActivity;
import com.tormelin.reader.pay.CouponChoiceActivity;
import com.tormelin.reader.pay.PayPanelHelper;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.pay.adapter.ChargeItemAdapter;
import com.tormelin.reader.pay.viewmodel.PayViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.pay.coupon.PayItemInfo;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.RechargeCoinFragmentBinding;

/**
 * The fragment is its own click listener only for the web-pay view. Item and tip clicks go to the
 * adapter listener and the tag handler instead.
 */
public class CoinFragment extends PayBaseFragment<RechargeCoinFragmentBinding>  implements View.OnClickListener {
    private ChargeItemAdapter chargeAdapter;

    /**
     * Wraps the pay-method panel. Each pay code it reports is tracked at offset 3 and then passed
     * to startPay.
     */
    PayPanelHelper panelPay;

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_coin_fragment;
    }

    @Override
    protected void initView() {

        // 数据请求
        requestPayData();

        // 初始化控件
        setupRecyclerView(binding.rechargeList);
        // The adapter is created after setupRecyclerView has run, so the span lookup reads
        // chargeAdapter lazily and tolerates it being null at first.
        chargeAdapter = new ChargeItemAdapter();
        chargeAdapter.setItemListener(new ChargeItemAdapter.OnChargeItemListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Skips clicks from a holder that is no longer bound to an adapter position.
                if (position != RecyclerView.NO_POSITION) {
                    chargeAdapter.selectPosition(position);

                    // The click is reported at the view's track position plus 2, together with the
                    // item's itemId.
                    PayItemInfo item = chargeAdapter.getItem(position);
                    // 行为统计
                    AnalyticsFacade.reportClickValue(TrackPositionHelper.buildItemJson(TrackPositionHelper.getViewTrackPosition(view) + 2L, item.chargeItem.itemId));

                    // In this code, hasRequestedPay is set when the countdown ends and cleared by
                    // the next charge-items emission. The coupon toast therefore appears only for
                    // clicks in that window, on items that carry a tipStr.
                    if (getViewModel(PayViewModel.class).hasRequestedPay){
                        if (item != null && item.chargeItem != null && !TextUtils.isEmpty(item.chargeItem.tipStr)) {
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.tip_google_pay_coupon));
                        }
                    }
                }
            }

            @Override
            public void onMoreClick() {
                // Opens coupon choice for the selected item, passing its config id and the coupon
                // id already chosen.
                int position = chargeAdapter.getSelectedPosition();

                PayItemInfo item = chargeAdapter.getItem(position);
                if (item != null && item.chargeItem != null) {
                    CouponChoiceActivity.start(
                            getActivity(),
                            item.chargeItem.id,
                            chargeAdapter.getSelectedCouponId());
                }
            }
        });
        binding.rechargeList.setAdapter(chargeAdapter);

        // Needed so the clickable spans produced by FontColorTagHandler react to taps.
        binding.chargeTipTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Replaces one link color in the tip markup with the page's accent color before the markup
        // is parsed.
        String html = getResources().getString(R.string.charge_tip).replace("#4e9fff", "#ff2122");
        binding.chargeTipTv.setText(Html.fromHtml(html, null, new FontColorTagHandler(new FontColorTagHandler.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int id) {
                // Tag ids come from the charge_tip markup: 1 restores purchases, 2 opens the
                // customer-service chat.
                switch (id) {
                    case 1:
                        // The success toast appears only when the host is a RechargeActivity and
                        // resumePendingOrders returns true.
                        if (getActivity() instanceof RechargeActivity && ((RechargeActivity)getActivity()).resumePendingOrders()) {
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.setting_restore_book_pay_success_tips1));
                        }
                        break;

                    case 2:
                        // The customer-service conversation is MessageActivity's default peer.
                        if (getActivity() instanceof BaseActivity) {
                            MessageActivity.start(getActivity());
                        }
                        break;

                }
            }
        })));

        // Observers are registered only after the adapter exists, because the charge-items
        // observer writes into it.
        observeViewModels();


        {
            // A resource flag sets the initial visibility of the tip and the web-pay button. The
            // pay-info observer later overrides payWeb from isShowThirdPayment.
            final boolean isPay = ResourceUtil.getBoolean(R.bool.isLaunchPayEntry);
            binding.chargeTipTv.setVisibility(isPay ? View.VISIBLE : View.GONE);

            if (isPay) {
                binding.payWeb.setVisibility(View.VISIBLE);
            }
            else {
                binding.payWeb.setVisibility(View.GONE);
            }

            ViewCompat.setBackground(binding.payWeb, DrawableUtils.createRoundRectWithStroke(
                    getContext(),
                    Color.parseColor("#ffffff"), Color.parseColor("#e5e5e5"), ReaderUtils.dpToPxInt(1), ReaderUtils.dpToPxInt(3)));

            ViewCompat.setBackground(binding.payWebExtra, DrawableUtils.createRoundRect(getContext(), Color.parseColor("#ff2122"), ReaderUtils.dpToPxInt(3)));
            // onClick reads the URL that the pay-info observer stored in this view's tag.
            binding.payWeb.setOnClickListener(this);

        }

        panelPay = new PayPanelHelper(binding.panelPayGoogleHuaweiStub, new PayPanelHelper.PayPanelListener() {

            @Override
            public void onPayCode(int payCode) {
                // Panel pay clicks are reported at the activity's track position plus 3.
                trackPayClick(3);
                startPay(payCode);
            }
        });
        panelPay.refresh();
    }

    /**
     * Static entry point that lets CountdownEndListener trigger the private reload.
     */
    static void triggerPayDataRequest(CoinFragment fragment) {
        fragment.requestPayData();
    }

    /**
     * Results arrive later through the LiveData observed in observeViewModels. A null view model
     * makes this call do nothing.
     */
    private void requestPayData() {
        PayViewModel viewModel = getViewModel(PayViewModel.class);
        if (viewModel != null) {
            viewModel.loadPayInfo(getBookId(), getPaySource());
        }
    }

    private void observeViewModels() {
        PayViewModel viewModel = getViewModel(PayViewModel.class);

        // 充值数据观察
        viewModel.getChargeItems().observe(this, new Observer<ArrayList<Response_3703.ChargeItem_3703>>() {
            @Override
            public void onChanged(ArrayList<Response_3703.ChargeItem_3703> chargeItems) {
                // 隐藏加载状态
                hideWait();
                // Clearing the flag here stops later item clicks from showing the coupon toast.
                viewModel.hasRequestedPay = false;

                if (chargeItems != null) {
                    // The list is rebuilt only on the first load or after a countdown or
                    // auto-request reload. Other emissions keep the current rows and selection.
                    if (chargeAdapter.getItemCount() <= 0 || viewModel.hasRequestedCoupon){
                        // The parameters still describe the old selection at this point. Its price
                        // is saved under couponMoneyKey before the rows are replaced, so
                        // selectDefaultItem can pick a coupon-eligible item costing at least that
                        // much.
                        PayParameterData payParameterData = getPayParameterData(false);
                        if (payParameterData != null && viewModel.hasRequestedCoupon) {
                            viewModel.hasRequestedCoupon = false;

                            // Arguments are created on demand so the saved amount is there when
                            // selectDefaultItem reads it.
                            Bundle bundle = getArguments();
                            if (bundle == null) {
                                bundle = new Bundle();
                                setArguments(bundle);
                            }
                            bundle.putString(RechargeActivity.couponMoneyKey, payParameterData.payMoney);
                        }

                        // 将充值项转换为PayItemInfo格式并更新适配器
                        ArrayList<PayItemInfo> items = new ArrayList<>();
                        for (Response_3703.ChargeItem_3703 item : chargeItems) {
                            PayItemInfo payItem = new PayItemInfo();
                            payItem.chargeItem = item;
                            items.add(payItem);
                        }

                        // The default selection is applied only after the rows are replaced.
                        chargeAdapter.setItems(items);

                        // 设置默认选中项
                        selectDefaultItem(chargeItems);
                    }
                }

                // Runs for every emission, null included, so the activity's pay buttons always
                // reflect the latest data.
                if(getActivity() instanceof RechargeActivity) {
                    ((RechargeActivity)getActivity()).updatePayButtons();
                }
            }
        });

        // 优惠券数据观察
        viewModel.getCouponInfo().observe(this, new Observer<Action_500371>() {
            @Override
            public void onChanged(Action_500371 coupon) {
                // 更新适配器中的优惠券数据
                if (chargeAdapter != null){
                    // Null coupon info clears the adapter's coupons. The user observer relies on
                    // this when it sets null before reloading.
                    chargeAdapter.setCoupons(coupon != null ? coupon.effectiveCoupons : null);
                }
            }
        });

        // 倒计时观察
        viewModel.getRemainingTime().observe(this, new CountdownObserver(this, viewModel));

        // 支付信息观察
        viewModel.getPayInfo().observe(this, new Observer<Response_3703>() {
            @Override
            public void onChanged(Response_3703 response3703) {
                if (response3703 != null) {
                    // The visibility set here overrides the resource flag, and the tag holds the
                    // URL used by onClick.
                    binding.payWeb.setVisibility(response3703.isShowThirdPayment ? View.VISIBLE : View.GONE);
                    binding.payWeb.setTag(response3703.thirdPaymentUrl);
                }
            }
        });

        UserViewModel userViewModel = getViewModel(UserViewModel.class);

        // 用户数据观察
        userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfo) {
                if (userInfo == null) {
                    return;
                }

                // Each non-null user update clears the cached coupons before loadCouponInfo runs,
                // so old coupons are not shown meanwhile.
                viewModel.getCouponInfo().setValue(null);
                // 优惠券数据刷新
                viewModel.loadCouponInfo();
            }
        });
    }

    @Override
    public PayParameterData buildPayParameterData(boolean warn,int payCode) {
        // Without an adapter there is nothing selected; a null result makes startPay abort.
        if (chargeAdapter == null) {
            return null;
        }

        try {
            PayParameterData payParameterData = new PayParameterData();

            // 获取优惠券ID
            payParameterData.couponId = String.valueOf(chargeAdapter.getSelectedCouponId());

            // 获取选中的充值项
            int selectedPosition = chargeAdapter.getSelectedPosition();

            List<PayItemInfo> chargeItems = chargeAdapter.getItems();

            // Only the upper bound is checked. When the selection is out of range, the result
            // carries only couponId and paySource. A negative index throws and ends in the catch
            // below.
            if (chargeItems != null && selectedPosition < chargeItems.size()) {
                PayItemInfo item = chargeItems.get(selectedPosition);
                if (item != null && item.chargeItem != null) {
                    payParameterData.payMoney = item.chargeItem.price;
                    payParameterData.itemId = item.chargeItem.itemId;
                    payParameterData.payConfigId = String.valueOf(item.chargeItem.id);

                    // 根据支付代码切换itemId
                    if(payCode != 0) {
                        // For a non-zero payCode, the first allItemIdList entry whose code equals
                        // payCode supplies itemId and payConfigId. With no match, the base item's
                        // ids stay. Example: payCode 12 with entries for codes 5 and 12 uses the
                        // ids of the code-12 entry.
                        if (item.chargeItem.allItemIdList != null) {
                            int itemOtherSize = item.chargeItem.allItemIdList.size();
                            for (int index = 0; index < itemOtherSize; ++ index) {
                                ChargeItemOther chargeItemOther = item.chargeItem.allItemIdList.get(index);
                                if (payCode == chargeItemOther.code) {
                                    payParameterData.itemId = chargeItemOther.itemId;
                                    payParameterData.payConfigId = String.valueOf(chargeItemOther.id);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // paySource comes from the latest pay-info response, not from the intent extra.
            PayViewModel viewModel = getViewModel(PayViewModel.class);
            if (viewModel.getPayInfo().getValue() != null) {
                payParameterData.paySource = viewModel.getPayInfo().getValue().paySource;
            }

            return payParameterData;
        } catch (Exception e) {
            // Any failure is logged and returned as null, which callers treat as "do not pay".
            Logger.logException(e);
            return null;
        }
    }

    @Override
    public PayParameterData getPayParameterData(boolean warn) {
        // Pay code 0 skips the per-code lookup, so the base item ids are used.
        return buildPayParameterData(warn, 0);
    }

    @Override
    public void scheduleAutoRequest() {
        // Schedules a single reload 3.5 s later, and only while a countdown has time left. The
        // reload also sets hasRequestedCoupon, so the next charge-items emission rebuilds the list
        // and saves the selected price.
        LiveData<Long> liveData = getViewModel(PayViewModel.class).getRemainingTime();
        long remainingTime = 0;
        if (liveData.getValue() != null) {
            remainingTime = liveData.getValue();
        }
        // A null binding means the view is gone, so nothing is scheduled.
        if (binding != null && remainingTime > 0){
            binding.chargeTipTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any error thrown by the delayed reload is ignored.
                    try {
                        showWait();
                        PayViewModel viewModel = getViewModel(PayViewModel.class);
                        viewModel.loadPayInfo(getBookId(), getPaySource());
                        viewModel.hasRequestedCoupon = true;
                    } catch (Throwable ignored) {

                    }
                }
            }, 3500);
        }
    }

    protected void setupRecyclerView(RecyclerView recyclerList) {
        // Two columns. Rows with view type 1 span both columns; every other row takes one.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerList.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // While chargeAdapter is still null the lookup throws. The error is caught and the
                // row is treated as one column wide.
                try {
                    if (chargeAdapter.getItemViewType(position) == 1) {
                        return 2;
                    }
                } catch (Throwable ignored) {
                }
                return 1;
            }
        });
    }

    // 充值数据更新成功后回调
    protected void selectDefaultItem(ArrayList<Response_3703.ChargeItem_3703> paymentItems) {
        // Selection order: first the first coupon-eligible item priced at or above the saved
        // amount, then the first isDfault item, then the first item. Example: saved "30" with
        // eligible items priced "20" and "50" selects "50" at position 1.
        Response_3703.ChargeItem_3703 resultItem = null;
        int position = 0;

        Bundle bundle = getArguments();
        String paymentMoney = null;
        if (bundle != null) {
            paymentMoney = bundle.getString(RechargeActivity.couponMoneyKey);
        } else {
            // Without arguments the amount is empty, so the coupon match is skipped.
            paymentMoney = "";
        }
        boolean isPaymentMoreVariations = !TextUtils.isEmpty(paymentMoney);

        if (isPaymentMoreVariations) {
            int paymentMoneyNumber = -1;
            try {
                // A non-integer amount such as "9.99" fails to parse, leaves -1 and skips the
                // coupon match.
                paymentMoneyNumber = Integer.parseInt(paymentMoney);
            } catch (Throwable ex) {

            }

            if (paymentMoneyNumber > 0) {
                for (int i = 0; i < paymentItems.size(); i++) {
                    Response_3703.ChargeItem_3703 item = paymentItems.get(i);
                    // 优惠券可用默认选中
                    if (item.canUseCoupon) {
                        try {
                            // Prices are parsed as floats; an item whose price cannot be parsed is
                            // skipped.
                            if ((Float.parseFloat(item.price) - paymentMoneyNumber) >= 0) {
                                resultItem = item;
                                position = i;
                                break;
                            }
                        } catch (Throwable ex) {

                        }
                    }
                }
            }
        }

        // 找默认选中项，或者第一项
        if (null == resultItem) {
            // Starting at -1 lets the increment at each step leave position on the current item's
            // index.
            position = -1;
            for (Response_3703.ChargeItem_3703 item : paymentItems) {
                position++;
                if (item.isDfault) {
                    resultItem = item;
                    break;
                }
            }

            // With no isDfault item, position ends at the last index, so it is reset to 0 together
            // with the first item.
            if (resultItem == null && !paymentItems.isEmpty()) {
                resultItem = paymentItems.get(0);
                position = 0;
            }
        }

        // An empty list leaves the adapter's selection untouched.
        if (chargeAdapter != null && resultItem != null) {
            chargeAdapter.setInitialPosition(position);
        }
    }

    /**
     * Reports the pay-button click for the selected charge item at the page's track position plus
     * offset, as the item clicks do.
     */
    private void trackPayClick(int offset) {
        PayItemInfo item = chargeAdapter.getItem(chargeAdapter.getSelectedPosition());
        String itemId = item != null && item.chargeItem != null ? item.chargeItem.itemId : "";
        AnalyticsFacade.reportClickValue(TrackPositionHelper.buildItemJson(TrackPositionHelper.getActivityTrackPosition(getActivity()) + offset, itemId));
    }

    public void selectChargeItem(int chargeId) {
        // Passes the id on to the adapter's coupon selection.
        chargeAdapter.selectCoupon(chargeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 774 reloads the pay info, whatever the result code.
        if (requestCode == 774) {
            PayViewModel viewModel = getViewModel(PayViewModel.class);
            viewModel.loadPayInfo(getBookId(),getPaySource());
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the web-pay view is handled here. trackViewOnClick runs on every path, the early
        // return included.
        if (v.getId() == R.id.pay_web) {
            PayParameterData payParameterData = getPayParameterData(true);
            if (payParameterData == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String url = (String)v.getTag();

            // couponId is the string form of the selected coupon id. A value that cannot be parsed
            // leaves 0.
            long ccps_id = 0;
            try {
                ccps_id = Long.valueOf(payParameterData.couponId);
            } catch (Throwable ignored) {
            }

            // Builds the web recharge URL from the selected parameters, the fixed value 15, the
            // coupon id and the URL stored in the view's tag.
            UrlActionDispatcher.openUrl(getActivity(), RechargePayHelper.buildWebRechargeUrl(new RechargePayHelper.PayParameterItem(payParameterData),
                    15, ccps_id, url, ""));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
