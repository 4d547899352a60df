/*
 * Parses server time strings in yyyy-MM-dd HH:mm:ss form and reformats them for display. parseDate
 * is the single parsing path for the format helpers. It reads the text in UTC when the
 * is_use_utc_time_zone resource is true and in the device zone otherwise, while every output is
 * formatted in the device zone. A new SimpleDateFormat is made on each call, so no formatter
 * instance is shared across threads.
 */
package com.tormelin.commonlib.utils;

import android.text.TextUtils;

import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 服务端时间串（yyyy-MM-dd HH:mm:ss）的解析与显示格式
 */
public class DateUtils2 {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_MINUTE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String MONTH_DAY_TIME_PATTERN = "MM-dd HH:mm";
    private static final String TIME_PATTERN = "HH:mm";

    private static SimpleDateFormat newFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * 服务端时间按资源配置为 UTC 时，解析时使用 UTC 时区
     */
    private static SimpleDateFormat serverFormat() {
        SimpleDateFormat format = newFormat(DATE_TIME_PATTERN);
        // The flag decides how the server text is read; without it, the string is taken as
        // device-local time.
        if (ResourceUtil.getBoolean(R.bool.is_use_utc_time_zone)) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    /**
     * @return 解析失败或为空时返回 null
     */
    public static Date parseDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        try {
            // Leading and trailing spaces are trimmed first, and a parse failure is logged and
            // returns null.
            return serverFormat().parse(dateString.trim());
        } catch (ParseException e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * 当天只显示时分，当年显示月日时分，其余显示年月日；无法解析时原样返回
     */
    public static String formatSmart(String dateString) {
        Date date = parseDate(dateString);
        if (date == null) {
            // Unparseable input comes back unchanged and null becomes an empty string, so callers
            // always get a displayable string.
            return dateString == null ? "" : dateString;
        }
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // The year is compared first, so the day-of-year test below only runs within the same
        // year. A time from another year shows as yyyy-MM-dd, one from today as HH:mm, and any
        // other day this year as MM-dd HH:mm.
        if (now.get(Calendar.YEAR) != target.get(Calendar.YEAR)) {
            return newFormat(DATE_PATTERN).format(date);
        }
        if (now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
            return newFormat(TIME_PATTERN).format(date);
        }
        return newFormat(MONTH_DAY_TIME_PATTERN).format(date);
    }

    /**
     * @param withTime 是否带时分
     */
    public static String formatWithTime(String dateString, boolean withTime) {
        Date date = parseDate(dateString);
        if (date == null) {
            return dateString == null ? "" : dateString;
        }
        // withTime true gives yyyy-MM-dd HH:mm with seconds dropped, and false gives yyyy-MM-dd.
        return newFormat(withTime ? DATE_MINUTE_PATTERN : DATE_PATTERN).format(date);
    }

    public static String formatDate(String dateString, boolean withTime) {
        return formatWithTime(dateString, withTime);
    }

    /**
     * 当天的时间显示时分，否则显示年月日
     */
    public static String formatTimeOrDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // Both year and day of year must match to count as today, so the same day of year in
        // another year shows the full date.
        boolean today = now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
        return newFormat(today ? TIME_PATTERN : DATE_PATTERN).format(date);
    }

    public static String nowUtcString() {
        SimpleDateFormat format = newFormat(DATE_TIME_PATTERN);
        // This is always UTC regardless of the resource flag, unlike parseDate.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * UTC 时间串转为本地时区的同格式时间串；无法解析时原样返回
     */
    public static String formatUtcString(String utcString) {
        if (TextUtils.isEmpty(utcString)) {
            // Null or empty input is returned as is, so null stays null here, unlike the other
            // helpers.
            return utcString;
        }
        SimpleDateFormat utc = newFormat(DATE_TIME_PATTERN);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utc.parse(utcString.trim());
            // Reformats in the device zone; for example, on a device at UTC+8 a time part of
            // 00:00:00 becomes 08:00:00.
            return newFormat(DATE_TIME_PATTERN).format(date);
        } catch (ParseException e) {
            Logger.logException(e);
            return utcString;
        }
    }
}
