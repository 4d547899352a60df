/*
 * Coordinates the startup pop-up on MainActivity. It waits for two signals on a two-count
 * CountDownLatch, then refreshes the MainViewModel. The first signal is the pop-up response with
 * its image download (preparePopup); the second is the coupon action (setCouponAction).
 * showPopupIfNeeded then shows one of three things: an image pop-up, the response's charge action
 * URL, or a coupon recharge popup. Daily limits for these live in PreferenceStore. The
 * DismissListener is called when nothing is shown or when the shown item closes. All state is
 * static. init must run before the signals so the latch exists, and reset releases any waiting
 * task and clears the data.
 */
package com.tormelin.reader.pop;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import app.pay.coupon.CouponInfo;
import com.tormelin.beandata.coupon.Action_500371;
import com.tormelin.beandata.coupon.CouponsData;
import com.tormelin.beandata.pop.Response_40034;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.viewmodel.MainViewModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class PopManager {
    /**
     * 弹窗回调接口
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * One count comes from preparePopup, which counts down once on each of its three exits, and
     * one comes from setCouponAction.
     */
    private static int requiredCount = 2;
    private static Response_40034 response;
    private static Action_500371 couponAction;
    public static boolean popLoaded;
    public static  boolean popShown;

    private static WeakReference<MainActivity> activityRef;
    private static MainViewModel mainViewModel;
    /**
     * Set once any pop-up is shown; onPopupClosed then skips its refresh, and reset does not clear
     * it.
     */
    private static boolean hasPopup;

    private static CountDownLatch latch;

    private static DismissListener dismissListener;
    /**
     * Only image pop-ups are tracked here; their dismiss override and reset set it back to null.
     */
    private static PopImageDialog currentPopup;

    static CountDownLatch getLatch() {
        return latch;
    }

    /**
     * Whether both signals are in (the pop-up data with its image, and the coupon action), so that
     * a pop-up can be chosen.
     */
    public static boolean isPrepared() {
        return latch != null && latch.getCount() == 0;
    }

    static DismissListener getDismissListener() {
        return dismissListener;
    }

    static void setCurrentPopup(PopImageDialog popup) {
        currentPopup = popup;
    }

    static void onCountdownDone() {
        refreshMainViewModel();
    }

    /**
     * False once the coupon popup has been shown today; otherwise true only when the coupon action
     * has at least one effective coupon.
     */
    private static boolean canShowCoupon() {
        if (PreferenceStore.getInstance().isCouponDateToday()) {
            return false;
        }
        return hasCoupons();
    }

    private static Response_40034.PopInfo getFirstPopInfo(ArrayList<Response_40034.PopInfo> pops) {
        return selectPopInfo(pops, true);
    }

    /**
     * 选择第一个「类型不是广告」或者「今日未曾弹过」的 popInfo
     */
    private static Response_40034.PopInfo selectPopInfo(ArrayList<Response_40034.PopInfo> pops,boolean isCount) {
        for (Response_40034.PopInfo popInfo : pops) {
            if (popInfo.type == 0) {
                if (PreferenceStore.getInstance().isAdPopIdToday(popInfo.id) == 1) {
                    continue;
                } else {
                    if(isCount){
                        PreferenceStore.getInstance().recordAdPopId(popInfo.id);
                    }
                    return popInfo;
                }
            }
            return popInfo;
        }
        return null;
    }

    public static String getImagePath(Response_40034.PopInfo popInfo){
        // The name is the hash of imgSrc, which may be negative, for example "/temp/-123.dat".
        // Both the download and PopImageDialog's decode use this path.
        return StorageUtils.getFilePath(StringFormatter.format("/temp/%1$s.dat", popInfo.imgSrc.hashCode()));
    }

    public static void markShown() {
        if (popShown) return;
        popShown = true;
    }

    private static boolean hasCoupons() {
        if (couponAction != null && couponAction.effectiveCoupons != null) {
            return !couponAction.effectiveCoupons.isEmpty();
        }
        return false;
    }

    /**
     * A second init keeps an existing latch and its remaining count, but it still starts another
     * waiting task.
     */
    public static void init(MainActivity activity, MainViewModel mainViewModel) {
        PopManager.activityRef = new WeakReference<>(activity);
        PopManager.mainViewModel = mainViewModel;
        if (PopManager.latch == null) {
            PopManager.latch = new CountDownLatch(PopManager.requiredCount);
        }
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                if (getLatch() == null) {
                    return;
                }
                try {
                    // Blocks a worker until both signals arrive or reset counts the latch to zero.
                    getLatch().await();
                    onCountdownDone();
                } catch (InterruptedException e) {
                    Logger.logException(e);
                    // 线程被中断时不触发后续逻辑
                }
            }
        });
    }

    /**
     * 刷新 MainViewModel
     */
    private static void refreshMainViewModel() {

        // The refresh runs only while MainActivity is still referenced and reports
        // isNotWelfareTab.
        if (activityRef != null && activityRef.get() != null && activityRef.get().isNotWelfareTab()) {
            MainViewModel vm = mainViewModel;
            if (vm != null) {
                vm.refresh();
            }
        }
    }

    /**
     * Returns true only when an image pop-up was showing and has now been dismissed.
     */
    public static boolean dismissCurrentPopup() {
        if(currentPopup!=null && currentPopup.isShowing()){
            currentPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 重置状态
     */
    public static void reset() {
        popLoaded = false;
        mainViewModel = null;
        response = null;
        // The field is cleared first and then the old latch is counted to zero, waking the task
        // started in init; because mainViewModel is already null, that task's refresh does
        // nothing.
        CountDownLatch pending = latch;
        latch = null;
        if (pending != null) {
            while (pending.getCount() > 0) {
                pending.countDown();
            }
        }
        currentPopup = null;   // 清除当前弹窗
    }

    /**
     * 设置 couponAction
     */
    public static void setCouponAction(Action_500371 action) {
        // Counts down even when action is null, since the wait is only for the call, not for
        // coupons.
        couponAction = action;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * 设置弹窗消失监听
     */
    public static void setDismissListener(DismissListener listener) {
        dismissListener=listener;
    }

    /**
     * 准备 Popup 数据并触发下载
     */
    public static void preparePopup(final Activity activity,final Response_40034 data) {
        response = data;
        // A null or empty response still signals the latch, so the waiting task is not held by a
        // response with nothing to show.
        if (data == null || data.popInfoList == null || data.popInfoList.isEmpty()) {
            if (latch != null) {
                latch.countDown();
            }
            return;
        }
        // isCount is false so preparing the image does not use up an ad's daily slot; only showing
        // does.
        final Response_40034.PopInfo info = selectPopInfo(response.popInfoList,false);
        if(info==null||TextUtils.isEmpty(info.imgSrc)){
            if (latch != null) {
                latch.countDown();
            }
            return;
        }

        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                String toDown=getImagePath(info);
                String destPath = CommonUtils.removeIllegalFileChars(toDown);
                File file= null;
                if(!TextUtils.isEmpty(destPath)){
                    file=new File(destPath);
                }

                // The download is skipped when the file is already cached, and it is synchronous,
                // so the countdown below comes after it returns.
                if(!TextUtils.isEmpty(destPath)&&!file.exists()){
                        HttpHelper.Companion.getInstance().newBuilder().
                                setDataClass(String.class).
                                setUrl(info.imgSrc).
                                setFilePath(destPath).setResume(true).setSyncRequest(true).download();
                }
                if (latch != null) {
                    latch.countDown();
                }
            }
        });

    }

    /**
     * 根据条件尝试显示弹窗
     */
    public static void showPopupIfNeeded(Activity activity) {

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // 防沉迷模式不进行弹窗
        final UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.isEnableTeenMode()) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }
        final boolean couponsDate=canShowCoupon();
        if (response != null) {
            boolean hasPopInfo = response.popInfoList != null && !response.popInfoList.isEmpty();
            // Pop-ups are allowed while fewer than two have been shown today, or always when no
            // coupon can be shown. Example: with a count of 2 and coupons available, both the
            // image and charge branches are skipped and the coupon popup is shown.
            if (PreferenceStore.getInstance().getAdPopCountToday() < 2 || !couponsDate) {
                if (hasPopInfo) {
                    final Response_40034.PopInfo info = getFirstPopInfo(response.popInfoList);
                    // When every entry is an ad already shown today, info is null; the charge
                    // branch also needs an empty list, so control falls to the coupon check.
                    if(info!=null){
                        hasPopup = true;
                        PopImageDialog imgPop = new PopImageDialog(activity) {
                            @Override
                            protected void onPopupDismissed() {
                                super.onPopupDismissed();
                                setCurrentPopup(null);
                                if (getDismissListener() != null) {
                                    getDismissListener().onDismiss();
                                }
                            }

                        };
                        currentPopup = imgPop;
                        // show comes first because showPopInfo reads the content view and may
                        // dismiss at once.
                        imgPop.show();
                        imgPop.showPopInfo(info);
                        // Counted as soon as the dialog is shown, even if it later closes for a
                        // missing image.
                        PreferenceStore.getInstance().incrementAdPopCount();
                        return;
                    }
                }

                if (!hasPopInfo && !TextUtils.isEmpty(response.chargeNdaction)) {
                    UrlActionDispatcher.openUrlWithHandler(activity, response.chargeNdaction, new NdActionHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (getDismissListener() != null) {
                                getDismissListener().onDismiss();
                            }
                        }
                    });
                    PreferenceStore.getInstance().incrementAdPopCount();
                    return;
                }
            }
        } else {
            // With no response at all, today's record of shown ad ids is cleared.
            PreferenceStore.getInstance().clearAdPopIds();
        }
        if (couponsDate == true && hasCoupons()==true){
            hasPopup = true;
            RechargePopup couponPopup = new RechargePopup(activity) {
                @Override
                protected void onPopupDismissed() {
                    super.onPopupDismissed();
                    if (getDismissListener() != null) {
                        getDismissListener().onDismiss();
                    }
                }
            };
            couponPopup.show();
            ArrayList<CouponInfo> coupons = new ArrayList<>();
            for (CouponsData c : couponAction.effectiveCoupons) {
                CouponInfo info = new CouponInfo();
                info.coupon = c;
                coupons.add(info);
            }
            couponPopup.setRechargeItems(coupons);

            // Marking today makes canShowCoupon false for the rest of the day; maxId from the
            // coupon action is stored alongside.
            PreferenceStore.getInstance().setCouponDate();
            PreferenceStore.getInstance().setCouponMax(couponAction.maxId);
        } else {
            // Nothing was shown, so the listener is told directly and the caller is not left
            // waiting.
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * 在 Popup 关闭时触发刷新
     */
    public static void onPopupClosed() {
        // Once any pop-up has been shown, closing it does not trigger this refresh.
        if (hasPopup == true) {
            return;
        }
        refreshMainViewModel();
    }
}
