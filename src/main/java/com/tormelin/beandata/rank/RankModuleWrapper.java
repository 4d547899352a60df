package com.tormelin.beandata.rank;

import java.io.Serializable;

public class RankModuleWrapper implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.rank.RankData> module;
}
