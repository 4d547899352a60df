/*
 * Serializable title together with a list of SimpleBookData entries.
 */
package com.tormelin.beandata.book;

import java.util.ArrayList;
import java.io.Serializable;

public class SimilarData implements Serializable {
    public String title;
    public ArrayList<SimpleBookData> data;
}
