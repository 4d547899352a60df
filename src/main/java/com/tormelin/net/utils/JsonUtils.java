package com.tormelin.net.utils;

import com.google.gson.Gson;

/**
 * The Gson instance the network layer logs answers with.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
