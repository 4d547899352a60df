package com.tormelin.beandata.readend;

/**
 * Answer 3721: the recharge offer recommended at the end of a chapter; it carries the same
 * offers as the return recommendation.
 */
public class Response_3721 extends ReturnRecommend400265 {
    /** True when the answer holds none of the offers. */
    public boolean isEmpty() {
        return chargeItem == null && cardInfo == null && svipItem == null;
    }
}
