package com.tormelin.beandata.response;

import com.tormelin.advertise.AdType;
import java.io.Serializable;

public class Response_20002_AdUnitItem implements Serializable {
    public AdType adType;
    public String unitId;
}
