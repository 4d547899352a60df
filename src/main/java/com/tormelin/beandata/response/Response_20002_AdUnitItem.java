/*
 * One ad unit: an int ad type and its unit id string.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_20002_AdUnitItem implements Serializable {
    public int adType;
    public String unitId;
}
