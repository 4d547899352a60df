/*
 * Serializable gift record list with a total count. Each GiftItem has a source, gain and end time
 * strings, and a count.
 */
package com.tormelin.beandata.sign;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_10005 implements Serializable {
    public static class GiftItem implements Serializable {
        public String source;
        public String gainTime;
        public String endTime;
        public int num;
    }
    public ArrayList<Response_10005.GiftItem> gifts;
    public int total;
}
