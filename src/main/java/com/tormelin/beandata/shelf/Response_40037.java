/*
 * Serializable holder of a list of PositionAd entries.
 */
package com.tormelin.beandata.shelf;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_40037 implements Serializable {
    public ArrayList<PositionAd> positionAds;
}
