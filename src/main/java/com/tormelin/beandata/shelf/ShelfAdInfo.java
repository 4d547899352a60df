/*
 * Serializable ad layout settings for the shelf: a position index, an every-count, a maximum, a
 * delete-ad URL and flag, an ad position id and the AdmobAdDto list.
 */
package com.tormelin.beandata.shelf;

import java.util.ArrayList;
import java.io.Serializable;

public class ShelfAdInfo implements Serializable {
    public int positionIndex;
    public int everyNum;
    public String delAdUrl;
    public int maxNum;
    public ArrayList<AdmobAdDto> admobAdList;
    public int shelfAdInfoAdPositionId;
    public boolean isShowDelAd;
}
