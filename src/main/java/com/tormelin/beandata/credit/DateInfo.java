/*
 * One dated entry with an int count, an int stat and two flags, isToday and hasLottery.
 */
package com.tormelin.beandata.credit;

import java.io.Serializable;

public class DateInfo implements Serializable {
    public String date;
    public int jiFenNum;
    public int stat;
    public boolean isToday;
    public boolean hasLottery;
}
