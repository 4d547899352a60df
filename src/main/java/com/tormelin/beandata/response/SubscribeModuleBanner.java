/*
 * A banner with two image fields, two link fields and tracking data.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class SubscribeModuleBanner implements Serializable {
    public String href;
    public String sensorsData;
    public String img;
    public String imgUrl;
    public String jumpUrl;
}
