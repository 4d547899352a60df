/*
 * One book line; isFull is a String, not a boolean, so read it as text.
 */
package com.tormelin.beandata.readend;

import java.io.Serializable;

public class Response_40026_BookInfo implements Serializable {
    public String readOnlineHref;
    public String imgUrl;
    public String bookName;
    public String authorName;
    public String isFull;
    public String extMsg;
}
