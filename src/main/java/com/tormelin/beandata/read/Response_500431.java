/*
 * Carries one ReturnPush block, with an int showType and two flags, hasRewardList and isShow.
 */
package com.tormelin.beandata.read;

import java.io.Serializable;

public class Response_500431 implements Serializable {
    public static class ReturnPush implements Serializable {
        public int showType;
        public boolean hasRewardList;
        public boolean isShow;
    }
    /**
     * totalSeconds is a long while needSeconds is an int, so comparing them widens needSeconds to
     * long.
     */
    public static class SpecialTask implements Serializable {
        public int needSeconds;
        public String link;
        public long totalSeconds;
        public int specialTaskStatus;
        public String title;
    }
    public static class ReadTimeTask implements Serializable {
        public String readMin;
        public int taskId;
        public String getPoint;
    }
    public Response_500431.ReturnPush returnPush;
}
