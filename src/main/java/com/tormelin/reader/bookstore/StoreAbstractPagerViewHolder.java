/*
 * Base holder for book items in paged store layouts. The owner sets the channel and the list
 * header first; bindTrackTags then copies their tracking positions, a pager index and the book's
 * own position onto the item view.
 */
package com.tormelin.reader.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.reader.R;

public abstract class StoreAbstractPagerViewHolder extends AbsRecycleViewHolder<Response141.BookInfoViewDto> {
    protected Response140.ChannelDto channel;
    protected Response141.BookListHeaderInfoDto headerInfo;

    public StoreAbstractPagerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setHeaderInfo(Response141.BookListHeaderInfoDto headerInfo) {
        this.headerInfo = headerInfo;
    }

    /**
     * 上报本item的spm点位信息用到了
     * @param bookInfoViewDto
     * @param specialId
     */
    public void bindTrackTags(Response141.BookInfoViewDto bookInfoViewDto, int specialId) {
        // 上游list的spm上报点位
        if (headerInfo != null) {
            // Each tag is written only when its source is non-null. A recycled view can therefore
            // still hold the value from an earlier bind for any source that is null now.
            itemView.setTag(R.id.store_list_item_position, headerInfo.trackPosition);
        }
        if (channel != null) {
            itemView.setTag(R.id.store_channel_track_position, channel.trackPosition);
        }
        // The caller's specialId is stored as the pager index whatever the other inputs are.
        itemView.setTag(R.id.store_pager_item_index, specialId);
        if (bookInfoViewDto != null){
            itemView.setTag(R.id.store_special_track_position, bookInfoViewDto.trackPosition);
        }
    }
}
