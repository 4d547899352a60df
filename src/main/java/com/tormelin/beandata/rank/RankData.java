/*
 * One ranking module: string and int ids, channel, moreType and pageIndex ints, rank texts and an
 * itemList of basedata BookData.
 */
package com.tormelin.beandata.rank;

import com.tormelin.beandata.bookstore.Response140;
import java.io.Serializable;

public class RankData implements Serializable {
    public String href;
    public String name;
    public String moreId;
    public int channel;
    public int moreType;
    public java.util.ArrayList<com.tormelin.beandata.basedata.BookData> itemList;
    public String rankExplain;
    public String rankText;
    public int pageIndex;
    public int id;
}
