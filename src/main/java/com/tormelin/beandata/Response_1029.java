/*
 * Serializable int book id and a link string, with no behaviour.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class Response_1029 implements Serializable {
    public int bookId;
    public String link;
}
