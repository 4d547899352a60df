/*
 * Serializable tag made of a tag name and an action URL string.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class BookTag implements Serializable {
    public String actionUrl;
    public String tagName;
}
