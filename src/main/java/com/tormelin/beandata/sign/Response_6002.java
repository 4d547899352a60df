/*
 * Serializable sign calendar: a list of SignItem days and an overall hasSigned flag. Each day
 * carries gift, JiFen and money amounts in groups of base, sign card, extra and total.
 */
package com.tormelin.beandata.sign;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_6002 implements Serializable {
    public static class SignItem implements Serializable {
        public boolean isToday;
        public int dayFlag;
        public int gainGift;
        public int signCardGainGift;
        public int gainJiFen;
        public int signCardGainJiFen;
        public int gainMoney;
        public int signCardGainMoney;
        public boolean isLastDay;
        public boolean hasSigned;
        public int extGainJiFen;
        public int totalGainJiFen;
        public int extGainMoney;
        public int totalGainMoney;
        public int extGainGift;
        public int totalGainGift;
        public String title;

        /**
         * Only the three total fields have setters; all other fields are set directly. These
         * setters store the value given and derive nothing from the base, sign card or extra
         * amounts, so whoever sets a total is responsible for keeping it consistent with them.
         */
        public void setTotalGainGift(int totalGainGift) {
            this.totalGainGift = totalGainGift;
        }

        public void setTotalGainJiFen(int totalGainJiFen) {
            this.totalGainJiFen = totalGainJiFen;
        }

        public void setTotalGainMoney(int totalGainMoney) {
            this.totalGainMoney = totalGainMoney;
        }
    }
    public ArrayList<Response_6002.SignItem> items;
    public boolean hasSigned;
}
