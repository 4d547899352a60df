/*
 * Parses and reformats date-time strings through a singleton that init builds once, holding three
 * SimpleDateFormat instances in the app locale. convertTimeZone dereferences that instance, so
 * init must run first. isExpired needs no instance and works on timestamps in seconds.
 */
package com.tormelin.commonlib.common;

import android.content.Context;

import com.tormelin.commonlib.R;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.LocaleUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
    private static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static String DATE_PATTERN = "dd/MM/yyyy";

    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat utcDateTimeFormat;
    private SimpleDateFormat utcDateFormat;
    private static DateFormatter instance;

    private DateFormatter(Context context) {
        dateTimeFormat = new SimpleDateFormat(DATE_TIME_PATTERN, LocaleUtil.getLocale(context.getApplicationContext()));
        utcDateTimeFormat = new SimpleDateFormat(DATE_TIME_PATTERN, LocaleUtil.getLocale(context.getApplicationContext()));
        utcDateFormat = new SimpleDateFormat("yyyy-MM-dd", LocaleUtil.getLocale(context.getApplicationContext()));
        // Without the flag, all three formats stay in the default zone, so convertTimeZone returns
        // its input unchanged.
        if (ResourceUtil.getBoolean(R.bool.is_use_utc_time_zone)) {
            utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        }
    }

    /**
     * 时间戳(秒)不大于0或晚于当前时间时返回true
     */
    public static boolean isExpired(long utcTimeStamp) {
        if (utcTimeStamp <= 0) {
            return true;
        }
        // Seconds are scaled to milliseconds before the comparison; for example, 1700000000
        // becomes 1700000000000.
        return utcTimeStamp * 1000 > System.currentTimeMillis();
    }

    /**
     * 转换时区
     *
     * @param timeZoreTime 待转换的时间
     * @return String
     */
    public static String convertTimeZone(String timeZoreTime) {
        // This compares utcDateFormat's zone with dateTimeFormat's zone by ID.
        if (instance.dateTimeFormat.getTimeZone().getID().equals(instance.utcDateFormat.getTimeZone().getID())) {
            return timeZoreTime;
        }
        try {
            // The input is parsed as yyyy-MM-dd HH:mm:ss in UTC and printed as dd/MM/yyyy in the
            // default zone. Text that fails to parse is logged and returned as given.
            Date date = instance.utcDateTimeFormat.parse(timeZoreTime);
            instance.dateTimeFormat.applyPattern(DateFormatter.DATE_PATTERN);
            return instance.dateTimeFormat.format(date);
        } catch (Throwable e) {
            Logger.logException(e);
            return timeZoreTime;
        }
    }



    /**
     * Only the first call builds the instance, so the locale and the UTC flag are read once.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DateFormatter(context);
        }
    }
}
