/*
 * Base adapter for banner entries shown by store holders. It keeps the channel and the list header
 * passed in by the owner for subclasses to use. Setting either one does not refresh the list.
 */
package com.tormelin.reader.bookstore;

import android.content.Context;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;

public abstract class StoreBannerAbstractAdapter<VH extends StoreAbstractViewHolder<Response141.BannerDto>> extends AbsRecycleViewAdapter<Response141.BannerDto, VH> {
    protected Response140.ChannelDto channel;
    protected Response141.BookListHeaderInfoDto headerInfo;

    public StoreBannerAbstractAdapter(Context context) {
        super(context);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setHeaderInfo(Response141.BookListHeaderInfoDto headerInfo) {
        this.headerInfo = headerInfo;
    }
}
