package com.tormelin.beandata.book;

import java.io.Serializable;

/**
 * A discount offered on the book's detail page.
 */
public class MarketInfo implements Serializable {
    /**
     * 0 is the discount group shown with a countdown.
     */
    public int type;
    public String text;
    public String href;
    /**
     * When the discount ends, in milliseconds of the device clock.
     */
    public long localEndTime;
}
