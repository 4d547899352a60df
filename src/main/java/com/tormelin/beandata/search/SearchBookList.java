/*
 * Serializable named, iconed group of SearchBookData, with a hasMore flag and a track position.
 */
package com.tormelin.beandata.search;

import java.util.ArrayList;
import java.io.Serializable;

public class SearchBookList implements Serializable {
    public String name;
    public String icon;
    public ArrayList<SearchBookData> bookList;
    public boolean hasMore;
    public String trackPosition;
}
