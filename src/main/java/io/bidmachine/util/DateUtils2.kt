/*
 * Date helpers that mostly forward to extension functions on Date and Calendar, plus a few
 * computations using the default Calendar and TimeZone.
 */
package io.bidmachine.util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils2 {

    /**
     * Calendar.add rolls across month and year boundaries, so 10 days before the fifth of January
     * lands in December of the prior year. A negative days moves forward.
     */
    @JvmStatic
    fun daysAgo(days: Int): Date {
        val calendar = Date().toCalendar()
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return calendar.time
    }

    @JvmStatic
    fun daysBetween(startDate: Date, endDate: Date): Int {
        return startDate.daysUntil(endDate)
    }

    @JvmStatic
    fun getCalendar(): Calendar {
        return Calendar.getInstance()
    }

    /**
     * The offset is taken at the current instant, so daylight saving time is included. For
     * UTC+5:30 it is 19,800,000 ms, giving 330.
     */
    @JvmStatic
    fun getTimeZoneOffsetMinutes(): Int {
        val currentTimeZone = TimeZone.getDefault()
        return TimeUnit.MILLISECONDS.toMinutes(currentTimeZone.getOffset(System.currentTimeMillis()).toLong()).toInt()
    }

    @JvmStatic
    fun getTimeMillis(date: Date): Long {
        return date.toMillis()
    }

    @JvmStatic
    fun isSameDay(millis: Long, whenDate: Date): Boolean {
        return isSameDayAs(Date(millis), whenDate)
    }

    @JvmStatic
    fun isSameDayAs(date: Date, whenDate: Date): Boolean {
        return date.isSameDateAs(whenDate)
    }

    /**
     * Both bounds are inclusive: with a current year of Y, 1900 and Y pass, while 1899 and Y+1
     * fail.
     */
    @JvmStatic
    fun isValidYear(year: Int): Boolean {
        val currentYear = getCalendar().get(Calendar.YEAR)
        return year in 1900..currentYear
    }

    @JvmStatic
    fun clearTime(calendar: Calendar) {
        calendar.resetTimeOfDay()
    }

    @JvmStatic
    fun toCalendar2(date: Date): Calendar {
        return date.toCalendar()
    }
}
