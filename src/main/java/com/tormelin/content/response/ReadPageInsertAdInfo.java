/*
 * Insert-ad settings for the reading page: two ad lists, a remove-ad entry, a position id, an id,
 * everyNum and chapterType.
 */
package com.tormelin.content.response;

import java.util.ArrayList;
import java.io.Serializable;

public class ReadPageInsertAdInfo implements Serializable {
    public ArrayList<AdmobAdDto> admobAdList;
    public DelAdInfo readPageInsertDelAd;
    public int readPageInsertAdPositionId;
    public int id;
    public int everyNum;
    public int chapterType;
    public ArrayList<AdmobAdDto> admobAdDList;
}
