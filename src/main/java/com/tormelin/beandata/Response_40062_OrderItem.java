/*
 * Serializable single int count, one element of the items list in Response_40062.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class Response_40062_OrderItem implements Serializable {
    public int itemcount;
}
