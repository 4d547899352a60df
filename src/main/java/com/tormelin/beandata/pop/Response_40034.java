/*
 * A list of PopInfo entries, each with an int type and id, an image and an href, plus one
 * chargeNdaction string.
 */
package com.tormelin.beandata.pop;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_40034 implements Serializable {
    public static class PopInfo implements Serializable {
        public String href;
        public String sensorsData;
        public int type;
        public int id;
        public String imgSrc;
    }
    public ArrayList<Response_40034.PopInfo> popInfoList;
    public String chargeNdaction;
}
