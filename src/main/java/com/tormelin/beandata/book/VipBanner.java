/*
 * Serializable banner: a VIP flag, three title strings and an action string.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class VipBanner implements Serializable {
    public boolean isVip;
    public String title;
    public String ndaction;
    public String subTitle;
    public String underTitle;
}
