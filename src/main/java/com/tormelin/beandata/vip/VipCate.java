package com.tormelin.beandata.vip;

import java.io.Serializable;

public class VipCate implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.vip.VipCateImg> cateImg;
    public String title;
    public String subTitle;
}
