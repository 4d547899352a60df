/*
 * Serializable popup: a title over a list of BuyNowPopListVo rows.
 */
package com.tormelin.netprotocol.data;

import java.util.ArrayList;
import java.io.Serializable;

public class BuyNowPopVo implements Serializable {
    public ArrayList<BuyNowPopListVo> popBuyNowList;
    public String popTitle;
}
