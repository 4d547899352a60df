/*
 * Serializable ad position: its list of Ad entries, show place, seconds value, content URL and
 * position id.
 */
package com.tormelin.beandata.shelf;

import java.util.ArrayList;
import java.io.Serializable;

public class PositionAd implements Serializable {
    public ArrayList<Ad> ads;
    public int showPlace;
    public int releaseSeconds;
    public String contentUrl;
    public int adPositionId;
}
