/*
 * Stored preference key names, kept as reassignable static strings.
 */
package com.tormelin.commonlib;

public class PrefKeys {

    public static String openCountKey = "open_count";

    /**
     * Filled with an int via String.format, e.g. 3 gives search_history_3. searchHistoryKey copies
     * this value at class load, so reassigning this field later does not change it.
     */
    public static String searchHistoryKeyFormat = "search_history_%d";
    /** 与 searchHistoryKeyFormat 相同 */
    public static String searchHistoryKey = searchHistoryKeyFormat;

    public static String orderFixInappKey = "ORDER_FIX_inapp_KEY";

    public static String orderFixSubsKey = "order_fix_subs_key";

    public static String welfareStartFile = "welfare_start_file";
}
