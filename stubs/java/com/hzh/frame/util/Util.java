// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Two decimals, as in "0.00". */
    public static String doubleFormat(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Two decimals of a number given as text; "0.00" for anything that is not a number. */
    public static String doubleFormat(String value) {
        try {
            return doubleFormat(Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            return doubleFormat(0);
        }
    }

    /** The day of the week, as in "周一". */
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Milliseconds (as text) in the given date pattern. */
    public static String long2DateString(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
