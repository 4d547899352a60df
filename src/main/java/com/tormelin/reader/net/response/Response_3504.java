package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_3504 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.credit.JiFenShopItem> items;
    public int allPageCount;
}
