/*
 * Groups PCommentEntity comments by pIndex: each Response_31002_Item carries one pIndex, its
 * commentData list, a HasSecret int and a commentCount held apart from that list, so the two can
 * differ.
 */
package com.tormelin.beandata.note;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_31002 implements Serializable {
    public static class Response_31002_Item implements Serializable {
        public int pIndex;
        public ArrayList<Response_31002.PCommentEntity> commentData;
        public int HasSecret;
        public int commentCount;
    }
    public static class PCommentEntity implements Serializable {
        /**
         * IsSecret, hasUpVote and IsVip are int fields, not booleans; each reads 0 when unset.
         */
        public int IsSecret;
        public String headImgUrl;
        public String dateTimeStr;
        public String nick;
        public String content;
        public String upCount;
        public int hasUpVote;
        public String headFrameUrl;
        public int IsVip;
        public ArrayList<SingleStringList> IconList;
        public int pCommentId;
    }
    public ArrayList<Response_31002.Response_31002_Item> items;
    public static class SingleStringList implements Serializable {
        public String IconUrl;
    }
}
