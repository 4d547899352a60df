/*
 * Serializable outer class with no fields; its nested RewardBookInfo holds a message, an amount, a
 * nickname and a head image.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class BookReward implements Serializable {
    public static class RewardBookInfo implements Serializable {
        public String anMessage;
        public String rewardAmount;
        public String nick;
        public String headImg;
    }
}
