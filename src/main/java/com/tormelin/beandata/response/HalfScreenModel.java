/*
 * Pairs an int style with the HalfScreenInfo a panel row shows.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class HalfScreenModel implements Serializable {
    public int style;
    public HalfScreenInfo data;
}
