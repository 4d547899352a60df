package com.tormelin.beandata.response;

import java.io.Serializable;

/**
 * A watch-an-ad (or browse-a-page) offer that unlocks chapters.
 */
public class HalfScreenAdUnlockActVo implements Serializable {
    public String title;
    public String content;
    public String btnText;
    public String btnNdaction;
    /**
     * 3 and 5 are browse tasks; 5 shows in the pop style.
     */
    public int popType;
    public int browsingSeconds;
    public int guideSeconds;
    public String browsingText;
    public String extraParam;
    public String sensorsData;
    public String fireFlyTaskInfo;

    public boolean isBrowseTask() {
        return popType == 3 || popType == 5;
    }
}
