package com.tormelin.content.response;

import java.io.Serializable;

/**
 * The follow-up offer shown after a chapter was unlocked by an ad.
 */
public class HalfScreenExtraAdPopVo implements Serializable {
    public String title;
    public String subTitle;
    public String content;
    public String btnText;
    public String tip;
    public String btnNdaction;
    /**
     * 1 is the plain ad pop; 3 and 5 are browse tasks, 5 in the pop style.
     */
    public int popType;
    public int browsingSeconds;
    public String extraParam;
    public String sensorsData;
    public String fireFlyTaskInfo;

    public boolean isBrowseTask() {
        return popType == 3 || popType == 5;
    }
}
