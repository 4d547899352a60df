/*
 * A single item: a title, three image URL strings, a btnName and two remark strings.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class WelfareInfoList implements Serializable {
    public String title;
    public String imgUrl;
    public String detailImgUrl;
    public String imgUrlTop;
    public String btnName;
    public String remark;
    public String dayRemark;
}
