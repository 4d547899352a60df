/*
 * An int gdsType and gdsShowType with a string gdsId.
 */
package com.tormelin.beandata.readend;

import java.io.Serializable;

public class Response_40026_AdInfo implements Serializable {
    public int gdsType;
    public String gdsId;
    public int gdsShowType;
}
