/*
 * Texts and links for a half-screen unlock button; prices are strings, and isDiscount is a
 * separate flag.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class HalfScreenBtnStyle implements Serializable {
    public String title;
    public String price;
    public String unLockStr;
    public String originalPrice;
    public String discount;
    public boolean isDiscount;
    public String remark;
    public String link;
    public String href;
}
