/*
 * Serializable card made of a title, an int type, a more-link text and URL, and its list of
 * BookData.
 */
package com.tormelin.beandata.basedata;

import java.util.ArrayList;
import java.io.Serializable;

public class CardData implements Serializable {
    public ArrayList<BookData> Data;
    public String MoreText;
    public String moreUrl;
    public String Title;
    public int Type;
}
