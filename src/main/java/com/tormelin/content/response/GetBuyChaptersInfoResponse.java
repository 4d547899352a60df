package com.tormelin.content.response;

import java.io.Serializable;

public class GetBuyChaptersInfoResponse implements Serializable {
    public static class BuyChapterFromAd implements Serializable {
        public int unlockType;
        public int unlockExpireDays;
        public Boolean bInvalid;
        public String chapterId;
    }
    public java.util.ArrayList<Long> items;
    public java.util.ArrayList<BuyChapterFromAd> adItems;
}
