package com.brabeza;

import java.util.Date;
import java.util.Vector;

import net.sf.mpxj.utility.DateUtility;

/**
 * The tests of the search in a task's fields.
 *
 */
public class ValueMatcher {

    /**
     * @param needle the strings to look for
     * @param text the text to search, or null
     * @return true when the text holds every string of the needle, ignoring case
     * @throws IllegalArgumentException when the needle is null or empty
     */
    public static boolean matches(Vector needle, String text) throws IllegalArgumentException {
        // An empty needle is refused rather than matching every text.
        if (null == needle || needle.isEmpty())
            throw new IllegalArgumentException();
        if (null == text)
            return false;
        String lower = text.toLowerCase();
        for (Object s : needle) {
            // Every word must occur somewhere in the text, in any order; non-string words match by
            // String.valueOf, so a null word looks for "null".
            if (!lower.contains(String.valueOf(s).toLowerCase()))
                return false;
        }
        return true;
    }

    /**
     * @return true when the date falls on a day from the first day to the last one
     */
    public static boolean matches(Date date, Date from, Date to) {
        if (null == date || null == from || null == to)
            return false;
        // All three dates are cut to the start of their day, so the time of day is ignored and
        // both ends are inclusive: a 15:30 date matches a range whose last day is that same day.
        Date day = DateUtility.getDayStartDate(date);
        return !day.before(DateUtility.getDayStartDate(from)) && !day.after(DateUtility.getDayStartDate(to));
    }

    /**
     * @return true when both dates fall on the same day
     */
    public static boolean matches(Date date, Date other) {
        // The same day is a range whose first and last day are that day.
        return matches(date, other, other);
    }
}
