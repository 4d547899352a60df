package com.tormelin.beandata.fans;

import java.io.Serializable;

public class FansRankAdapterData implements Serializable {
    public com.tormelin.beandata.fans.FansRankResponse simple;
    public java.util.ArrayList<com.tormelin.beandata.fans.FansRankResponse> tops;
}
