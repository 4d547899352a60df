/*
 * A titled block holding a list of CategoryInfoList entries and a moreUrl link.
 */
package com.tormelin.beandata.newwelfare;

import java.util.ArrayList;
import java.io.Serializable;

public class CategoryInfo implements Serializable {
    public String title;
    public String subTitle;
    public ArrayList<CategoryInfoList> categoryInfoList;
    public String moreUrl;
}
