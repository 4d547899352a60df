/*
 * Holds a list of WelfareInfoList items, one DayTaskCarouselInfo and a list of DayTaskContentInfo
 * entries, between title texts and an endTip.
 */
package com.tormelin.beandata.newwelfare;

import java.util.ArrayList;
import java.io.Serializable;

public class NoviceSecondInfo implements Serializable {
    public String title;
    public String subTitle;
    public ArrayList<WelfareInfoList> welfareInfoList;
    public DayTaskCarouselInfo dayTaskCarouselInfo;
    public String endTip;
    public ArrayList<DayTaskContentInfo> dayTaskContentInfo;
}
