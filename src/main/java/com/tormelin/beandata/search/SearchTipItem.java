/*
 * Serializable tip entry with a name, an icon and a track position.
 */
package com.tormelin.beandata.search;

import java.io.Serializable;

public class SearchTipItem implements Serializable {
    public String name;
    public String icon;
    public String trackPosition;
}
