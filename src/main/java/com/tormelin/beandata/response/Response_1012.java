/*
 * Wraps a list of PandaAdvInfo ad entries and nothing else.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_1012 implements Serializable {
    public ArrayList<PandaAdvInfo> pandaAdvInfoList;
}
