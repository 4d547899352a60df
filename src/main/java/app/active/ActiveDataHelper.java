/*
 * Only updateLocalTime acts, passing the current epoch milliseconds to ActiveData.updateLocal; the
 * other helpers return false, an empty string, or do nothing.
 */
package app.active;

import com.tormelin.beandata.response.active.ActiveData;

public final class ActiveDataHelper {

    public static boolean isExpired(ActiveData d) {
        return false;
    }

    public static void resetState(ActiveData d) { }

    public static void updateLocalTime(ActiveData d) {
        d.updateLocal(System.currentTimeMillis());
    }

    public static String getLabel(ActiveData d) {
        return "";
    }
}
