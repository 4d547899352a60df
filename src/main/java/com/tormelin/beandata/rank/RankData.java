package com.tormelin.beandata.rank;

import com.tormelin.beandata.bookstore.Response140;
import java.io.Serializable;

public class RankData implements Serializable {
    public String href;
    public String name;
    public int moreId;
    public Response140.ChannelDto channel;
    public int moreType;
    public String itemList;
    public String rankExplain;
    public String rankText;
    public int pageIndex;
    public int id;
}
