/*
 * Serializable holder of a list of ReadingHistoryItem entries.
 */
package com.tormelin.beandata.shelf;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_8102 implements Serializable {
    public ArrayList<ReadingHistoryItem> readingHistorys;
}
