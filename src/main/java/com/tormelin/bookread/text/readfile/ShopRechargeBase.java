/*
 * Binds a shop recharge screen response into a pay holder and routes user actions to a
 * RechargeListener. onBind picks the active ThirdPayInfo from the response's list using the static
 * selectedPayIndex and passes it to the onPayInfoBound hook; selectPayItem stores a new index and
 * calls the same hook. bindBundleItem and reportExposure turn a coin bundle cell into listener
 * calls, each notify method adding the pay info from getThirdPayInfo and the pay source of the
 * bound data.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.Response_20002_NewShopScreen;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ShopRechargeBase extends BasePayHolder<Response_20002_NewShopScreen> {

    /**
     * Static, so one selection is shared by every instance and outlives rebinding; -1 means none.
     * onBind falls back to entry 0 for any index outside the list, e.g. index 3 with two entries
     * gives entry 0.
     */
    public static int selectedPayIndex = -1;

    protected boolean wideScreen = false; // 宽屏手机
    protected RechargeListener listener;
    protected CountdownView.CountdownListener<CustomCountDowView> countDownListener;

    public ShopRechargeBase(ViewStub parent, RechargeListener listener) {
        super(parent);

        int[] screenSize = AndroidUtils.getScreenSize();
        // Multiplying by 1.0f forces float division: 2340 / 1080 gives about 2.17 and counts as
        // wide, while 1920 / 1080 gives about 1.78 and does not; integer division would give 2 and
        // 1.
        this.wideScreen = screenSize[1] * 1.0f / screenSize[0] > 1.9F;
        this.listener = listener;
    }

    @Override
    protected void onBind(View container, Response_20002_NewShopScreen rechargeDto20002) {
        // The response must not be null, as its list is read directly.
        ArrayList<ThirdPayInfo> payInfoList = rechargeDto20002.payInfoList;

        ThirdPayInfo payInfo = null;
        // With a null or empty list payInfo stays null, and the hook still runs with null.
        boolean tryMode = payInfoList != null && !payInfoList.isEmpty();
        if (tryMode) {
            if (selectedPayIndex > -1 && selectedPayIndex < payInfoList.size()) {
                payInfo = payInfoList.get(selectedPayIndex);
            } else {
                payInfo = payInfoList.get(0);
            }
        }
        onPayInfoBound(container, rechargeDto20002, payInfo);
    }


    /**
     * Subclass hook; the base does nothing.
     */
    protected void onPayInfoBound(View container, Response_20002_NewShopScreen rechargeDto20002, ThirdPayInfo payInfo) {

    }

    protected void scheduleRefresh() {
        // Only a weak reference reaches the posted task, so a pending post does not keep the
        // holder reachable; if it has been collected when the task runs after 1000 ms, nothing
        // happens.
        final WeakReference<ShopRechargeBase> ref = new WeakReference<>(this);
        UiTasks.postTimedForView(getView(), new Runnable() {
            @Override
            public void run() {
                ShopRechargeBase me = ref.get();
                if (me != null) {
                    me.onComplete2();
                }
            }
        }, 1000);
    }

    protected ThirdPayInfo getThirdPayInfo() {
        // The base supplies no pay info, so every notify call passes null unless a subclass
        // overrides this.
        return null;
    }

    protected void bindBundleItem(PayCoinBundleAdapter.CoinBundleHolder coinBundleHolder) {
        if (coinBundleHolder != null) {
            View rechargeView = coinBundleHolder.getView();
            RechargeMixingAreaVo bundleItem = coinBundleHolder.getData();
            // Sentinels are matched by identity: the blank cell does nothing and either
            // more-charge cell reports a cancel click. For a real item each non-null part fires
            // its own callback, so an item with both a charge item and an svip fires two; vip goes
            // through onSvipClick as well.
            if (bundleItem == PayCoinBundleAdapter.BLANK_ITEM) {

            } else if (bundleItem == PayCoinBundleAdapter.MORE_CHARGE_ITEM || bundleItem == PayCoinBundleAdapter.MORE_CHARGE_CARD_ITEM) {
                notifyCancelClick(rechargeView);
            } else if (bundleItem != null) {
                if (bundleItem.chargeItem != null) { // 充值档位
                    notifyChargeItemClick(rechargeView, bundleItem.chargeItem);
                }
                if (bundleItem.svip != null) { // svip卖点
                    notifySvipClick(rechargeView, bundleItem.svip);
                }

                if (bundleItem.vip != null) { // vip卖点
                    notifySvipClick(rechargeView, bundleItem.vip);
                }

                if (bundleItem.newBonus != null) { // 卡包卖点
                    notifyBonusClick(rechargeView, bundleItem.newBonus);
                }
            }
        }
    }

    protected void reportExposure(PayCoinBundleAdapter.CoinBundleHolder coinBundleHolder) {
        // coinBundleHolder must not be null; null data and the three sentinel cells report
        // nothing.
        RechargeMixingAreaVo rechargeMixingAreaVo = coinBundleHolder.getData();

        if (rechargeMixingAreaVo != null && rechargeMixingAreaVo != PayCoinBundleAdapter.BLANK_ITEM && rechargeMixingAreaVo != PayCoinBundleAdapter.MORE_CHARGE_ITEM && rechargeMixingAreaVo != PayCoinBundleAdapter.MORE_CHARGE_CARD_ITEM) {
            notifyExposure(
                    coinBundleHolder.getView(),
                    rechargeMixingAreaVo.getRechargeSensorsData(),
                    coinBundleHolder.getLeftTime(),
                    AnalyticsConstants.HALF_SCREEN_D.positionId
            );
        }
    }

    /**
     * Does nothing for a null charge item; the pay source falls back to an empty string when no
     * data is bound.
     */
    protected void notifyChargeItemClick(View rechargeView, ChargeItem_3707 chargeItem) {
        if (chargeItem != null) {
            ThirdPayInfo payInfo = getThirdPayInfo();
            if (listener != null) {
                listener.onChargeItemClick(
                        rechargeView,
                        chargeItem,
                        payInfo,
                        data != null ? data.paySource : ""
                );
            }
        }
    }

    /**
     * Unlike the charge and card paths, this fires only when data is bound, since it reads the pay
     * source from getData without a fallback.
     */
    protected void notifySvipClick(View rechargeView, StoreSvipDto storeSvipDto) {
        Response_20002_NewShopScreen holder = getData();
        if (holder != null) {
            ThirdPayInfo payInfo = getThirdPayInfo();
            if (listener != null) {
                listener.onSvipClick(
                        rechargeView,
                        storeSvipDto,
                        payInfo,
                        holder.paySource
                );
            }
        }
    }

    protected void notifyCancelClick(View rechargeView) {
        if (listener != null) {
            listener.onCancelClick(rechargeView);
        }
    }

    protected void notifyBonusClick(View rechargeView, CardInfo cardInfo) {
        ThirdPayInfo payInfo = getThirdPayInfo();
        if (listener != null) {
            listener.onCardClick(
                    rechargeView,
                    cardInfo,
                    payInfo,
                    data != null ? data.paySource : ""
            );
        }
    }

    protected void selectPayItem(ThirdPayInfo tag, int selectPosition) {
        // The index is stored before the data check, so a selection made with no data bound still
        // applies at the next onBind.
        selectedPayIndex = selectPosition;

        Response_20002_NewShopScreen rechargeDto20002 = getData();
        if (rechargeDto20002 == null) {
            return;
        }

        // Rebinds with the given pay info directly instead of looking it up by index.
        onPayInfoBound(view, rechargeDto20002, tag);
    }

    protected void notifyExposure(View chargeItemView, String sensorsData, int leftTime, String moduleId) {
        if (listener != null) {
            listener.onExposure(chargeItemView, sensorsData, leftTime, moduleId);
        }
    }

    public void setCountDownListener(CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onInflated(View container) {

    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it handles,
     * including the two inherited view-state ones.
     */
    public interface RechargeListener extends PageContentView.ViewStateListener {

        @Override
        default void onVisibilityChanged(boolean visibleToUser) {
        }

        @Override
        default void onFinished() {
        }

        default void onTimeTick(long countdownTime) {
        }

        default void onCountdownEnd(long countdownTime) {
        }

        default void onCancelClick(View cancelView) {
        }

        default void onChargeItemClick(View itemView, ChargeItem_3707 chargeItem, ThirdPayInfo payInfo, String paySource) {
        }

        default void onCardClick(View itemView, CardInfo cardInfo, ThirdPayInfo payInfo, String paySource) {
        }

        default void onSvipClick(View itemView, StoreSvipDto storeSvipDto, ThirdPayInfo payInfo, String paySource) {
        }

        default void onBonusClick(View itemView, ChargeBonus newBonus, ThirdPayInfo payInfo, String paySource) {
        }

        default void onChapterPayClick(SvipCardHolder svipCardHolder, ThirdPayInfo payInfo, String paySource) {
        }

        /**
         * @param leftTime 倒计时剩余时间
         */
        default void onExposure(View itemView, String sensorsData, int leftTime, String moduleId) {
        }

        default void onDismiss2() {
        }

        default void onTagsShown(ArrayList<String> tagNames) {
        }

        default void onTagsSelected(ArrayList<String> tagNames) {
        }

        default void onTagsChanged(ArrayList<String> tagNames) {
        }


    }
}
