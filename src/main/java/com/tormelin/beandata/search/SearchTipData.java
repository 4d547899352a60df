package com.tormelin.beandata.search;

import java.io.Serializable;

public class SearchTipData implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.search.SearchTipItem> searchData;
}
