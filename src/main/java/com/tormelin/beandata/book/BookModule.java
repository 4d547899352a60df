package com.tormelin.beandata.book;

import java.io.Serializable;

public class BookModule implements Serializable {
    public int commentCount;
    public java.util.ArrayList<com.tormelin.beandata.comment.CommentData> commentList;
    public com.tormelin.beandata.book.BookDetailData book;
    public com.tormelin.beandata.book.FansBar fansBar;
    public com.tormelin.beandata.book.VipBanner vipBanner;
    public String marketInfo;
    public BuyOutPriceInfo buyOutPriceInfo;
    public com.tormelin.beandata.readend.Response_40026_Banner adsbanner;
    public Boolean hasCollect;
    public java.util.ArrayList<com.tormelin.beandata.readend.Response_40026_AdInfo> advlist;
    public com.tormelin.beandata.book.TeamAddMore teamAddMores;
}
