/*
 * One user line: headImg, nick and rewardAmount as a string.
 */
package com.tormelin.beandata.readend;

import java.io.Serializable;

public class TodayBookUserReward implements Serializable {
    public String headImg;
    public String nick;
    public String rewardAmount;
}
