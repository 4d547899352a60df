/*
 * Binds category entries with an icon and a title. It also stores tracking values as tags on each
 * item's root view, using the channel and header that were set on the adapter.
 */
package com.tormelin.reader.adapter;

import android.text.TextUtils;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.classify.ClassifyItemData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;

import java.util.List;

import reader.changdu.com.reader.R;

public class ClassRightAdapter extends BaseAdapter<ClassifyItemData> {
    private static int seed = 1789384778;
    private Response140.ChannelDto channel;
    private String header;

    public ClassRightAdapter(List<ClassifyItemData> datas, int layoutId) {
        super(datas, layoutId);
    }

    @Override
    protected void bindItem(BaseHolder holder, ClassifyItemData bean, int pos) {
        holder.loadImage(R.id.class_icon, bean.cover2);
        holder.setText2(R.id.class_title, bean.name);

        // Without a channel this tag is not written and keeps whatever value it had.
        if (channel != null)
            holder.getRootView().setTag(R.id.channel_track_position_tag, channel.trackPosition);
        if (!TextUtils.isEmpty(header))
            holder.getRootView().setTag(R.id.header_tag, header);
        holder.getRootView().setTag(R.id.track_position_tag, bean.trackPosition);
    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }

    public void setHeader(String header) {
        this.header = header;
        // An empty or null header is stored as "{}". Once setHeader has been called, bindItem
        // always writes the header tag; the tag is skipped only while setHeader has never been
        // called.
        if (TextUtils.isEmpty(header))
            this.header = "{}";
    }
}
