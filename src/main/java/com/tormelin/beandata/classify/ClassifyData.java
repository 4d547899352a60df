/*
 * Groups a named list of ClassifyItemData entries, the group and each entry having a
 * trackPosition.
 */
package com.tormelin.beandata.classify;

import java.io.Serializable;

public class ClassifyData implements Serializable {
    public String name;
    public String trackPosition;
    public java.util.ArrayList<ClassifyItemData> itemList;
}
