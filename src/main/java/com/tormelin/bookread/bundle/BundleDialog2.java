/*
 * VIP offer dialog. show packs a ChargeAlertVipData JSON string and a track position into
 * arguments under "data" and "track" and commits the fragment synchronously. initViews builds a
 * VipDialogViewHolder, parses the JSON, reports exposure, applies the first pay info to the item
 * and binds it. It then registers on GoogleRechargeObservable so a recharge notification closes
 * the dialog; missing arguments, a parse failure or a missing item dismiss it instead. onDestroy
 * unregisters, and the dismiss listener sends message 0 to the caller's handler.
 */
package com.tormelin.bookread.bundle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.beandata.response.charge.ChargeAlertVipData;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * VIP弹窗
 */
public class BundleDialog2 extends BaseDialogFragment {

    private VipDialogViewHolder dialogView;

    //关注google商品的支付状态，支付完成后关闭当前弹窗
    Observer rechargeObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            dismiss();
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.bundle_dialog_2_layout;
    }

    /**
     * Exceptions while building or showing are logged and swallowed; a destroyed or finishing
     * activity gets no dialog.
     */
    public static void show(BaseActivity baseActivity, String chargeAlertData, String trackPosition, NdActionHandler ndActionHandler) {
        try {
            if (baseActivity == null || baseActivity.isDestroyed() || baseActivity.isFinishing()) {
                return;
            }
            BaseDialogFragment dialog = new BundleDialog2();
            dialog.setDismissListener(new BaseDialogFragment.DismissListener() {
                @Override
                public void onDismissed(BaseDialogFragment dismissed) {
                    if (ndActionHandler != null) {
                        ndActionHandler.sendEmptyMessage(0);
                    }
                }
            });

            WeakReference<BundleDialog2> weakReference = new WeakReference<BundleDialog2>((BundleDialog2) dialog);
            // dialog still holds a strong reference, so get() returns the same fragment.
            BundleDialog2 newFragment = weakReference.get();
            newFragment.setCancelOnOutside(false);
            newFragment.setWidthRatio(0.9f);
            Bundle bundle = new Bundle();
            // The keys "data" and "track" must match those read in initViews.
            bundle.putString("data", chargeAlertData);
            bundle.putString("track", trackPosition);
            newFragment.setArguments(bundle);
            if (!baseActivity.getSupportFragmentManager().isDestroyed()) {
                // showNow commits synchronously, so initViews has run by the time show returns.
                newFragment.showNow(baseActivity.getSupportFragmentManager(), "bundle_dialog");
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    public void initViews(View view) {
        // A new holder is created for each view, unlike BundleDialog, which keeps its holder.
        dialogView = new VipDialogViewHolder(view);
        dialogView.setCloseListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Stays null when arguments are missing, the string is empty, or parsing throws any
        // Throwable.
        ChargeAlertVipData vipData = null;
        if (getArguments() != null) {
            String data = getArguments().getString("data", "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    vipData = JSON.parseObject(data, ChargeAlertVipData.class);
                } catch (Throwable e) {
                }
            }

            // Exposure and track position are handled before the item check, so a payload without
            // an item is still reported as exposed before the dialog dismisses.
            if (vipData != null) {
                String trackPos = getArguments().getString("track", "");
                if (TextUtils.isEmpty(trackPos)) {
                    // The caller's position wins, and the JSON value is only the fallback.
                    trackPos = vipData.trackPosition;
                }
                if (!TextUtils.isEmpty(trackPos)) {
                    AnalyticsReporter.trackExposureJson(trackPos, null);
                }
                dialogView.setTrackPosition(trackPos);
            }
        }

        // This path dismisses without registering the observer.
        if (vipData == null || vipData.item == null) {
            dismiss();
            return;
        } else {
            if (vipData.payInfoList != null && !vipData.payInfoList.isEmpty()) {
                // Only the first pay info entry is folded into the item; bindData receives the
                // whole payload.
                vipData.item = RechargePayHelper.applySvipPayInfo(vipData.payInfoList.get(0), vipData.item);
            }
            dialogView.bindData(vipData);

            GoogleRechargeObservable.getInstance().addObserver(rechargeObserver);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews; deleteObserver does nothing if the observer
        // was never added.
        GoogleRechargeObservable.getInstance().deleteObserver(rechargeObserver);
        rechargeObserver = null;
        super.onDestroy();
    }
}
