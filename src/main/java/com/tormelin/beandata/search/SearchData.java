/*
 * Serializable bundle of two SearchBookList groups and a list of SearchTagData entries.
 */
package com.tormelin.beandata.search;

import java.util.ArrayList;
import java.io.Serializable;

public class SearchData implements Serializable {
    public SearchBookList searchBookList;
    public SearchBookList topBookList;
    public ArrayList<SearchTagData> tagBookList;
}
