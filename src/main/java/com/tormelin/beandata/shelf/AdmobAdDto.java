package com.tormelin.beandata.shelf;

import java.io.Serializable;

/**
 * One ad unit of the bookshelf ad slot.
 */
public class AdmobAdDto implements Serializable {
    public int adType;
    public int adShowType;
    public String unitID;
    public String toponsceneid;
}
