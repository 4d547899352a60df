/*
 * Holds static recharge handlers for the pay panels. A click on a new recharge item logs the
 * ClickNewRechargeItem analytics event and then starts a card recharge for the given card and pay
 * info from the activity that hosts the clicked view.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;

public final class RechargeActions {

    public static void onNewRechargeItemClick(
            ShopRechargeBase.RechargeListener listener, View itemView,
            CardInfo newChargeBonus, ThirdPayInfo thirdPayInfo,
            String paySource
    ) {
        AnalyticsApiProvider.getApi().logEvent("ClickNewRechargeItem");
        // The activity is resolved from itemView, and HALF_SCREEN_D is passed as the source
        // position.
        RechargePayHelper.startCardRecharge(
                ActivityUtils.getActivity(itemView),
                newChargeBonus,
                thirdPayInfo,
                paySource,
                AnalyticsConstants.HALF_SCREEN_D
        );
    }

    public static void onChapterPayExposed(ShopRechargeBase.RechargeListener listener, SvipCardHolder svipCardHolder, ThirdPayInfo payInfo, String paySource) {
    }

    public static void onCountdownEnd(ShopRechargeBase.RechargeListener listener, long countdownTime) {
    }

    public static void onTimeTick(ShopRechargeBase.RechargeListener listener, long countdownTime){
    }
}
