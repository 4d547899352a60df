/*
 * Shop page data: pay options, VIP rights, a recharge zone group, mixing areas, subscribe modules,
 * bonus cards, an SVIP item and coin items. isVerticalStyle and isPageStyle compare two style ints
 * with STYLE_PAGE, and updateLocalCacheTime hands one clock time to the page's timed parts.
 */
package com.tormelin.beandata.response;

import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.book.VipRights;
import com.tormelin.beandata.shop.RechargeGroupVo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_20002_NewShopScreen implements Serializable {
    public ArrayList<ThirdPayInfo> payInfoList;
    public String paySource;
    public ArrayList<VipRights> vipRights;
    public RechargeGroupVo zoneInfoGroup;
    public boolean shopEntranceIsShow;
    public ArrayList<RechargeMixingAreaVo> mixingArea;
    public ArrayList<SubscribeModule> subscribeModuleList;
    public int subscribeUiStyle;
    public int pageStyle;
    public ArrayList<ChargeBonus> chargeBonusList;
    public StoreSvipDto svipItem;
    public ArrayList<CardInfo> newChargeBonusList;
    public ArrayList<ChargeItem_3707> items;
    public String hsCollectInfo;
    public NoDataBtn noDataBtn;
    /**
     * An unset priority is 0, the same as PRIORITY_SUB.
     */
    public static final int PRIORITY_SUB = 0;
    public static final int STYLE_PAGE = 1;

    /**
     * Which part of the page comes first; only the vertical style uses it.
     */
    public int priority;

    public int getPriority() {
        return priority;
    }

    /**
     * True only for pageStyle 1; 0, the unset value, or 2 gives false.
     */
    public boolean isVerticalStyle() {
        return pageStyle == STYLE_PAGE;
    }

    /** Whether the subscribe modules show as swiped pages rather than a list. */
    public boolean isPageStyle() {
        return subscribeUiStyle == STYLE_PAGE;
    }

    /**
     * Reads System.currentTimeMillis once, so every part gets the same moment.
     */
    public void updateLocalCacheTime() {
        updateLocalCacheTime(System.currentTimeMillis());
    }

    /**
     * Starts the countdowns of every offer on the page from the given time.
     */
    public void updateLocalCacheTime(long time) {
        // Null lists and a null svipItem or zoneInfoGroup are skipped, but list elements are not
        // checked, so each must be non-null. Only these four parts receive the time.
        if (items != null) {
            for (ChargeItem_3707 item : items) {
                item.updateLocal(time);
            }
        }
        if (newChargeBonusList != null) {
            for (CardInfo card : newChargeBonusList) {
                card.updateLocal(time);
            }
        }
        if (svipItem != null) {
            svipItem.updateLocal(time);
        }
        if (zoneInfoGroup != null) {
            zoneInfoGroup.updateLocal(time);
        }
    }

    public static class NoDataBtn implements java.io.Serializable {
        public String title;
        public String link;
    }
}
