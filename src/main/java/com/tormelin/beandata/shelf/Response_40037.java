package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class Response_40037 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.shelf.PositionAd> positionAds;
}
