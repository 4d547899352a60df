/*
 * Serializable answer with a scheme id and a list of nested ChannelDto entries. Each entry holds a
 * channel type, a title, an extra data string, a string channel id and a track position.
 */
package com.tormelin.beandata.bookstore;

import java.util.ArrayList;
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
    public ArrayList<Response140.ChannelDto> channels;
}
