package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class PositionAd implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.shelf.Ad> ads;
    public int showPlace;
    public int releaseSeconds;
    public String contentUrl;
    public int adPositionId;
}
