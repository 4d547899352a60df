/*
 * One ranked fan: rank and fansValue as ints, the rest as image and name strings.
 */
package com.tormelin.beandata.fans;

import java.io.Serializable;

public class FansRankResponse implements Serializable {
    public String headImg;
    public String headFrameImg;
    public int rank;
    public String nick;
    public String fansLevelImg;
    public int fansValue;
}
