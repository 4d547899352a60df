package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_20002_AdUnitItem implements Serializable {
    public com.tormelin.advertise.AdType adType;
    public String unitId;
}
