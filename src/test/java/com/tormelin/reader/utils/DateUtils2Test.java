/*
 * Checks two date helpers on server-style date-time text: formatting shows only the clock for
 * today and month-day plus clock otherwise, and parsing gives epoch millis, or 0 when the text
 * does not parse.
 */
package com.tormelin.reader.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {

    @Test
    public void serverTimeShowsTheClockTodayAndTheDayOtherwise() {
        // Built from the current date, so the first case falls on today whenever the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        assertEquals("09:05", DateUtils2.formatDateString(today + " 09:05:00"));
        assertEquals("03-04 21:40", DateUtils2.formatDateString("2020-03-04 21:40:03"));
        assertEquals("", DateUtils2.formatDateString("04.03.2020"));
    }

    @Test
    public void timeThatDoesNotParseCountsAsZero() throws Exception {
        String time = "2020-03-04 21:40:03";
        // Parsed with the same pattern and default zone, so the expected value holds in any time
        // zone.
        long expected = new SimpleDateFormat(DateUtils2.DATE_TIME_PATTERN).parse(time).getTime();

        assertEquals(expected, DateUtils2.parseTimeMillis(time, DateUtils2.DATE_TIME_PATTERN));
        assertEquals(0L, DateUtils2.parseTimeMillis("yesterday", DateUtils2.DATE_TIME_PATTERN));
    }
}
