/*
 * Data of one half-screen panel row, wrapped by HalfScreenModel: button, status, speed text, ad
 * offer, exclusive gift and the multi-buy option list.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class HalfScreenInfo implements Serializable {
    public HalfScreenBtnStyle halfScreenBtn;
    public HalfScreenStatus statusInfo;
    public SpeedDescriptionInfo speedDescription;
    public AdmobAdDto20018 admobAd;
    public ChapterExclusivelyGiftResponse chapterExclusivelyGiftResponse;
    public ArrayList<MulityWMLInfo> pandaMulityWMLInfoList;
}
