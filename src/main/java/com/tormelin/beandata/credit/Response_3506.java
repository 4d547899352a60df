package com.tormelin.beandata.credit;

import java.io.Serializable;

public class Response_3506 implements Serializable {
    public static class LogItem implements Serializable {
        public String btnUrl;
        public String imgUrl;
        public String name;
        public String remark;
        public java.util.ArrayList<com.tormelin.beandata.credit.Response_3506.HighLight> remarkHighLight;
        public String btnText;
    }
    public static class HighLight implements Serializable {
        public String lIGHTS;
    }
    public java.util.ArrayList<com.tormelin.beandata.credit.Response_3506.LogItem> logItems;
}
