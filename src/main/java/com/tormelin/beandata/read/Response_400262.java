/*
 * Holds a showType, an isShow flag, a list of book entries and one JiFenInfo block; the nested Tag
 * and Reward types fill the lists inside those.
 */
package com.tormelin.beandata.read;

import com.tormelin.beandata.bookstore.Response141;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_400262 implements Serializable {
    /**
     * Each book carries two hrefs, texts, a tagList of Tag, an isHot flag and a
     * Response141.CornerMarkDto.
     */
    public static class Response_400262_BookInfo implements Serializable {
        public String bookDetailsHref;
        public String readOnlineHref;
        public String imgUrl;
        public String bookName;
        public String introduce;
        public ArrayList<Tag> tagList;
        public boolean isHot;
        public Response141.CornerMarkDto cornerMark;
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
    public ArrayList<Response_400262.Response_400262_BookInfo> books;
    public Response_400262.JiFenInfo jiFenInfo;
    /**
     * reward is a list of Reward, while addReward is a single string beside it.
     */
    public static class JiFenInfo implements Serializable {
        public ArrayList<Reward> reward;
        public String title;
        public String subTitle;
        public String link;
        public String addReward;
    }
    public boolean isShow;
}
