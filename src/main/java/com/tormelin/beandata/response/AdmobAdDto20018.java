/*
 * Holds one ad or browse-task offer, as HalfScreenInfo.admobAd carries it: unit id, watch counts,
 * title lines, link, browse timings and tracking text; isBrowseTask looks only at showType.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class AdmobAdDto20018 implements Serializable {
    public String unitID;
    public int adType;
    public int adShowType;
    public int maxWatchNum;
    public int currentWatchNum;
    public int showType;
    public String titleFirstLine;
    public String ndactionLink;
    public boolean watchable;
    public String titleSecondLine;
    public int id;
    public int awardType;
    public int browsingSeconds;
    public int guideSeconds;
    public String browsingText;
    public String extraParam;
    public String sensorsData;
    public String fireFlyTaskInfo;

    /**
     * Show types 3 and 5 are browse tasks; 5 shows in the pop style.
     */
    public boolean isBrowseTask() {
        // Any other showType, including the 0 of an unset field, gives false.
        return showType == 3 || showType == 5;
    }
}
