/*
 * Serializable list of FansRankResponse entries plus two URL strings, RewardUrl and AddMoreUrl.
 */
package com.tormelin.beandata.book;

import com.tormelin.beandata.fans.FansRankResponse;
import java.util.ArrayList;
import java.io.Serializable;

public class FansBar implements Serializable {
    public ArrayList<FansRankResponse> topFansRank;
    public String RewardUrl;
    public String AddMoreUrl;
}
