/*
 * Dialog shown on leaving the reader, offering an SVIP item from a ReturnRecommend400265 result.
 * show copies the listener, item and pay info list into fields, then shows the fragment under the
 * tag "exit_vip_read_dialog", which dismissExisting uses to find and remove it. initViews consumes
 * the back key, builds an ExitVipView, applies the first pay info to the item and routes the close
 * button to the listener's onClose. The fragment observes GoogleRechargeObservable from onCreate
 * to onDestroy and forwards each notification to onRechargeComplete rather than closing itself.
 */
package com.tormelin.bookread.bundle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.beandata.readend.ReturnRecommend400265;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.ExitReadingPopupWindow;
import com.tormelin.bookread.text.ExitReadingPopupWindow.ExitReadingListener;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.ActivityUtils;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * VIP弹窗
 */
public class ExitVipReadDialog extends BaseDialogFragment {

    /**
     * Receives close clicks and recharge notifications; it may be null, and both call sites check
     * it.
     */
    private ExitReadingListener exitListener;

    //支付信息
    private ArrayList<ThirdPayInfo> payInfoList;

    //svip商品
    private StoreSvipDto svipItem;

    /**
     * Public, and assigned only in initViews, so it is null until the view is created.
     */
    public ExitVipView viewHelper;

    //关注google商品的支付状态，支付完成后通知监听者
    private Observer rechargeObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // Unlike the other bundle dialogs, a notification does not dismiss this one; the
            // listener decides what happens.
            if (exitListener != null) {
                exitListener.onRechargeComplete();
            }
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.bundle_exit_vip_dialog_layout;
    }

    /**
     * 取消正在显示的退出阅读弹窗
     */
    public static void dismissExisting(TextViewerActivity textViewerActivity) {
        if (ActivityUtils.isActivityDestroyed(textViewerActivity))
            return;

        if (!textViewerActivity.getSupportFragmentManager().isDestroyed()) {
            // Looks up the same tag that show uses, so only a dialog added through show is found.
            Fragment fragment = textViewerActivity.getSupportFragmentManager().findFragmentByTag("exit_vip_read_dialog");
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = textViewerActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                // commitAllowingStateLoss, not commitNow, so the removal happens asynchronously and
                // does not throw if state is already saved.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * returnRecommend400265 must be non-null because its fields are read unconditionally. Returns
     * null only for a destroyed activity; otherwise the new fragment is returned even when the
     * fragment manager is destroyed and nothing was shown.
     */
    public static ExitVipReadDialog show(TextViewerActivity textViewerActivity, ExitReadingPopupWindow.ExitReadingListener exitListener, ReturnRecommend400265 returnRecommend400265) {
        if (ActivityUtils.isActivityDestroyed(textViewerActivity))
            return null;

        ExitVipReadDialog vipDialog = new ExitVipReadDialog();
        vipDialog.setCancelOnOutside(true);
        vipDialog.setDimEnabled(true);
        vipDialog.setExitListener(exitListener);
        // Values are kept in plain fields rather than fragment arguments and are read in
        // initViews.
        vipDialog.setSvipItem(returnRecommend400265.svipItem);
        vipDialog.setPayInfoList(returnRecommend400265.payInfoList);

        if (!textViewerActivity.getSupportFragmentManager().isDestroyed()) {
            // show, unlike showNow, commits asynchronously, so initViews may not have run when
            // this method returns and viewHelper may still be null.
            vipDialog.show(textViewerActivity.getSupportFragmentManager(), "exit_vip_read_dialog");
        }
        return vipDialog;
    }

    @Override
    public void initViews(View view) {
        setBackCancelable(false);
        // The key listener consumes the back key's down event, so pressing back does not close the
        // dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKeyDown(dialog,keyCode,event));

        viewHelper = new ExitVipView(view);
        viewHelper.initViews();

        if (payInfoList != null && !payInfoList.isEmpty()) {
            // Only the first pay info entry is applied, and the svipItem field is replaced with
            // the returned item.
            svipItem = RechargePayHelper.applySvipPayInfo(payInfoList.get(0), svipItem);
        }
        // Called even when svipItem is null.
        viewHelper.bindSvipItem(svipItem);

        viewHelper.setPayInfoList(payInfoList);
        viewHelper.setCloseListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Close clicks only notify the listener; this code does not call dismiss itself.
                if (exitListener != null) {
                    exitListener.onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, before the view exists, means notifications can reach the
        // listener even if initViews has not run yet.
        GoogleRechargeObservable.getInstance().addObserver(rechargeObserver);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        GoogleRechargeObservable.getInstance().deleteObserver(rechargeObserver);
        super.onDestroy();
    }

    /**
     * Returns true only for ACTION_DOWN of the back key, consuming it; ACTION_UP and all other
     * keys return false and go to default handling.
     */
    private static boolean isBackKeyDown(DialogInterface di, int keyCode, KeyEvent event){
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    return true;
                }
        }
        return false;
    }

    public ArrayList<ThirdPayInfo> getPayInfoList() {
        return payInfoList;
    }

    public StoreSvipDto getSvipItem() {
        return svipItem;
    }

    public ExitReadingListener getExitListener() {
        return exitListener;
    }

    public void setExitListener(ExitReadingListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setPayInfoList(ArrayList<ThirdPayInfo> payInfoList) {
        this.payInfoList = payInfoList;
    }

    public void setSvipItem(StoreSvipDto svipItem) {
        this.svipItem = svipItem;
    }
}
