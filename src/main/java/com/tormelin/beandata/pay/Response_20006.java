package com.tormelin.beandata.pay;

import java.io.Serializable;

public class Response_20006 implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.pay.AutoBuyItem> items;
}
