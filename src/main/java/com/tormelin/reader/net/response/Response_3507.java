package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_3507 implements Serializable {
    public String pageinfo;
    public java.util.ArrayList<com.tormelin.beandata.credit.JiFenLogItem> logItems;
    public String sumAdd;
    public String sumConsume;
}
