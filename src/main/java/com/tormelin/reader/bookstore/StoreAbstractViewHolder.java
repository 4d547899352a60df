/*
 * Base for the store's multi-type item holders. It carries the channel and the list header that
 * the owning adapter passes in before binding. The type bound to TrackBase means only tracked
 * store types can be bound.
 */
package com.tormelin.reader.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

/**
 * 书城多类型ViewHolder的基类
 */
public  abstract class StoreAbstractViewHolder<T extends Response141.TrackBase> extends AbsRecycleViewHolder<T> {
    protected Response140.ChannelDto channel;
    protected Response141.BookListHeaderInfoDto headerInfo;
    public StoreAbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setHeaderInfo(Response141.BookListHeaderInfoDto headerInfo) {
        this.headerInfo = headerInfo;
    }
}
