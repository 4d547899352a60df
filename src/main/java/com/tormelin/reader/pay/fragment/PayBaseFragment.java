/*
 * Base class for recharge fragments. Subclasses supply the pay parameters and the auto-request.
 * startPay records the time, builds the parameters for the given pay code, and hands them to
 * PayInstanceManager in a Bundle. getBookId and getPaySource read intent extras and return empty
 * strings when an extra is missing or there is no activity.
 */
package com.tormelin.reader.pay.fragment;

import action.NdActionHelper;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.PayInstanceManager;
import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.base.BaseFragment;

import java.util.Observer;

public abstract class PayBaseFragment<T extends ViewBinding> extends BaseFragment<T> {

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    public void startPay(int payCode) {
        // The timestamp is written before the parameters are checked, so it is stored even when
        // the pay is aborted.
        AppPrefs.getInstance().putLong("LAST_RECHARGE_ACTION_TIME", SystemClock.elapsedRealtime());

        // A null result from the subclass means there is no valid selection, so no pay starts.
        PayParameterData payParameterData = buildPayParameterData(true, payCode);
        if (payParameterData == null) {
            return;
        }

        // For pay code 12, the activity is registered with GoogleRechargeObservable when it
        // implements java.util.Observer, which is the Observer imported here, not the lifecycle
        // one.
        if (payCode == 12 && getActivity() instanceof Observer) {
            GoogleRechargeObservable.getInstance().addObserver((Observer) getActivity());
        }

        try {
            Bundle bundle = new Bundle();

            bundle.putString("itemId", payParameterData.itemId);
            bundle.putString("configId", payParameterData.payConfigId);
            // String.valueOf turns a null payMoney into the text "null".
            bundle.putString("money", String.valueOf(payParameterData.payMoney));
            bundle.putString("shopItemId", payParameterData.shopItemId);
            bundle.putString("couponId", payParameterData.couponId);
            bundle.putString("pay_source", payParameterData.paySource);
            bundle.putString("custom_data", payParameterData.customData);

            PayInstanceManager.INSTANCE.startPay(payCode, getActivity(), bundle, NdActionHelper.payCallback);
        } catch (Exception e) {
            // Failures while starting the pay are logged and do not propagate.
            Logger.logException(e);
        }
    }

    protected String getBookId() {
        if (getActivity() != null) {
            String bookId = getActivity().getIntent().getStringExtra("bookid");
            return TextUtils.isEmpty(bookId) ? "" : bookId;
        }
        return "";
    }
    protected String getPaySource() {
        if (getActivity() != null) {
            String paySource = getActivity().getIntent().getStringExtra("paysource");
            return TextUtils.isEmpty(paySource) ? "" : paySource;
        }
        return "";
    }
    @Override
    public boolean isTopLevel() {
        return false;
    }


    /**
     * CoinFragment ignores warn and builds the parameters with pay code 0.
     */
    public abstract PayParameterData getPayParameterData(boolean warn);
    public abstract PayParameterData buildPayParameterData(boolean warn, int payCode);
    /**
     * Expected to schedule a delayed pay-data reload. CoinFragment does so only while a countdown
     * is running.
     */
    public abstract void scheduleAutoRequest();

}
