/*
 * Schedules and cancels the daily repeating alarm whose broadcast carries the sign flag that
 * SignNotificationReceiver reads. scheduleDailyReminder always cancels first, then sets a wake-up
 * alarm at the stored sign time when reminders are enabled. cancelAlarm also removes the visible
 * reminder through cancelNotification.
 */
package com.tormelin.reader.sign;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.ApplicationReader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignReminder {

    public static final String SIGN_NOTIFICATION_ACTION = "com.jr.cdxs.idreader.home.SignNotificationReceiver";

    public static final int HOURS_IN_DAY = 24;
    /**
     * The same id is used by the receiver for notify and cancel, so a new reminder replaces an old
     * one.
     */
    public static final int SIGN_NOTIFICATION_ID = 6666;

    public static final String EXTRA_SIGN_FLAG = "push_sign_notification_flag";

    public static final int FLAG_ENABLED = 1;

    public static final int FLAG_DISABLED = 0;

    /**
     * Used when the stored sign time is empty or cannot be parsed.
     */
    public static final int DEFAULT_SIGN_HOUR = 8;

    /**
     * Intent matching ignores extras, so this disabled-flag intent with the same action, package
     * and request code 0 refers to the scheduled alarm; AlarmManager.cancel then removes it, and
     * any notification on screen is cleared as well.
     */
    public static void cancelAlarm() {
        Intent intent = new Intent(SIGN_NOTIFICATION_ACTION);
        intent.setPackage(ApplicationReader.appContext.getPackageName());
        intent.putExtra(EXTRA_SIGN_FLAG, FLAG_DISABLED);

        PendingIntent signNotificationCloseIntent = PendingIntent.getBroadcast(
                ApplicationReader.appContext, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) ApplicationReader.appContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(signNotificationCloseIntent);

        cancelNotification();
    }

    /**
     * Parses the stored "HH:mm" onto today's date with seconds and milliseconds zeroed; for
     * example "21:30" gives today at 21:30:00.000. The result can already be in the past, in which
     * case the alarm fires soon after scheduling, and the receiver's same-day check keeps this to
     * one tip.
     */
    private static long getSignTimeMillis() {
        String timeStr = SignPreferences.getSignTime();
        if (!TextUtils.isEmpty(timeStr)) {
            Calendar calendar = Calendar.getInstance();
            DateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(timeStr);
                calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
                calendar.set(Calendar.MINUTE, date.getMinutes());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return getHourMillis(DEFAULT_SIGN_HOUR);
    }

    /**
     * Today's date at the given hour, with minutes, seconds and milliseconds cleared; for example
     * 8 gives today at 08:00:00.000.
     */
    private static long getHourMillis(int toTime) {
        Calendar toTimeCalendar = Calendar.getInstance();
        toTimeCalendar.set(Calendar.HOUR_OF_DAY, toTime);
        toTimeCalendar.set(Calendar.SECOND, 0);
        toTimeCalendar.set(Calendar.MINUTE, 0);
        toTimeCalendar.set(Calendar.MILLISECOND, 0);
        return toTimeCalendar.getTimeInMillis();
    }

    public static void cancelNotification() {
        NotificationManager nm = (NotificationManager) ApplicationReader.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(SIGN_NOTIFICATION_ID);
    }

    /**
     * Cancelling first keeps at most one alarm, and turning reminders off leaves none.
     */
    public static void scheduleDailyReminder() {
        cancelAlarm();

        if (SignPreferences.isSignTipEnabled()) {
            Intent intent = new Intent(SIGN_NOTIFICATION_ACTION);
            intent.setPackage(ApplicationReader.appContext.getPackageName());
            intent.putExtra(EXTRA_SIGN_FLAG, FLAG_ENABLED);

            // FLAG_UPDATE_CURRENT makes the pending intent carry FLAG_ENABLED, replacing the
            // extras of any existing match.
            PendingIntent signNotificationOpenIntent = PendingIntent.getBroadcast(
                    ApplicationReader.appContext, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            AlarmManager am = (AlarmManager) ApplicationReader.appContext.getSystemService(Context.ALARM_SERVICE);
            // Any exception from setRepeating is logged, and in that case no alarm is left set.
            try {
                am.setRepeating(AlarmManager.RTC_WAKEUP, getSignTimeMillis(), AlarmManager.INTERVAL_DAY,
                        signNotificationOpenIntent);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
