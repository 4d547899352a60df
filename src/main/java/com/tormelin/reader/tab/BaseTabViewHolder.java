/*
 * Base holder for one tab's item view. bindParam reads a serialized channel from the fragment
 * parameters' arguments under StoreTabBaseFragment.channelKey, and the channel stays null when the
 * arguments are missing or lack that key. Subclasses override the empty title and selection-style
 * hooks, and setChannel can replace the channel directly.
 */
package com.tormelin.reader.tab;

import android.view.View;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.reader.fragment.StoreTabBaseFragment;

public class BaseTabViewHolder {
    public View itemView;
    protected Response140.ChannelDto channel;
    FragmentParam fragmentParam;

    public BaseTabViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public void bindParam(FragmentParam fragmentParam) {
        this.fragmentParam = fragmentParam;
        if (fragmentParam.getArguments() != null && fragmentParam.getArguments().containsKey(StoreTabBaseFragment.channelKey)) {
            channel = (Response140.ChannelDto) fragmentParam.getArguments().getSerializable(StoreTabBaseFragment.channelKey);
        }
    }

    public Response140.ChannelDto getChannel() {
        return channel;
    }

    protected void bindTitle(String title) {

    }

    protected void applySelectedStyle() {

    }

    protected void applyUnselectedStyle() {

    }

    public void setChannel(Response140.ChannelDto channel) {
        this.channel = channel;
    }
}
