/*
 * One fan entry with rank and level fields; fansValue here is a String, while FansRankResponse
 * holds it as an int.
 */
package com.tormelin.beandata.fans;

import java.io.Serializable;

public class CurrentUserFans implements Serializable {
    public String headImg;
    public String fansLevelImg;
    public String nick;
    public String fansValue;
    public String nextLevelInfo;
    public int rank;
}
