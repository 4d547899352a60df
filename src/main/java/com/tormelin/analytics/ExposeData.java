/*
 * Wraps a map's entries in a JSONObject, tagged with an int type from ExposeType and an enabled
 * flag that starts true.
 */
package com.tormelin.analytics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExposeData {
    public int type;
    public boolean enabled = true;
    public JSONObject json = new JSONObject();

    public interface ExposeType {
        int TYPE_DEFAULT = 0;
        int TYPE_CLICK = 1;
        int TYPE_EXPOSURE = 2;
    }


    /**
     * Stores each entry under its key's toString(); a null map leaves json empty, and entries that
     * JSONObject.put rejects, such as a NaN Double value, are dropped silently.
     */
    public ExposeData(HashMap data) {
        if (data != null) {
            for (Object k : data.keySet()) {
                try {
                    json.put(k.toString(), data.get(k));
                } catch (JSONException e) {
                    //ignore
                }
            }
        }
    }

    /**
     * The one-argument constructor leaves type at 0, which equals TYPE_DEFAULT.
     */
    public ExposeData(int type, HashMap data) {
        this(data);
        this.type = type;
    }
}
