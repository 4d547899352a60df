/*
 * Chooses and shows the popup offered when the reader leaves a book, keeping it in either
 * popupWindow or dialogFragment. showReturnPush checks, in order, a buy-now dialog, an ad reward
 * dialog, a recharge dialog, and finally an ExitReadingPopupWindow built from returnPushData or
 * cached 500431 data; each dialog branch returns once it has shown something. The last path holds
 * the activity and listener weakly and posts the final show to the main thread's idle queue,
 * calling onDismiss when no popup exists. dismiss closes and clears both fields so a later call
 * can build a new popup.
 */
package com.tormelin.bookread.text;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.fenberen.pay.base.GoogleRechargeObservable;
import com.tormelin.bookread.text.scorechapter.TagChargeInfoDto;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.read.Response_500431;
import com.tormelin.beandata.readend.Response_400265;
import com.tormelin.beandata.response.HalfScreenAdUnlockActVo;
import com.tormelin.bookread.returnpush.ReturnPushManager;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.rewards.ReturnPushAdRewardDialog;
import com.tormelin.bookread.text.textpanel.BuyNowCallback;
import com.tormelin.bookread.text.textpanel.ChargeBuyNowDialog;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.netprotocol.Response_200186;
import com.tormelin.recharge.RechargeDialogListener;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.recharge.RechargeInfo;
import com.tormelin.recharge.RechargePopDialog;

import java.lang.ref.WeakReference;

public class ReturnPushPopupManager {
    private BottomPopup popupWindow;// 底部弹窗形式

    private BaseDialogFragment dialogFragment;// dialog形式

    /**
     * Set by setReturnPushData; it is used before the cached 500431 data.
     */
    private Response_500431 returnPushData;

    /**
     * A fragment whose Dialog has not been created yet counts as not showing.
     */
    public boolean isShowing2() {
        return (popupWindow != null && popupWindow.isShowing()) || (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing());
    }

    /**
     * Stays true from any dialog branch until dismiss clears the field, whether or not the dialog
     * is still on screen.
     */
    public boolean hasDialog() {
        return dialogFragment != null;
    }

    /**
     * Both fields are nulled even when they were already closed, since the popup path builds a new
     * window only while popupWindow is null.
     */
    public void dismiss(TextViewerActivity activity) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;

