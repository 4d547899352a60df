package com.tormelin.beandata.vip;

import com.tormelin.beandata.response.SubscribeModuleBanner;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_33001 implements Serializable {
    public VipRewardTask rewardTask;
    public VipRewardTask rewardTaskVip;
    public UserInfo1 uInfo;
    public UserInfo1 vipUInfo;
    public int showVipView;
    public CateForm cateForm;
    public SubscribeModuleBanner banner;
    public BookForm bookForm;
    public ArrayList<IconTextItem> iconVipTextItems;
    public ArrayList<IconTextItem> iconTextItems;

    /** The VIP category row: its title, the "more" link and the categories. */
    public static class CateForm implements Serializable {
        public String title;
        public String moreText;
        public String moreUrl;
        public ArrayList<VipCate> vipCates;
    }

    /** The VIP book row: its title, the "more" link and the books. */
    public static class BookForm implements Serializable {
        public String title;
        public String moreText;
        public String moreUrl;
        public ArrayList<VipBookData> books;
    }
}
