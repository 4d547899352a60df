/*
 * One entry of a ClassifyData list, holding its name, cover2, trackPosition and categoryUrl as
 * plain strings.
 */
package com.tormelin.beandata.classify;

import java.io.Serializable;

public class ClassifyItemData implements Serializable {
    public String cover2;
    public String name;
    public String trackPosition;
    public String categoryUrl;
}
