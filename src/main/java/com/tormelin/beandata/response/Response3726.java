package com.tormelin.beandata.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer 3726: the store item ids and their local price formats.
 */
public class Response3726 implements Serializable {
    public String dataMd5;
    public int isShowLocalizedCurrency;
    public ArrayList<Response3726AllItemVo> chargeItems;
    public ArrayList<Response3726AllItemVo> subscriptionItems;
    public ArrayList<Integer> blackItems;
}
