/*
 * Serializable category with a list of VipCateImg, a title, a subtitle and a URL.
 */
package com.tormelin.beandata.vip;

import java.util.ArrayList;
import java.io.Serializable;

public class VipCate implements Serializable {
    public ArrayList<VipCateImg> cateImg;
    public String title;
    public String subTitle;
    public String url;
}
