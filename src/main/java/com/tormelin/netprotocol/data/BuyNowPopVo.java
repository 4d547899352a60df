package com.tormelin.netprotocol.data;

import java.io.Serializable;

public class BuyNowPopVo implements Serializable {
    public java.util.ArrayList<BuyNowPopListVo> popBuyNowList;
    public String popTitle;
}
