/*
 * Serializable task with two title fields, a subtitle and a link.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class VipRewardTask implements Serializable {
    public String _title;
    public String title;

    /**
     * Returns title, never _title.
     */
    public String getTitle() {
        return title;
    }
    public String subTitle;
    public String link;
}
