/*
 * An isShow and a hasBuyNow flag around one TagChargeInfoDto from the bookread package.
 */
package com.tormelin.beandata.readend;

import com.tormelin.bookread.text.scorechapter.TagChargeInfoDto;
import java.io.Serializable;

public class Response_400265 implements Serializable {
    public boolean isShow;
    public TagChargeInfoDto tagChargeInfo;
    public boolean hasBuyNow;
}
