package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response3726AllItemVo implements Serializable {
    /**
     * The store item id, with the plan id after a ':' for subscriptions.
     */
    public String itemId;
    public String title;
    public String abbreviationTitle;
    public int price;
}
