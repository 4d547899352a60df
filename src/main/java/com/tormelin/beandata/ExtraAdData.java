/*
 * Serializable flag plus three strings, a link and two remarks; Response_3505 carries one.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class ExtraAdData implements Serializable {
    public boolean hasExtraAd;
    public String extraAdLink;
    public String extraAdRemark;
    public String extraAdBlackRemark;
}
