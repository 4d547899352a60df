/*
 * A list of LangInfo entries, each pairing an int langId with its display name langName.
 */
package com.tormelin.beandata.language;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_1301 implements Serializable {
    public static class LangInfo implements Serializable {
        public int langId;
        public String langName;
    }
    public ArrayList<Response_1301.LangInfo> langInfoList;
}
