/*
 * Serializable holder of a list of SearchTipItem entries.
 */
package com.tormelin.beandata.search;

import java.util.ArrayList;
import java.io.Serializable;

public class SearchTipData implements Serializable {
    public ArrayList<SearchTipItem> searchData;
}
