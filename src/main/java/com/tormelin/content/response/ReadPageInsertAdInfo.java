package com.tormelin.content.response;

import java.io.Serializable;

public class ReadPageInsertAdInfo implements Serializable {
    public java.util.ArrayList<AdmobAdDto> admobAdList;
    public com.tormelin.content.response.DelAdInfo readPageInsertDelAd;
    public int readPageInsertAdPositionId;
    public int id;
    public int everyNum;
    public int chapterType;
    public java.util.ArrayList<com.tormelin.content.response.AdmobAdDto> admobAdDList;
}
