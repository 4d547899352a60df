/*
 * Serializable minimal book: a string id, name and cover, plus a same-author flag.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class SimpleBookData implements Serializable {
    public boolean isSameAuthor;
    public String bookId;
    public String name;
    public String cover;
}
