/*
 * Serializable book entry: detail link, cover, name, author, and canReceive and hadReceive as
 * ints.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class Response_33002_Book implements Serializable {
    public String detailUrl;
    public String coverImg;
    public String bookName;
    public String author;
    public int canReceive;
    public int hadReceive;
}
