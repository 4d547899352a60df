/*
 * Serializable VIP purchase page data. It holds three lists of the same charge item type (vip
 * items, items and upgrade items), titles, rules, user VIP info, button purchase flags, upgrade
 * info, and the last purchase id, token and pay source. The only logic is canUpSvip, which checks
 * the upgrade list.
 */
package com.tormelin.beandata.vip;

import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.beandata.response.ChargeItemOther;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_10301 implements Serializable {
    /**
     * Charge item: titles, an int corner flag, needed and original money as ints, a tip, welfare
     * text, an item id, a shop item string and a list of ChargeItemOther.
     */
    public static class Response_10301_ChargeItem implements Serializable {
        public String title;
        public String subTitle;
        public int showCorner;
        public int needMoney;
        public int originMoney;
        public String tip;
        public String itemWelfare;
        public String itemId;
        public String shopItem;
        public ArrayList<ChargeItemOther> allItemIdList;
    }
    public static class Response_10301_UserVipInfo implements Serializable {
        public String nick;
        public boolean isVipOrSvip;
        public String headImg;
        public String toVipUrl;
        public String vipEndDate;
        public String svipEndDate;
        public String noVipRemark;
    }
    public static class VipUpSvip implements Serializable {
        public String vipEndDay;
        public String svipEndDay;
        public String vipUpMonth;
        public String vipEndTime;
        public String svipEndTime;
        public String svipWebUrl;
    }
    /**
     * vipItems, items and upVipItems share one element type, so the same item can be rendered in
     * any of the three lists.
     */
    public ArrayList<Response_10301.Response_10301_ChargeItem> vipItems;
    public ArrayList<Response_10301.Response_10301_ChargeItem> items;

    /**
     * Accessor for items only. The other two lists are read as fields.
     */
    public ArrayList<Response_10301.Response_10301_ChargeItem> getItems() {
        return items;
    }
    public String vipTitle;
    public String svipTitle;
    public ArrayList<Response_1030.Response_1030_Rule> rules;
    public Response_10301.Response_10301_UserVipInfo userVipInfo;
    /**
     * Three booleans on whether svip, vip and the upgrade have been bought.
     */
    public static class VipBtn implements Serializable {
        public boolean svipIsBuy;
        public boolean vipIsBuy;
        public boolean upSvipIsBuy;
    }
    public Response_10301.VipBtn vipBtnInfo;
    public String lastBuyItemId;
    public String lastBuyToken;
    public String paySource;
    public Response_10301.VipUpSvip vipUpSvipInfo;
    public ArrayList<Response_10301.Response_10301_ChargeItem> upVipItems;

    /**
     * A VIP can move up to SVIP when the server offers upgrade items.
     */
    public boolean canUpSvip() {
        // Checks for null before calling isEmpty, so a missing list and an empty list both give
        // false. Only a list with at least one upgrade item gives true.
        return upVipItems != null && !upVipItems.isEmpty();
    }
}
