/*
 * One FansRankResponse kept in simple beside a list of them in tops.
 */
package com.tormelin.beandata.fans;

import java.util.ArrayList;
import java.io.Serializable;

public class FansRankAdapterData implements Serializable {
    public FansRankResponse simple;
    public ArrayList<FansRankResponse> tops;
}
