package com.tormelin.beandata;

import java.io.Serializable;

/**
 * The activity tab shown beside the main tabs.
 */
public class TabRecommendDto implements Serializable {
    public String img;
    public String href;
    public String sensorsData;
    public long utcDateTimeStamp;
}
