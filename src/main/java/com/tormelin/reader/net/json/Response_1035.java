package com.tormelin.reader.net.json;

import java.io.Serializable;

public class Response_1035 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.response.Response_20002_Admob.AdvertiseUnit> adInfos;
}
