package com.tormelin.beandata.search;

import java.io.Serializable;

public class SearchData implements Serializable {
    public SearchBookList searchBookList;
    public SearchBookList topBookList;
    public java.util.ArrayList<SearchTagData> tagBookList;
}
