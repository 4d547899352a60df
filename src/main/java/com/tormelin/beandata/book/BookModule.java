/*
 * Serializable bundle of a book's detail data together with its comments, fan bar, VIP banner,
 * discount, buy-out price, ad banner and ad list.
 */
package com.tormelin.beandata.book;

import com.tormelin.beandata.comment.CommentData;
import com.tormelin.beandata.readend.Response_40026_AdInfo;
import com.tormelin.beandata.readend.Response_40026_Banner;
import java.util.ArrayList;
import java.io.Serializable;

public class BookModule implements Serializable {
    public int commentCount;
    public ArrayList<CommentData> commentList;
    public BookDetailData book;
    public FansBar fansBar;
    public VipBanner vipBanner;
    public MarketInfo marketInfo;
    public BuyOutPriceInfo buyOutPriceInfo;
    public Response_40026_Banner adsbanner;
    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing it while null throws.
     */
    public Boolean hasCollect;
    public ArrayList<Response_40026_AdInfo> advlist;
    public TeamAddMore teamAddMores;
}
