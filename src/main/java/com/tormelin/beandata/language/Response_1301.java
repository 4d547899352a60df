package com.tormelin.beandata.language;

import java.io.Serializable;

public class Response_1301 implements Serializable {
    public static class LangInfo implements Serializable {
        public int langId;
        public String langName;
    }
    public java.util.ArrayList<com.tormelin.beandata.language.Response_1301.LangInfo> langInfoList;
}
