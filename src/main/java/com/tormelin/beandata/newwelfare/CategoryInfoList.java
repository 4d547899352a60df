package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class CategoryInfoList implements Serializable {
    public String categoryUrl;
    public int bookNum;
    public String cName;
}
