package com.tormelin.beandata;

import java.io.Serializable;

public class CoolingRule implements Serializable {
    public boolean isOpenCooling;
    public java.util.ArrayList<CoolConfig> cfgList;
}
