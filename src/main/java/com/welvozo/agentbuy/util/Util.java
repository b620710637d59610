package com.welvozo.agentbuy.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Util {

    /** True for null, an empty text, an empty map or an empty list. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        // Any other type, such as a number or an array, counts as not empty.
        return false;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 1.75 is 17.5, giving 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Two decimals, as in "0.00". */
    public static String doubleFormat(double value) {
        // Locale.US keeps '.' as the decimal point whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }

    /** Two decimals of a number given as text; "0.00" for anything that is not a number. */
    public static String doubleFormat(String value) {
        try {
            return doubleFormat(Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            // Reached for null text as well as non-numeric text.
            return doubleFormat(0);
        }
    }

    /** Milliseconds (as text) in the given date pattern. */
    public static String long2Date(String millis, String pattern) {
        // Throws NumberFormatException when millis is not a whole number.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** True when the text is all digits. */
    public static boolean isNumber(String text) {
        // Empty text is false; \d matches only ASCII digits.
        return text != null && text.matches("\\d+");
    }
}
