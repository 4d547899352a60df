/*
 * A list of LogItem entries, each with button, image and name fields and a remark that carries a
 * list of HighLight parts.
 */
package com.tormelin.beandata.credit;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_3506 implements Serializable {
    public static class LogItem implements Serializable {
        public String btnUrl;
        public String imgUrl;
        public String name;
        public String remark;
        public ArrayList<Response_3506.HighLight> remarkHighLight;
        public String btnText;
    }
    /**
     * Static and Serializable, so each part can be serialized inside a LogItem without an outer
     * instance.
     */
    public static class HighLight implements Serializable {
        public String lIGHTS;
    }
    public ArrayList<Response_3506.LogItem> logItems;
}
