/*
 * Serializable pairing of an int type with one CardData.
 */
package com.tormelin.beandata.basedata;

import java.io.Serializable;

public class LocalCardData implements Serializable {
    public int type;
    public CardData data;
}
