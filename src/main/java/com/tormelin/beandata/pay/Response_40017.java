/*
 * Pairs the pageinfo of type BaseNdData.Pagination with the content list of RewardLog lines for
 * that page.
 */
package com.tormelin.beandata.pay;

import com.tormelin.beandata.base.BaseNdData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer 40017: one page of the user's reward (tip) records.
 */
public class Response_40017 implements Serializable {
    public BaseNdData.Pagination pageinfo;
    public ArrayList<RewardLog> content;

    /**
     * rewardNum and addTime are text, not numbers or dates.
     */
    public static class RewardLog implements Serializable {
        public String resName;
        public String rewardNum;
        public String addTime;
        public String actionUrl;
    }
}
