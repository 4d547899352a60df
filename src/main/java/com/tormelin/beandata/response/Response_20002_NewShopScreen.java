package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_20002_NewShopScreen implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.response.ThirdPayInfo> payInfoList;
    public String paySource;
    public java.util.ArrayList<com.tormelin.beandata.book.VipRights> vipRights;
    public com.tormelin.beandata.shop.RechargeGroupVo zoneInfoGroup;
    public boolean shopEntranceIsShow;
    public java.util.ArrayList<com.tormelin.beandata.shop.RechargeMixingAreaVo> mixingArea;
    public java.util.ArrayList<com.tormelin.beandata.response.SubscribeModule> subscribeModuleList;
    public int subscribeUiStyle;
    public int pageStyle;
    public java.util.ArrayList<com.tormelin.beandata.response.ChargeBonus> chargeBonusList;
    public com.tormelin.beandata.response.StoreSvipDto svipItem;
    public java.util.ArrayList<com.tormelin.beandata.CardInfo> newChargeBonusList;
    public java.util.ArrayList<com.tormelin.beandata.response.ChargeItem_3707> items;
    public String hsCollectInfo;
    public NoDataBtn noDataBtn;
    public static final int PRIORITY_SUB = 0;
    public static final int STYLE_PAGE = 1;

    /**
     * Which part of the page comes first; only the vertical style uses it.
     */
    public int priority;

    public int getPriority() {
        return priority;
    }

    public boolean isVerticalStyle() {
        return pageStyle == STYLE_PAGE;
    }

    public void updateLocalCacheTime() {
        updateLocalCacheTime(System.currentTimeMillis());
    }

    /**
     * Starts the countdowns of every offer on the page from the given time.
     */
    public void updateLocalCacheTime(long time) {
        if (items != null) {
            for (ChargeItem_3707 item : items) {
                item.updateLocal(time);
            }
        }
        if (newChargeBonusList != null) {
            for (com.tormelin.beandata.CardInfo card : newChargeBonusList) {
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
