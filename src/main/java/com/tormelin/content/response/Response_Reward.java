package com.tormelin.content.response;

import com.tormelin.beandata.response.HalfScreenAdUnlockActVo;

import java.io.Serializable;

/**
 * The outcome of an ad or browse reward: what was unlocked and the offer that follows.
 */
public class Response_Reward implements Serializable {
    /**
     * 1 when chapters were unlocked.
     */
    public int rewardType;
    /**
     * The unlocked chapter ids, joined by ','.
     */
    public String rewardChapterIds;
    public HalfScreenExtraAdPopVo extraAdPop;
    public HalfScreenAdUnlockActVo adUnlockAct;
    public HalfScreenUnlockPopVo unlockPop;
}
