/*
 * Static helpers that build the rounded backgrounds used by pay views, choosing colors by the
 * ReadSettings day or night mode. They also start an SVIP recharge flow. startDefaultRecharge
 * fixes the HALF_SCREEN_D channel and calls startRecharge. startRecharge logs an analytics event,
 * resets PayParameterData.tempPageSource and delegates to RechargePayHelper.startSvipRecharge with
 * the activity found from the view.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.shop.ShopItems;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;

import java.util.Observer;

/**
 * Description: 充值逻辑工具类
 */
public class RechargeItemUtil {

    // 创建遮罩背景Drawable
    public static Drawable createNightMaskBackground(Context context, int radius) {
        // Day mode uses black at 6% alpha, and night mode uses a fixed color string.
        return DrawableUtils.createRoundRectWithStroke(context, ReadSettings.getInstance().isDayMode() ? ColorUtils.withAlpha(0xFF000000, 0.06f) : Color.parseColor("#cc5c5c5c"), 0, 0, radius);
    }

    // 创建遮罩半透明白色Drawable
    public static Drawable createWhiteOverlayBackground(Context context, int radius) {
        // The white overlay is 80% opaque in day mode and 10% in night mode.
        return DrawableUtils.createRoundRectWithStroke(context,
                ColorUtils.withAlpha(0xFFFFFFFF, ReadSettings.getInstance().isDayMode() ? 0.8f : 0.1f), 0, 0, radius);
    }

    // 创建遮罩半透明白色Drawable
    public static Drawable createWhiteOverlayCornerBackground(Context context, float[] radius) {
        // Uses the same colors as createWhiteOverlayBackground but passes per-corner radii instead
        // of one radius.
        return DrawableUtils.createCornerRect(context,
                ColorUtils.withAlpha(0xFFFFFFFF, ReadSettings.getInstance().isDayMode() ? 0.8f : 0.1f), 0, 0,
                radius);
    }

    public static Drawable createRedTopCornerBackground(Context context, int radius) {
        // The fill comes from one day color and one night color. The radius array is built from
        // the single radius argument.
        return DrawableUtils.createCornerRect(context, Color.parseColor(ReadSettings.getInstance().isDayMode() ? "#ff2e43" : "#621017"), 0, 0, new float[]{
                radius, radius, 0, 0, radius, radius, 0, 0
        });
    }

    // 启动充值
    public static void startRecharge(View view, BookChapterInfo chapter, StoreSvipDto shopItem,
                                      AnalyticsConstants.ChannelInfo channel,
                                      ThirdPayInfo thirdPayInfo,
                                      String fromWhere,
                                      int type,
                                      Observer listener) {

        AnalyticsApiProvider.getInstance().logEvent("ClickNewRechargeItem");
        // The activity is resolved from the view and handed to the SVIP recharge helper.
        Activity activity = ActivityUtils.getActivity(view);
        ShopItems.isVipText(shopItem.shopItem);
        // This static field is written before startSvipRecharge, so that call sees the reset
        // value.
        PayParameterData.tempPageSource = "none";

        RechargePayHelper.startSvipRecharge(activity, shopItem, thirdPayInfo, fromWhere, channel);
    }

    public static void startDefaultRecharge(View view, BookChapterInfo chapter, StoreSvipDto shopItem,
                                            ThirdPayInfo thirdPayInfo,
                                            String fromWhere,
                                            int type,
                                            Observer listener) {
        // Fixes the channel to HALF_SCREEN_D and passes every other argument through unchanged.
        startRecharge(view, chapter, shopItem, AnalyticsConstants.HALF_SCREEN_D, thirdPayInfo, fromWhere, type, listener);
    }

    private static void handleActivity(Activity activity) {
    }
}
