/*
 * Formats and parses date-time strings and epoch milliseconds. formatMillis and formatDateString
 * pass a simple pattern and a full pattern to PrettyDateFormat to display times. The parse helpers
 * return 0 when the text is empty or cannot be parsed.
 */
package com.tormelin.reader.utils;

import android.text.TextUtils;

import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.reader.base.PrettyDateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import reader.changdu.com.reader.R;

public class DateUtils2 {

    /**
     * Compares year and day-of-year in the default time zone. For example, the same calendar day
     * in the previous year has a matching day number but a different year, so it returns false.
     */
    public static boolean isToday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(date);
        int targetYear = calendar.get(Calendar.YEAR);
        int targetDay = calendar.get(Calendar.DAY_OF_YEAR);

        return (targetYear == currentYear) && (targetDay - currentDay == 0);
    }


    public static String formatMillis(long millis) {
        String simpleDatePattern = "## HH:mm";
        String fullDatePattern = "MM-dd HH:mm";
        PrettyDateFormat df = new PrettyDateFormat(simpleDatePattern, fullDatePattern);
        return df.format(new Date(millis));
    }

    /**
     * The format of date strings that formatDateString parses.
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared SimpleDateFormat instance; SimpleDateFormat is not thread-safe, so concurrent users
     * of this instance share its parse state.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);

    public static String formatDateString(String dateString) {
        // Null or empty input returns "" before any parsing.
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        // When the is_zone_utc resource flag is true, the string is first passed through the
        // commonlib DateUtils2.formatUtcString, a different class with the same simple name.
        if(ResourceUtil.getBoolean(R.bool.is_zone_utc)){
            dateString = com.tormelin.commonlib.utils.DateUtils2.formatUtcString(dateString);
        }

        // A new formatter is created on each call instead of using the shared DATE_TIME_FORMAT.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            Date date = formatter.parse(dateString);

            if(date != null) {
                String simpleDatePattern = "## HH:mm";
                String fullDatePattern = "MM-dd HH:mm";
                PrettyDateFormat df = new PrettyDateFormat(simpleDatePattern, fullDatePattern);
                return df.format(date);
            }
        } catch (ParseException e) {
            // Text that does not match yyyy-MM-dd HH:mm:ss is logged and the method returns "".
            DebugLog.error(e);
        }

        return "";
    }

    /**
     * String类型时间转为毫秒值
     *
     * @param strTime    要转换的string类型的时间
     * @param formatType 时间格式
     *                   yyyy-MM-dd HH:mm:ss //yyyy年MM月dd日 HH时mm分ss秒
     * @return 毫秒值，无法解析时为0
     */
    public static long parseTimeMillis(String strTime, String formatType) {
        long time = 0;
        try {
            if (!TextUtils.isEmpty(strTime)) {
                // Only ParseException is caught. A null or malformed formatType makes
                // SimpleDateFormat throw to the caller.
                SimpleDateFormat sdf = new SimpleDateFormat(formatType);
                // The string is parsed twice: once to check for null and once to read the time.
                if (sdf.parse(strTime) != null) {
                    time = sdf.parse(strTime).getTime();
                }
            }
        } catch (ParseException e) {
            DebugLog.error(e);
        }
        return time;
    }

    /**
     * String类型时间转为毫秒值
     *
     * @param strTime    要转换的string类型的时间
     * @param sdf 时间格式
     *                   yyyy-MM-dd HH:mm:ss //yyyy年MM月dd日 HH时mm分ss秒
     * @return 毫秒值，无法解析时为0
     */
    public static long parseTimeMillisWithFormat(String strTime, SimpleDateFormat sdf) {
        long time = 0;
        try {
            // The caller's formatter, including its time zone, decides how the text is read. Empty
            // text returns 0 without parsing.
            if (!TextUtils.isEmpty(strTime) && sdf.parse(strTime) != null) {
                time = sdf.parse(strTime).getTime();
            }
        } catch (ParseException e) {
            DebugLog.error(e);
        }
        return time;
    }
}
