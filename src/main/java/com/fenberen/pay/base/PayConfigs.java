package com.fenberen.pay.base;

import java.util.List;

/**
 * Pay channel settings from the server: each channel's amounts and their item ids.
 */
public class PayConfigs {

    public static class AmountLimit {
        public int Value;
        public String ItemId;
    }

    public static class Channel {
        public int Code;
        public String Name;
        public List<AmountLimit> AmountLimits;
    }
}
