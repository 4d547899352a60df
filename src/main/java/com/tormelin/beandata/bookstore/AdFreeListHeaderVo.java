/*
 * Serializable flag plus tip text; the list header in Response141 carries one.
 */
package com.tormelin.beandata.bookstore;

import java.io.Serializable;

public class AdFreeListHeaderVo implements Serializable {
    public boolean hasAdFreeNum;
    public String adFreeTip;
}
