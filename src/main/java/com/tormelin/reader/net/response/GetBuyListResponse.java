package com.tormelin.reader.net.response;

import java.util.ArrayList;

/**
 * One page of the user's purchase records (protocol 1004).
 */
public class GetBuyListResponse {

    public PageInfo pageinfo = new PageInfo();
    public ArrayList<BuyItem> items = new ArrayList<>();

    public static class PageInfo {
        public int pageIndex;
        public int pageSize;
        public int pageNum;
        public int recordNum;
    }

    public static class BuyItem {
        public String bookName;
        public String subName;
        /**
         * The price as the server words it; when empty the coin amount orderPrice is shown.
         */
        public String priceString;
        public String orderPrice;
        public String payTime;
        public String actionUrl;
    }
}
