/*
 * Serializable on/off flag plus a list of CoolConfig entries, with no logic.
 */
package com.tormelin.beandata;

import java.util.ArrayList;
import java.io.Serializable;

public class CoolingRule implements Serializable {
    public boolean isOpenCooling;
    public ArrayList<CoolConfig> cfgList;
}
