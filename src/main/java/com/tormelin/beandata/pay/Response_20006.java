/*
 * Serializable answer that holds a single public list of auto-buy items.
 */
package com.tormelin.beandata.pay;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_20006 implements Serializable {
    public ArrayList<AutoBuyItem> items;
}
