/*
 * Turns a "chargealert" action into a recharge pop-up dialog. The "type" parameter selects one of
 * three JSON shapes for the "data" parameter. fastjson parses that data into the matching bean,
 * and a RechargeInfo factory method converts the bean. The dialog is shown on the current
 * AppCompatActivity only when that conversion yields a non-null RechargeInfo. A null entity, a
 * missing parameter or an unknown type does nothing and still returns 0.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.response.charge.ChargeAlertBundleData;
import com.tormelin.beandata.response.charge.ChargeAlertCoinData;
import com.tormelin.beandata.response.charge.ChargeAlertVipData;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.frameutil.ActivityUtils;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.recharge.RechargeInfo;
import com.tormelin.recharge.RechargePopDialog;

public class ChargeAlertNdAction extends NdAction{
    /**
     * Codes compared against the "type" parameter: "1" is coin data, "2" is bundle data and "3" is
     * VIP data. Any other value, for example "4", matches no case, so rechargeInfo stays null and
     * no dialog appears.
     */
    public static final String TYPE_COIN = "1";
    public static final String TYPE_BUNDLE = "2";
    public static final String TYPE_VIP = "3";

    @Override
    public String getActionType() {
        return "chargealert";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        if (entity != null) {
            String dataJson = entity.getParam("data");
            String type = entity.getParam("type");
            String pageSource = entity.getTrackPosition();
            AppCompatActivity appCompatActivity = ActivityUtils.getAppCompatActivity(getActivity());
            RechargeInfo rechargeInfo = null;
            // Both parameters must be non-empty. For example, type=2 with data={...} parses the
            // data as ChargeAlertBundleData, while type=2 with empty data skips parsing entirely.
            if (!TextUtils.isEmpty(dataJson) && !TextUtils.isEmpty(type)) {
                switch (type) {
                    case TYPE_COIN:
                        ChargeAlertCoinData coinData = JSON.parseObject(dataJson, ChargeAlertCoinData.class);
                        rechargeInfo = RechargeInfo.FACTORY.fromCoinData(coinData);
                        break;
                    case TYPE_BUNDLE:
                        ChargeAlertBundleData bundleData = JSON.parseObject(dataJson, ChargeAlertBundleData.class);
                        rechargeInfo = RechargeInfo.FACTORY.fromBundleData(bundleData);
                        break;
                    case TYPE_VIP:
                        ChargeAlertVipData vipData = JSON.parseObject(dataJson, ChargeAlertVipData.class);
                        rechargeInfo = RechargeInfo.FACTORY.fromVipData(vipData);
                        break;
                }
            }
            // Guards both paths that leave rechargeInfo null: a skipped or unmatched switch, and a
            // factory method that returns null.
            if (null != rechargeInfo){
                RechargePopDialog.Companion.show(appCompatActivity, rechargeInfo, RechargeDiscountHelper.shelfDialogPosition, null);
            }
        }
        return 0;
    }
}
