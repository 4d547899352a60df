/*
 * Holds one reward page as flat public fields: coin and count ints, string amounts and links, the
 * AnInfo block, and lists of RewardItem, TodayBookUserReward, FansRankResponse and AddMoreDetail
 * entries. Every nested type is static and Serializable, so the lists that hold them can be
 * serialized with the whole answer.
 */
package com.tormelin.beandata.chapterreward;

import com.tormelin.beandata.fans.FansRankResponse;
import com.tormelin.beandata.readend.TodayBookUserReward;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer 40010: the book's reward (tip) page.
 */
public class Response_40010 implements Serializable {
    public int coin;
    public String bookCover;
    public String actionUrl;
    public ArrayList<RewardItem> rewards;
    public ArrayList<TodayBookUserReward> bookUserRewards;
    public AnInfo anInfo;
    /**
     * addMoreCount, addMoreLimit, currentUserRank and teamAddMoreGroupId read 0 when unset.
     */
    public int addMoreCount;
    public int addMoreLimit;
    public String rewardAmount;
    public String addRewardAmount;
    public int currentUserRank;
    public ArrayList<FansRankResponse> topFansRank;
    public ArrayList<AddMoreDetail> addMoreDetail;
    public int teamAddMoreGroupId;

    public static class RewardItem implements Serializable {
        public int reward;
    }

    public static class AnInfo implements Serializable {
        public String anHeadImg;
        public String anNick;
        public String message;
    }

    public static class AddMoreDetail implements Serializable {
        public String ruleStr;
    }
}
