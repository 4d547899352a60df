/*
 * Serializable holder of the entrance title and subtitle strings.
 */
package com.tormelin.netprotocol.data;

import java.io.Serializable;

public class BuyNowEntranceVo implements Serializable {
    public String entranceTitle;
    public String entranceSubTitle;
}
