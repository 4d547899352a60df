package com.tormelin.netprotocol;

import java.io.Serializable;

public class Response_200186 implements Serializable {
    public String buyNowBackPop;
    public com.tormelin.netprotocol.data.BuyNowEntranceVo buyNowEntrance;
    public String buyNowPop;
}
