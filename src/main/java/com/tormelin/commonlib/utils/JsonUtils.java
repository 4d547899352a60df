/*
 * Turns a Map, or a delimited string of key:value pairs, into a JSONObject whose values are
 * strings.
 */
package com.tormelin.commonlib.utils;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Json转存
 *
 */
public class JsonUtils {

    /**
     * 将{@code Map} 转化为 {@code json}
     * 必须保证key,value在其实现类中的{@code toString()}方法能被重写
     *
     * @param maps 要被转换的Map
     * @return 转换后的json
     */
    public static JSONObject mapToJson(Map maps) {
        JSONObject json = new JSONObject();
        if (null != maps && !maps.isEmpty()) {
            for (Map.Entry<Object, Object> m : (Set<Map.Entry<Object, Object>>) maps
                    .entrySet()) {
                try {
                    // A null key or value throws here and is logged, so that entry is skipped.
                    // Keys whose toString results collide keep whichever entry comes later.
                    json.put(m.getKey().toString(), m.getValue().toString());
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            }
        }
        return json;
    }

    /**
     * 将str 转化为 {@code json}
     * <p/>
     * 将"aa:abbababab:abacdcsdcsd:abadvsdvdfdfvd:..." 转换为json{aa:abababab,abacdcsdcsd:......}
     *
     * @param str 要被转换的数据
     * @return 转换后的json
     */
    public static JSONObject parseKeyValueJson(String str, String separatorChar) {
        JSONObject json = new JSONObject();
        try {
            // The separator is a regular expression for String.split, so | or . must be escaped.
            String[] property = str.split(separatorChar);
            for (int i = 0; i < property.length; i++) {
                String name = property[i].split(":")[0];
                // The value is everything after the first colon, so b:2:3 gives b -> 2:3. A piece
                // without a colon, or a null str, throws and is logged. That ends the loop but
                // keeps the pairs already added.
                json.put(name, property[i].substring(name.length() + 1));
            }
        } catch (Exception e) {
           Logger.logException(e);
        }
        return json;
    }

}
