/*
 * One task step: id, finished and reward flags, points given and value needed.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class Video3TaskDetail implements Serializable {
    public boolean hasGetReward;
    public boolean hasFinished;
    public int id;
    public boolean showGet;
    public int getJiFen;
    public int needValue;
}
