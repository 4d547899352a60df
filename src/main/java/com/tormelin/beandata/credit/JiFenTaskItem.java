/*
 * One task: display strings, a link, an int id, a progress string and two separate flags,
 * hasFinished and hasGetReward.
 */
package com.tormelin.beandata.credit;

import java.io.Serializable;

public class JiFenTaskItem implements Serializable {
    public String name;
    public String description;
    public String imgUrl;
    public boolean hasGetReward;
    public boolean hasFinished;
    public String progress;
    public int id;
    public String link;
}
