/*
 * Serializable holder of two ints, watchNum and interval; CoolingRule keeps a list of these.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class CoolConfig implements Serializable {
    public int watchNum;
    public int interval;
}
