/*
 * Turns a delimited list of key:value pairs into a JSONObject. It splits on the symbol, read as a
 * regular expression, and then splits each piece at its first colon, so "a:1&b:x:y" with "&" gives
 * {"a":"1","b":"x:y"}. Pieces without a colon are skipped, and a later duplicate key replaces the
 * earlier one.
 */
package app.codec;

import com.tormelin.commonlib.utils.Logger;

import org.json.JSONObject;

public class QueryToJson {
    /**
     * 把地址后面写好的东西转成json
     */
    public static JSONObject parseToJson(String data, String symbol) {
        JSONObject json = new JSONObject();
        try {
            String[] gets = data.split(symbol);
            for (int i = 0; i < gets.length; i++) {
                if (!gets[i].contains(":")) {
                    continue;
                }
                String paramBean = gets[i].split(":")[0];
                String paramValue = gets[i].substring(paramBean.length() + 1);
                json.put(paramBean, paramValue);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return json;
    }
}
