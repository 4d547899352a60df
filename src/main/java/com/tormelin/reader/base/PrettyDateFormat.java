package com.tormelin.reader.base;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time of today with the simple pattern, where "##" stands for the day and is left
 * out, and any other time with the full pattern.
 */
public class PrettyDateFormat {
    private final String simplePattern;
    private final String fullPattern;

    public PrettyDateFormat(String simplePattern, String fullPattern) {
        this.simplePattern = simplePattern;
        this.fullPattern = fullPattern;
    }

    public String format(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        boolean today = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? simplePattern.replace("##", "").trim() : fullPattern;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
