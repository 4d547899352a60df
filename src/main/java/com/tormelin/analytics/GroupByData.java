package com.tormelin.analytics;

/**
 * The key that exposure positions are grouped under: the group header and the special id of the
 * views, written as JSON.
 */
public class GroupByData {
    public String header;
    public int special;
}
