package com.tormelin.beandata.read;

import java.io.Serializable;

public class Response_400262 implements Serializable {
    public static class Response_400262_BookInfo implements Serializable {
        public String bookDetailsHref;
        public String readOnlineHref;
        public String imgUrl;
        public String bookName;
        public String introduce;
        public java.util.ArrayList<Tag> tagList;
        public boolean isHot;
        public com.tormelin.beandata.bookstore.Response141.CornerMarkDto cornerMark;
    }
    public static class Reward implements Serializable {
        public String name;
        public String remark;
        public String img;
    }
    public static class Tag implements Serializable {
        public String icon;
        public String name;
    }
    public int showType;
    public java.util.ArrayList<com.tormelin.beandata.read.Response_400262.Response_400262_BookInfo> books;
    public com.tormelin.beandata.read.Response_400262.JiFenInfo jiFenInfo;
    public static class JiFenInfo implements Serializable {
        public java.util.ArrayList<Reward> reward;
        public String title;
        public String subTitle;
        public String link;
        public String addReward;
    }
    public boolean isShow;
}
