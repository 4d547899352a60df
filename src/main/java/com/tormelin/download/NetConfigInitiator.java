package com.tormelin.download;

import java.io.IOException;

/**
 * Network settings shared by the downloaders: the listener told about a failed download, if one is
 * set.
 */
public class NetConfigInitiator {
    private static final NetConfigInitiator instance = new NetConfigInitiator();

    private NetErrorListener netErrorListener;

    public static NetConfigInitiator getInstance() {
        return instance;
    }

    public NetErrorListener getNetErrorListener() {
        return netErrorListener;
    }

    public interface NetErrorListener {
        void onNetError(String url, IOException e);
    }
}
