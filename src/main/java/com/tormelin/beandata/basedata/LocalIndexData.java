/*
 * Serializable list of LocalCardData, the same shape as IndexData's list of CardData.
 */
package com.tormelin.beandata.basedata;

import java.util.ArrayList;
import java.io.Serializable;

public class LocalIndexData implements Serializable {
    public ArrayList<LocalCardData> cards;
}
