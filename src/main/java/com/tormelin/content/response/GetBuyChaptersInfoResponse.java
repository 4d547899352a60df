/*
 * Purchased chapter ids as Long values, plus ad-unlocked chapters with unlock type and expiry
 * days.
 */
package com.tormelin.content.response;

import java.util.ArrayList;
import java.io.Serializable;

public class GetBuyChaptersInfoResponse implements Serializable {
    public static class BuyChapterFromAd implements Serializable {
        public int unlockType;
        public int unlockExpireDays;
        /**
         * Boxed Boolean: it may be null, not just true or false.
         */
        public Boolean bInvalid;
        public String chapterId;
    }
    public ArrayList<Long> items;
    public ArrayList<BuyChapterFromAd> adItems;
}
