package com.tormelin.beandata;

import java.io.Serializable;

public class Response_40062 implements Serializable {
    public int lastSendOrderTime;
    public java.util.ArrayList<com.tormelin.beandata.Response_40062_OrderItem> items;
}
