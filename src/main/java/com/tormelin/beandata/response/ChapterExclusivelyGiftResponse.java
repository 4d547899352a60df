/*
 * A chapter's exclusive-gift count, its texts and a use flag, as HalfScreenInfo carries it.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class ChapterExclusivelyGiftResponse implements Serializable {
    public int exclusivelyGiftNum;
    public String description;
    public String exclusivelyGiftStr;
    public boolean useExclusivelyGift;
    public String surplus;
}
