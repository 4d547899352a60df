/*
 * Mutable record of one event with public name, value, id, extras bundle, type, count and
 * timestamp fields.
 */
package com.tormelin.analytics;

import android.os.Bundle;

public class EventInfo {
    public String name;
    public String value;
    public String id;
    public Bundle extras;
    public int type;
    public int count;
    public long timestamp;
}
