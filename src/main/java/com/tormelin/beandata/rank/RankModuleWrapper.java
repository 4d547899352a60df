/*
 * Wraps a list of RankData under the field module.
 */
package com.tormelin.beandata.rank;

import java.util.ArrayList;
import java.io.Serializable;

public class RankModuleWrapper implements Serializable {
    public ArrayList<RankData> module;
}
