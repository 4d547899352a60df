package com.tormelin.beandata.response;

import java.io.Serializable;

public class ThirdSealVo implements Serializable {
    public int uiStyle;
    public java.util.List<String> thirdSealIconList;
    public String thirdSealText;
}
