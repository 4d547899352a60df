package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class Response_3903 implements Serializable {
    public com.tormelin.beandata.newwelfare.DayTaskContentInfo dayTaskContent;
}
