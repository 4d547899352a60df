package com.tormelin.beandata.readend;

import java.io.Serializable;

public class Response_400265 implements Serializable {
    public boolean isShow;
    public com.tormelin.bookread.text.scorechapter.TagChargeInfoDto tagChargeInfo;
    public boolean hasBuyNow;
}
