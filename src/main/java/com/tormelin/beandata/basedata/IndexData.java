/*
 * Serializable list of CardData cards; the class holds nothing more.
 */
package com.tormelin.beandata.basedata;

import java.util.ArrayList;
import java.io.Serializable;

public class IndexData implements Serializable {
    public ArrayList<CardData> Cards;
}
