/*
 * Base for bookstore tab fragments. onCreate reads the tab's channel and scheme id from the
 * arguments, and the helper methods turn that channel into analytics values: the load-time
 * position, tracking parameters and a track-position JSON. Subclasses can read channel and
 * schemeId once super.onCreate has run.
 */
package com.tormelin.reader.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.base.BaseFragment;

import java.util.HashMap;

public abstract class StoreTabBaseFragment<D extends ViewBinding> extends BaseFragment<D> {

    protected Response140.ChannelDto channel;

    public static String channelKey = "channel_key";
    public static String schemeIdKey = "scheme_id_key";
    public int schemeId;

    @Override
    public long getLoadTime() {
        // Parses the position from extData and caches it in the inherited loadTimePosition; while
        // the cached value is 0, the parse is tried again on each call. For example,
        // "tab=3&loadtimeposition=42" splits into "tab=3" and "loadtimeposition=42", and the text
        // after = gives 42. A value that is not a number is logged and leaves 0.
        if (loadTimePosition == 0 && channel != null && !TextUtils.isEmpty(channel.extData)) {
            if (channel.extData.contains("loadtimeposition")) {
                String[] split = channel.extData.split("&");
                for (String s : split) {
                    if (s.contains("loadtimeposition")) {
                        try {
                            loadTimePosition = Long.parseLong(s.split("=")[1]);
                        } catch (NumberFormatException e) {
                            Logger.logException(e);
                        }
                    }
                }
            }
        }
        return loadTimePosition;
    }

    public HashMap getTrackParams() {
        // Without a channel, the returned map is empty.
        HashMap<String, Object> params = new HashMap<>();
        if (channel != null) {
            params.put("channelid", channel.channelId);
        }
        return params;
    }

    public String getTrackPositionJson() {
        if (channel != null) {
            return channel.trackPosition;
        }
        // Without a channel, a position JSON is built from the load time with an empty module.
        return TrackPositionHelper.buildPositionModuleJson(getLoadTime(), "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(channelKey)) {
                channel = (Response140.ChannelDto) getArguments().getSerializable(channelKey);
            }
            if (getArguments().containsKey(schemeIdKey)) {
                // A missing or unset scheme id stays 0.
                schemeId = getArguments().getInt(schemeIdKey, 0);
            }
        }
    }
}