        if (dialogFragment != null) {
            dialogFragment.dismissByTag(activity);
        }
        dialogFragment = null;
    }

    public void setReturnPushData(Response_500431 returnPushData) {
        this.returnPushData = returnPushData;
    }

    public void showReturnPush(TextViewerActivity activity, BookChapterInfo chapter, boolean showProgressBar, boolean userEnoughMoney, boolean showRewardForced, ReturnPushManager returnPushManager, ExitReadingPopupWindow.ExitReadingListener callback) {
        // 没获取到召回信息
        if (returnPushManager == null) {
            return;
        }

        Response_400265 contentResponse = returnPushManager.chargeResponse;
        // Without a chargeResponse there is no buy-now and no tag charge info; tagChargeInfo is
        // used only when the response has isShow set.
        boolean hasBuyNow = contentResponse != null && contentResponse.hasBuyNow;
        TagChargeInfoDto tagChargeInfo = contentResponse != null && contentResponse.isShow ? contentResponse.tagChargeInfo : null;
        Response_200186 chargeGuideResponse = returnPushManager.activityResponse;

        // The buy-now branch comes first and needs hasBuyNow, a buyNowBackPop and userEnoughMoney
        // false.
        if (hasBuyNow && chargeGuideResponse != null && chargeGuideResponse.buyNowBackPop != null && !userEnoughMoney) {
            ChargeBuyNowDialog fragment = new ChargeBuyNowDialog();

            BuyNowCallback buyNowCallback = new BuyNowCallback() {
                @Override
                public void onRechargeResult(GoogleRechargeObservable.GoogleResult result) {
                    if (activity != null) {
                        activity.onRechargeResult(result);
                    }
                }

                @Override
                public void onClose() {

                }
            };

            // The updater builds the holder when the dialog is shown under the tag chargeBuyNow;
            // recharge results go to the activity and closing calls onDismiss.
            DialogFragmentHelper.showUpdatedDialog(activity, fragment, new DialogFragmentHelper.DialogFragmentUpdater<ChargeBuyNowDialog>() {
                @Override
                public void update(@NonNull FragmentActivity fragmentActivity, @NonNull ChargeBuyNowDialog chargeBuyNowDialog) {
                    final ChargeBuyNowDialog.ChargeBuyNowHolder buyNowHolder = new ChargeBuyNowDialog.ChargeBuyNowHolder(fragmentActivity);
                    buyNowHolder.setData(chargeGuideResponse.buyNowBackPop);

                    buyNowHolder.setCallBack(buyNowCallback);
                    buyNowHolder.setCloseListener(new ChargeBuyNowDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            callback.onDismiss();
                        }
                    });
                    chargeBuyNowDialog.setViewHolder(buyNowHolder);
                }
            }, "chargeBuyNow");

            // Kept so isShowing2, hasDialog and dismiss can reach the dialog.
            dialogFragment = fragment;
            return;
        }

        // The tag charge branch needs showProgressBar true, userEnoughMoney false and an expired
        // utcDateTimeStamp. The ad unlock wins over the recharge dialog; if neither applies, the
        // code falls through, and because showProgressBar is true no new popup is built.
        if (tagChargeInfo != null && showProgressBar && !userEnoughMoney && DateFormatter.isExpired(tagChargeInfo.utcDateTimeStamp)) {

            HalfScreenAdUnlockActVo adInfo = tagChargeInfo.adUnlockAct;
            if (adInfo != null) {
                this.dialogFragment = ReturnPushAdRewardDialog.show(activity, adInfo, new ReturnPushAdRewardDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        callback.onCancel();
                    }
                });
                return;
            }

            RechargeInfo rechargeInfo = RechargeInfo.FACTORY.fromTagChargeInfo(tagChargeInfo);
            if (rechargeInfo != null) {
                this.dialogFragment = RechargePopDialog.Companion.show(activity, rechargeInfo, RechargeDiscountHelper.returnPushPosition, new RechargeDialogListener() {
                    @Override
                    public void onConfirm() {
                        callback.onRechargeConfirmed();
                        // Confirming reports onRechargeConfirmed and then onRechargeComplete;
                        // closing reports onCancel and then onDismiss.
                        callback.onRechargeComplete();
                    }

                    @Override
                    public void onClose() {
                        callback.onCancel();
                        callback.onDismiss();
                    }
                });
                return;
            }
        }

        // Weak references: if either the activity or the listener has been collected, the runnable
        // returns without showing anything and without calling onDismiss.
        final WeakReference<ExitReadingPopupWindow.ExitReadingListener> listenerRef = new WeakReference<>(callback);
        final WeakReference<TextViewerActivity> activityRef = new WeakReference<>(activity);

        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                TextViewerActivity act = activityRef.get();
                if (act == null) {
                    return;
                }
                ExitReadingPopupWindow.ExitReadingListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                // A popup is built only when none exists and neither showProgressBar nor
                // showRewardForced is set; otherwise an existing popup is shown again, or
                // onDismiss is called.
                if (popupWindow == null && !showProgressBar && !showRewardForced) {
                    // Synchronous cache read from the file keyed by 500431; it runs even when
                    // returnPushData is already set.
                    BaseData<Response_500431> localData = (BaseData<Response_500431>) HttpCacheHelper.INSTANCE.newBuilder().setDataClass(Response_500431.class).setSynchronous(true).setCacheKey(StorageUtils.getWritablePath(String.format("/temp/%1$s.dat", 500431))).getCacheData();

                    Response_500431.ReturnPush returnPush = null;
                    if (returnPushData != null) {
                        returnPush = returnPushData.returnPush;
                    } else if (localData != null && localData.get() != null) {
                        returnPush = localData.get().returnPush;
                    }

                    if (returnPush != null && returnPush.isShow) {
                        try {
                            // Uses chapter.bookId, so chapter must be non-null here; if
                            // construction throws, onDismiss is posted and nothing is shown.
                            popupWindow = new ExitReadingPopupWindow(act, chapter.bookId, returnPush, listener);
                        } catch (Throwable e) {
                            ClickUtils.runOnMainIdle(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDismiss();
                                }
                            });
                            return;
                        }
                    }
                }

                // A finishing or destroyed activity gets neither a popup nor an onDismiss call.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    ClickUtils.runOnMainIdle(new Runnable() {
                        @Override
                        public void run() {
                            // popupWindow is read when the idle task runs, not when it is posted.
                            if (popupWindow != null) {
                                popupWindow.showPopup();
                            } else {
                                listener.onDismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
