/*
 * Holds the charge item, svip and vip offers, card info, title and payment details, and keeps the
 * activity timers of the offers current. updateActivityLocalTime passes one time value to
 * updateLocal on each present offer as an ActiveData, and updateRefreshData replaces those offers
 * with ones from a refreshed recommendation.
 */
package com.tormelin.bookread.text.scorechapter;

import com.tormelin.beandata.readend.ReturnRecommend400265;
import com.tormelin.beandata.response.active.ActiveData;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.HalfScreenAdUnlockActVo;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;

import java.io.Serializable;
import java.util.List;

public class TagChargeInfoDto implements Serializable {
    public ChargeItem_3707 chargeItem;
    public StoreSvipDto svipItem;
    public StoreSvipDto vipItem;
    public CardInfo cardInfo;
    public String title;
    public boolean thirdNewStyle;
    public String thirdSensorsData;
    public HalfScreenAdUnlockActVo adUnlockAct;

    /**
     * 来源
     */
    public String paySource;

    /**
     * Reset to 0 by updateRefreshData whenever the offers are replaced.
     */
    public long utcDateTimeStamp;//起始时间戳

    /**
     * 支付相关
     */
    public String trackPosition;

    /**
     * 支付List
     */
    public List<ThirdPayInfo> payInfoList;

    /**
     * Uses the current wall-clock time in milliseconds as the value handed to every non-null
     * offer.
     */
    public void updateActivityLocalTime() {
        updateActivityLocalTime(System.currentTimeMillis());
    }

    /**
     * Only chargeItem, cardInfo and svipItem are updated, each skipped when null, so any subset of
     * them may be present.
     */
    public void updateActivityLocalTime(long fileLastModifyTime) {
        ActiveData chargeItem = this.chargeItem;
        if (chargeItem != null) {
            chargeItem.updateLocal(fileLastModifyTime);
        }

        ActiveData cardInfo = this.cardInfo;
        if (cardInfo != null) {
            cardInfo.updateLocal(fileLastModifyTime);
        }

        ActiveData svipItem = this.svipItem;
        if (svipItem != null) {
            svipItem.updateLocal(fileLastModifyTime);
        }
    }

    /**
     * A null argument clears all three offers instead of keeping the old ones, while vipItem,
     * title and the payment fields keep their current values.
     */
    public void updateRefreshData(ReturnRecommend400265 returnRecommend400265) {
        chargeItem = null == returnRecommend400265 ? null : returnRecommend400265.chargeItem;
        svipItem = null == returnRecommend400265 ? null : returnRecommend400265.svipItem;
        cardInfo = null == returnRecommend400265 ? null : returnRecommend400265.cardInfo;
        utcDateTimeStamp = 0;
    }
}
