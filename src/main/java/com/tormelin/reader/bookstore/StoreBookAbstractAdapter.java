/*
 * Base adapter for book entries shown by store holders. It keeps the channel and the list header
 * set by the owner for subclasses to use. Neither setter refreshes the list.
 */
package com.tormelin.reader.bookstore;

import android.content.Context;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;

public abstract class StoreBookAbstractAdapter<VH extends StoreAbstractViewHolder<Response141.BookInfoViewDto>> extends AbsRecycleViewAdapter<Response141.BookInfoViewDto, VH> {
    protected Response140.ChannelDto channel;
    protected Response141.BookListHeaderInfoDto headerInfo;

    public StoreBookAbstractAdapter(Context context) {
        super(context);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setHeaderInfo(Response141.BookListHeaderInfoDto headerInfo) {
        this.headerInfo = headerInfo;
    }
}
