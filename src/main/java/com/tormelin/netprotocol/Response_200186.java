/*
 * Serializable answer with a buy-now entrance and two popups, buyNowPop and buyNowBackPop.
 */
package com.tormelin.netprotocol;

import com.tormelin.netprotocol.data.BuyNowEntranceVo;
import com.tormelin.netprotocol.data.BuyNowPopVo;
import java.io.Serializable;

public class Response_200186 implements Serializable {
    public BuyNowPopVo buyNowBackPop;
    public BuyNowEntranceVo buyNowEntrance;
    public BuyNowPopVo buyNowPop;
}
