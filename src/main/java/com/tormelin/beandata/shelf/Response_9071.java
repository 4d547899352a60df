/*
 * Serializable bookshelf extras: a showVideo flag, a video task record, a welfare package record
 * and a CoolingRule. The two nested classes hold only display strings, links and ids, and the
 * outer class refers to them by its own qualified name.
 */
package com.tormelin.beandata.shelf;

import com.tormelin.beandata.CoolingRule;
import java.io.Serializable;

public class Response_9071 implements Serializable {
    /**
     * Task record for the video button: a link, whether the reward was taken, button and points
     * texts, and an int task id.
     */
    public static class WatchVideoItem implements Serializable {
        public String link;
        public boolean hasGetReward;
        public String watchReceiveButton;
        public String canReceivePoints;
        public String bookshelfWatchAd;
        public String notReceivePoints;
        public int taskId;
    }
    /**
     * Welfare package texts: a total string, a bonus proportion, an action string and a sensors
     * data string.
     */
    public static class ShelfBundle implements Serializable {
        public String totalStr;
        public String bonusProportion;
        public String ndaction;
        public String sensorsData;
    }
    public boolean showVideo;
    public Response_9071.WatchVideoItem videoTaskInfo;
    public Response_9071.ShelfBundle welfarePackageInfo;
    public CoolingRule coolingRule;
}
