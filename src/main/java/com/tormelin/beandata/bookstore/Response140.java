package com.tormelin.beandata.bookstore;

import java.io.Serializable;

public class Response140 implements Serializable {
    public static class ChannelDto implements Serializable {
        public int channelType;
        public String title;
        public String extData;
        public String channelId;
        public String trackPosition;
    }
    public int schemeId;
    public java.util.ArrayList<com.tormelin.beandata.bookstore.Response140.ChannelDto> channels;
}
