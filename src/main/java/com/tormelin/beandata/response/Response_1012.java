package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_1012 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.response.PandaAdvInfo> pandaAdvInfoList;
}
