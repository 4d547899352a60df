/*
 * Holds a title, a list of BookInfo entries and one CategoryInfo.
 */
package com.tormelin.beandata.newwelfare;

import java.util.ArrayList;
import java.io.Serializable;

public class NoviceThirdInfo implements Serializable {
    public String title;
    public ArrayList<BookInfo> bookInfo;
    public CategoryInfo categoryInfo;
}
