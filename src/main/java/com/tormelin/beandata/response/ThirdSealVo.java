/*
 * A seal shown on an item: UI style, icon list, text and single icon.
 */
package com.tormelin.beandata.response;

import java.util.List;
import java.io.Serializable;

public class ThirdSealVo implements Serializable {
    public int uiStyle;
    public List<String> thirdSealIconList;
    public String thirdSealText;
    public String thirdSealIcon;
}
