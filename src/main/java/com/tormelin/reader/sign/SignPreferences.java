/*
 * Wraps AppPrefs for the sign-in reminder settings: the last tip time per user, the on/off switch
 * and the daily reminder time. Every getter returns its default (0, true or "12:00") while
 * AppPrefs is not initialized, and every setter then does nothing.
 */
package com.tormelin.reader.sign;

import com.tormelin.commonlib.AppPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignPreferences {

    /**
     * The user id is appended to this key, so each user keeps a separate last-tip time, e.g.
     * "lastSignTipTime42".
     */
    private static final String LAST_SIGN_TIP_TIME_KEY = "lastSignTipTime";

    public static long getLastSignTipTime(long userId) {
        return AppPrefs.initialized ? AppPrefs.getPrefs().getLong(LAST_SIGN_TIP_TIME_KEY + userId, 0) : 0;
    }

    public static boolean isSignTipEnabled() {
        return AppPrefs.initialized ? AppPrefs.getPrefs().getBoolean("sign_tip", true) : true;
    }

    public static String getSignTime() {
        // The value is an "HH:mm" string, which SignReminder parses into today's alarm time.
        return AppPrefs.initialized ? AppPrefs.getPrefs().getString("signtime", "12:00") : "12:00";
    }

    /**
     * Compares calendar dates in the default time zone, not 24-hour spans: a tip stored at 23:50
     * and a check at 00:10 count as different days, and a stored 0 (never shown) always differs
     * from today.
     */
    public static boolean isDifferentDayFromLastTip(long userId) {
        Date today = new Date(System.currentTimeMillis());
        Date lastLoginDate = new Date(getLastSignTipTime(userId));

        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return !format.format(today).equals(format.format(lastLoginDate));
    }

    public static void setLastSignTipTime(long userId, long time) {
        if (AppPrefs.initialized) {
            AppPrefs.getPrefs().putLong(LAST_SIGN_TIP_TIME_KEY + userId, time);
        }
    }

    public static void setSignTipEnabled(boolean needSignTip) {
        if (AppPrefs.initialized) {
            AppPrefs.getPrefs().putBoolean("sign_tip", needSignTip);
        }
    }

    public static void setSignTime(String signTime) {
        if (AppPrefs.initialized) {
            AppPrefs.getPrefs().putString("signtime", signTime);
        }
    }
}
