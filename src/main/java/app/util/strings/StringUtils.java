/*
 * Static string helpers; emptiness is decided by StringFormatter.isEmpty.
 */
package app.util.strings;

import com.tormelin.commonlib.utils.StringFormatter;

public class StringUtils {

    public static String joinWithComma(Object... vals) {
        if (vals == null || vals.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object arg : vals) {
                // Every value is followed by a comma, including the last, so (1, "a") gives
                // "1,a,"; null elements are written as "null".
                sb.append(arg).append(",");
            }

            return sb.toString();
        }
    }

    /**
     * 判断2个字符串是否相同，如果两个字符串均为空，也认作相同
     */
    public static boolean isSameText(String string1, String string2) {
        boolean isEmpty1 = StringUtils.isEmpty(string1);
        boolean isEmpty2 = StringUtils.isEmpty(string2);

        // Two empty-or-null strings count as the same; otherwise exact equals decides, so null
        // against "x" is false.
        return (isEmpty1 && isEmpty2) || (string1 != null && string1.equals(string2));
    }

    /**
     * 判断字符串为空
     */
    public static boolean isEmpty(String str) {
        return StringFormatter.isEmpty(str);
    }

}
