/*
 * Serializable list of BookData entries, and nothing else.
 */
package com.tormelin.beandata.basedata;

import java.util.ArrayList;
import java.io.Serializable;

public class GuessLikeData implements Serializable {
    public ArrayList<BookData> Data;
}
