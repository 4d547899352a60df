/*
 * Serializable set of four public fields, three ints and one string, with no behaviour.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class Response_1202 implements Serializable {
    public int Type;
    public int linkType;
    public String defaultNdaction;
    public int OpenSeconds;
}
