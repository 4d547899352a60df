/*
 * One day entry: day and task texts, a button name, a link, int showType and id, an isToday flag
 * and a list of WelfareInfoList items.
 */
package com.tormelin.beandata.newwelfare;

import java.util.ArrayList;
import java.io.Serializable;

public class DayTaskContentInfo implements Serializable {
    public boolean isToday;
    public String linkUrl;
    public int showType;
    public int id;
    public String dayTitle;
    public String dayLabel;
    public String daySubTitle;
    public String taskTitle;
    public String btnName;
    public String taskToComplete;
    public ArrayList<WelfareInfoList> welfareInfoList;
    public String endTip;
}
