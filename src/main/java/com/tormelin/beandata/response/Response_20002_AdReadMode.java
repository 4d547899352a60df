package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_20002_AdReadMode implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.response.Response_20002_AdUnitItem> unitIds;
}
