package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    public String title;
    public String subTitle;
    public String categoryInfoList;
    public String moreUrl;
}
