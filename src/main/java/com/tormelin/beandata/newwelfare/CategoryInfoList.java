/*
 * A single category entry: categoryUrl, bookNum as text and cName.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class CategoryInfoList implements Serializable {
    public String categoryUrl;
    public String bookNum;
    public String cName;
}
