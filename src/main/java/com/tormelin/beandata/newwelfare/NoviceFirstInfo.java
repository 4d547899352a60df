/*
 * surplusTime is kept as an int beside the separate surplusTimeStr and surplusTitle strings, with
 * an isGet flag and greeting texts.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class NoviceFirstInfo implements Serializable {
    public String title;
    public String getBtnName;
    public String giftName;
    public String surplusTimeStr;
    public String surplusTitle;
    public String greetings;
    public int surplusTime;
    public boolean isGet;
}
