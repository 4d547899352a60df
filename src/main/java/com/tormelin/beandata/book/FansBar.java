package com.tormelin.beandata.book;

import java.io.Serializable;

public class FansBar implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.fans.FansRankResponse> topFansRank;
    public String RewardUrl;
    public String AddMoreUrl;
}
