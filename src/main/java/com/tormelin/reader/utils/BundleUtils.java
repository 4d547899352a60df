/*
 * Converts between JSON text, maps and Android Bundles for passing simple key-value data. Parse or
 * conversion errors are logged rather than thrown, so each method returns whatever it has built so
 * far.
 */
package com.tormelin.reader.utils;

import android.os.Bundle;

import com.tormelin.commonlib.utils.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BundleUtils {
    /**
     * Copies only top-level values whose parsed type is one of the six handled. Nested objects,
     * arrays and JSON null are dropped. org.json parses whole numbers that fit into Integer,
     * larger ones into Long, and decimals into Double. Null or malformed text is logged and gives
     * an empty Bundle.
     */
    public static final Bundle jsonToBundle(String json) {
        Bundle result = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = object.get(key);
                if (value instanceof Integer) {    
                    result.putInt(key, (Integer) value);
                } else if (value instanceof Float) {    
                    result.putFloat(key, (Float) value);
                } else if (value instanceof Double) {   
                    result.putDouble(key, (Double) value);
                } else if (value instanceof Long) {   
                    result.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    result.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    result.putBoolean(key, (Boolean) value);
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }

        return result;
    }

    /**
     * Every value is stored as its String.valueOf text. For example, 5 becomes "5" and a null
     * value becomes "null". A null map gives an empty Bundle.
     */
    public static final Bundle mapToBundle(Map<String, ?> data) {
        Bundle result = new Bundle();
        if (data != null) {
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                result.putString(key, String.valueOf(data.get(key)));
            }
        }
        return result;
    }

    /**
     * A null Bundle gives an empty string rather than "{}". Values are put into the JSON object as
     * they come from the Bundle.
     */
    public static final String bundleToJson(Bundle bundle) {
        if (bundle == null)
            return "";
        JSONObject data = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                data.put(key, value);
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return data.toString();
    }
}
