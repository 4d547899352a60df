package com.tormelin.netprotocol;

import com.tormelin.netprotocol.data.BuyNowEntranceVo;
import java.io.Serializable;

public class Response_200186 implements Serializable {
    public String buyNowBackPop;
    public BuyNowEntranceVo buyNowEntrance;
    public String buyNowPop;
}
