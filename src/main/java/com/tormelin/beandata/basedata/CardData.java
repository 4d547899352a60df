package com.tormelin.beandata.basedata;

import java.io.Serializable;

public class CardData implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.basedata.BookData> Data;
    public String MoreText;
    public String moreUrl;
    public String Title;
    public int Type;
}
