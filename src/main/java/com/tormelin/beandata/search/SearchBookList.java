package com.tormelin.beandata.search;

import java.io.Serializable;

public class SearchBookList implements Serializable {
    public String name;
    public String icon;
    public java.util.ArrayList<SearchBookData> bookList;
    public boolean hasMore;
    public String trackPosition;
}
