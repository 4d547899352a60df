package com.tormelin.content.response;

import com.tormelin.beandata.TabRecommendDto;
import com.tormelin.beandata.base.CacheTimeData;

/**
 * Answer 160: the activity tab and whether it shows.
 */
public class TabRecommendResponse extends CacheTimeData {
    public boolean isShow;
    public TabRecommendDto tabInfo;
}
