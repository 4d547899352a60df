package com.tormelin.content.response;

import java.io.Serializable;

/**
 * The browse task offered on the third half-screen page.
 */
public class HalfScreenUnlockPopVo implements Serializable {
    public String browsingText;
    public int currentWatchNum;
    public int maxWatchNum;
    public String ndactionLink;
    public int browsingSeconds;
    public String extraParam;
    public String sensorsData;
    public int adsType;
    public String fireFlyTaskInfo;
}
