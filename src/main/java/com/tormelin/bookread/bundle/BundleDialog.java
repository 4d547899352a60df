/*
 * Payment dialog that offers either a bundle item or a coin charge item, decoded from a JSON
 * string passed through fragment arguments. show builds the fragment and its arguments and commits
 * it; initViews then picks bindBundleData or bindCoinData by the bundle flag. On success it
 * registers an observer on GoogleRechargeObservable, so any notification closes the dialog.
 * onDestroy unregisters that observer, and the dismiss listener sends an empty message to the
 * caller's handler.
 */
package com.tormelin.bookread.bundle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.analytics.AnalyticsReporter;
import com.tormelin.beandata.response.charge.ChargeAlertBundleData;
import com.tormelin.beandata.response.charge.ChargeAlertCoinData;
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

public class BundleDialog extends BaseDialogFragment {

    /**
     * Argument keys written by show and read by initViews and the bind methods; both sides must
     * use the same keys.
     */
    private static String dataKey = "data_key";
    private static String bundleKey = "bundle_key";
    private static String trackKey = "track_key";

    private BundleViewHolder dialogView;

    /**
     * Track position from the caller; when it is empty, the position inside the parsed JSON is
     * used instead.
     */
    private String trackPosition = "";

    //关注google商品的支付状态，支付完成后关闭当前弹窗
    Observer rechargeObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // The notification payload is ignored; any update closes the dialog.
            dismiss();
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.bundle_dialog_layout;
    }

    /**
     * data is the JSON text, and isBundle selects ChargeAlertBundleData or ChargeAlertCoinData
     * parsing. If ndActionHandler is given, it receives message 0 on dismissal. Exceptions are
     * logged, not rethrown.
     */
    public static void show(BaseActivity baseActivity, String data, boolean isBundle, String trackPosition, NdActionHandler ndActionHandler) {
        try {
            // A destroyed or finishing activity gets no dialog, and no dismiss listener is
            // attached in that case.
            if (baseActivity == null || baseActivity.isDestroyed() || baseActivity.isFinishing()) {
                return;
            }
            BaseDialogFragment dialog = new BundleDialog();
            dialog.setDismissListener(new BaseDialogFragment.DismissListener() {
                @Override
                public void onDismissed(BaseDialogFragment dismissed) {
                    if (ndActionHandler != null) {
                        ndActionHandler.sendEmptyMessage(0);
                    }
                }
            });

            // dialog still holds a strong reference, so get() returns the same fragment here.
            WeakReference<BundleDialog> weakReference = new WeakReference<BundleDialog>((BundleDialog) dialog);
            BundleDialog newFragment = weakReference.get();
            Bundle args = new Bundle();
            args.putString(dataKey, data);
            args.putBoolean(bundleKey, isBundle);
            args.putString(trackKey, trackPosition);
            // Arguments must be set before showing, because initViews reads them.
            newFragment.setArguments(args);
            newFragment.setCancelOnOutside(false);
            newFragment.setWidthRatio(0.9f);
            // showNow commits synchronously, so initViews runs before this method returns.
            if (!baseActivity.getSupportFragmentManager().isDestroyed()) {
                // If the fragment manager is already destroyed, nothing is shown.
                newFragment.showNow(baseActivity.getSupportFragmentManager(), "bundle_dialog");
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    private boolean bindBundleData() {
        // getArguments is non-null here because initViews checks it before calling this method.
        String data = getArguments().getString(dataKey, "");

        ChargeAlertBundleData bundleData = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // A parse failure is swallowed and leaves bundleData null, which takes the dismiss
                // branch below.
                bundleData = JSON.parseObject(data, ChargeAlertBundleData.class);
            } catch (Exception e) {
            }
        }

        // Without a parsed item there is nothing to offer, so the dialog dismisses itself; false
        // tells initViews to skip observer registration.
        if (bundleData == null || bundleData.item == null) {
            dismiss();
            return false;
        } else {
            if (bundleData.payInfoList != null && !bundleData.payInfoList.isEmpty()) {
                // Only the first pay info entry is applied to the item; the full list still goes
                // to the view below.
                bundleData.item = RechargePayHelper.applyCardPayInfo(bundleData.payInfoList.get(0), bundleData.item);
            }

            String trackPos = "";
            // The caller's position wins; e.g. show with "" and JSON trackPosition "x" reports
            // exposure for "x".
            if (TextUtils.isEmpty(trackPosition)) {
                trackPos = bundleData.trackPosition;
            } else {
                trackPos = trackPosition;
            }
            dialogView.setTrackPosition(trackPos);
            if (!TextUtils.isEmpty(trackPos)) {
                AnalyticsReporter.trackExposureJson(trackPos, null);
            }
            bundleData.item.updateLocal();
            dialogView.setTitle(bundleData.title);
            dialogView.bindBundleItem(bundleData.item, bundleData.paySource);
            dialogView.setPayInfoList(bundleData.payInfoList);
            return true;
        }
    }

    /**
     * Same flow as bindBundleData for a ChargeAlertCoinData payload, using applyChargeItemPayInfo;
     * here exposure is tracked before the view receives its track position, and the title is set
     * last.
     */
    private boolean bindCoinData() {
        String data = getArguments().getString(dataKey, "");

        ChargeAlertCoinData coinData = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                coinData = JSON.parseObject(data, ChargeAlertCoinData.class);
            } catch (Exception e) {
            }
        }

        if (coinData == null || coinData.item == null) {
            dismiss();
            return false;
        } else {
            if (coinData.payInfoList != null && !coinData.payInfoList.isEmpty()) {
                coinData.item = RechargePayHelper.applyChargeItemPayInfo(coinData.payInfoList.get(0), coinData.item);
            }

            String trackPos = "";
            if (TextUtils.isEmpty(trackPosition)) {
                trackPos = coinData.trackPosition;
            } else {
                trackPos = trackPosition;
            }
            if (!TextUtils.isEmpty(trackPos)) {
                AnalyticsReporter.trackExposureJson(trackPos, null);
            }
            coinData.item.updateLocal();
            dialogView.setTrackPosition(trackPos);
            dialogView.bindCoinItem(coinData.item, coinData.paySource);
            dialogView.setPayInfoList(coinData.payInfoList);
            dialogView.setTitle(coinData.title);
            return true;
        }
    }

    @Override
    public void initViews(View view) {
        // Without arguments neither payload can be parsed, so the dialog closes at once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // The holder is kept if initViews runs again on this fragment, but bindView is always
        // repeated with the new view.
        if (dialogView == null) {
            dialogView = new BundleViewHolder();
        }
        dialogView.bindView(view);

        dialogView.setCloseListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //如果不显示，则dismiss

        boolean bundle = getArguments().getBoolean(bundleKey, true);
        // The bundle flag defaults to true, so a missing flag means bundle parsing. trackPosition
        // must be read before the bind methods, which fall back to the JSON value when it is
        // empty.
        trackPosition = getArguments().getString(trackKey, "");

        if (bundle) {
            if (!bindBundleData()) {
                return;
            }
        } else {
            if (!bindCoinData()) {
                return;
            }
        }

        // Reached only after a successful bind; a dialog that dismissed itself never observes.
        GoogleRechargeObservable.getInstance().addObserver(rechargeObserver);
    }


    @Override
    public void onDestroy() {
        // Unregistering stops later notifications from calling dismiss on a destroyed fragment;
        // deleteObserver does nothing if the observer was never added.
        GoogleRechargeObservable.getInstance().deleteObserver(rechargeObserver);
        rechargeObserver = null;
        super.onDestroy();
    }
}
