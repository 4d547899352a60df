/*
 * Serializable int time value plus a list of Response_40062_OrderItem entries.
 */
package com.tormelin.beandata;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_40062 implements Serializable {
    public int lastSendOrderTime;
    public ArrayList<Response_40062_OrderItem> items;
}
