package com.tormelin.beandata.book;

import java.io.Serializable;

public class SimilarData implements Serializable {
    public String title;
    public java.util.ArrayList<com.tormelin.beandata.book.SimpleBookData> data;
}
