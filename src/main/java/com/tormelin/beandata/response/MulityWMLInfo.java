/*
 * A buy option in HalfScreenInfo.pandaMulityWMLInfoList: link, labels, coin prices and flags.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class MulityWMLInfo implements Serializable {
    public String href;
    public String name;
    public boolean isDefault;
    public String trackPosition;
    public String autoID;
    public String chargeUrl;
    public String value;
    public String discount;
    public int coin;
    public int origin_Coin;
    public int batchBuyStatus;
    public String subTitle;
    public String btnTextFirstLine;
    public String btnTextSecondText;
    public int isHot;

    /**
     * An entry can be bought when it carries its purchase link.
     */
    public boolean isEnable() {
        // TextUtils.isEmpty is true for null or a zero-length string, so null or "" disables the
        // entry while any other text, even a space, enables it.
        return !android.text.TextUtils.isEmpty(href);
    }
}
