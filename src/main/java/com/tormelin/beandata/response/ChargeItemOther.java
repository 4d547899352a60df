/*
 * One entry of an item-id list such as ChargeBonus.allItemIdList: code, store item id, hide flag,
 * titles and price floats, corner mark, seal, tip and the ThirdPayInfo toPayInfo, all public
 * fields with no logic.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class ChargeItemOther implements Serializable {
    public int code;
    public String itemId;
    public boolean isHide;
    public int id;
    public String extStr;
    public String tipStr;
    public boolean tipNewStyle;
    public ThirdSealVo thirdSeal;
    public String title;
    public int priceTitleFloat;
    public String originalTitle;
    public String originalTitleFloat;
    public String cornerMark;
    public ThirdPayInfo toPayInfo;
    public String atOnceGetMoneyStr;
    public String avgPriceForDayStr;
    public int chargeType;
    public boolean toPayReport;
    public String percentage;
    public int shopPayType;
    public String btnText;
    public String subTitle;
    public int priceFloat;
    public boolean subTitleIsPrice;
    public String localizedSubTitle;
}
