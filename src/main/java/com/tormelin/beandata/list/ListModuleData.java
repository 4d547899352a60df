/*
 * Holds the itemList of ListBookData entries for one module.
 */
package com.tormelin.beandata.list;

import java.util.ArrayList;
import java.io.Serializable;

public class ListModuleData implements Serializable {
    public ArrayList<ListBookData> itemList;
}
