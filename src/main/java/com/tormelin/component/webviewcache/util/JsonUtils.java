package com.tormelin.component.webviewcache.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Conversions between org.json values and plain maps/lists for the web view bridge. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Copies a JSONObject into a HashMap: nested objects become maps, arrays become lists and
     * JSONObject.NULL becomes null. A null object gives an empty map.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toPlain(json.opt(key)));
        }
        return map;
    }

    public static HashMap<String, Object> jsonToMap(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) {
            return new HashMap<>();
        }
        return jsonToMap(new JSONObject(json));
    }

    public static List<Object> jsonToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(toPlain(array.opt(i)));
        }
        return list;
    }

    /** Builds a JSONObject from a map; nested maps and collections are converted too. */
    public static JSONObject mapToJson(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), toJsonValue(entry.getValue()));
            } catch (JSONException ignored) {
                // only thrown for non-finite numbers; such an entry is left out
            }
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return mapToJson((Map<String, ?>) value);
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object o : (Iterable<?>) value) {
                array.put(toJsonValue(o));
            }
            return array;
        }
        return value;
    }

    private static Object toPlain(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return jsonToList((JSONArray) value);
        }
        return value;
    }
}
