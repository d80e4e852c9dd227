/*
 * Converts timestamps in the "yyyy-MM-dd HH:mm:ss" layout into two display layouts through one
 * lazily created shared instance. Each method builds new formatters on every call, parses,
 * reformats, and returns an empty string when parsing fails.
 */
package com.vallelia.leapapp.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateFormatter {

    private static DateFormatter instance;

    private DateFormatter() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DateFormatter getInstance() {
        if (instance == null) {
            instance = new DateFormatter();
        }
        return instance;
    }

    /**
     * Moves the day to the front and the year to the end and keeps the time. On ParseException the
     * trace is printed and "" is returned.
     */
    public String reformatDateTime(String oldDateTime) {
        String newDateTime = "";
        SimpleDateFormat oldTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            newDateTime = newTime.format(oldTime.parse(oldDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateTime;
    }

    /**
     * Drops the time and spells the month with MMM, whose text follows the default locale because
     * none is passed.
     */
    public String formatDateShort(String oldDate) {
        String newDate = "";
        SimpleDateFormat oldTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newTime = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            newDate = newTime.format(oldTime.parse(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }
}
