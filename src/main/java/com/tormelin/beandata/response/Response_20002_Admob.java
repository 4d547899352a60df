/*
 * The outer class holds no data; nested AdvertiseUnit holds SDK type, ad type, id and ratio.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_20002_Admob implements Serializable {
    public static class AdvertiseUnit implements Serializable {
        public int adsdkType;
        public int adType;
        public String AdId;
        public float ratio;
    }
}
