/*
 * Serializable VIP data holding only a right title string.
 */
package com.tormelin.beandata.user;

import java.io.Serializable;

public class VipData implements Serializable {
    public String rightTitle;
}
