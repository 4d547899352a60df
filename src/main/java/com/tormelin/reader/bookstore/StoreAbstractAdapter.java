/*
 * Generic base for adapters of tracked store elements. It holds the channel and the list header
 * for subclasses to use. Both are plain setters that trigger no refresh, so they affect only binds
 * that happen afterwards.
 */
package com.tormelin.reader.bookstore;

import android.content.Context;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;

/**
 *  用于多类型写法的Adapter
 */
public abstract class StoreAbstractAdapter<D extends Response141.TrackBase, VH extends StoreAbstractViewHolder<D>> extends AbsRecycleViewAdapter<D, VH> {
    protected Response140.ChannelDto channel;
    protected Response141.BookListHeaderInfoDto headerInfo;

    public StoreAbstractAdapter(Context context) {
        super(context);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setHeaderInfo(Response141.BookListHeaderInfoDto headerInfo) {
        this.headerInfo = headerInfo;
    }
}
