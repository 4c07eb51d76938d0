package com.brabeza;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One of the MS Project date formats (the values of MPXJ's ProjectDateFormat),
 * with the date order and separator of the project.
 *
 */
public class DateFormatSettings implements CodedValue {

    /**
     * Patterns by format value, written day first with "/" standing for the date separator.
     */
    private static final String[] PATTERNS = {
        "dd/MM/yy HH:mm", "dd/MM/yy", "dd MMMMM yyyy HH:mm", "dd MMMMM yyyy", "dd MMM HH:mm",
        "dd MMM ''yy", "dd MMMMM", "dd MMM", "EEE dd/MM/yy HH:mm", "EEE dd/MM/yy",
        "EEE dd MMM ''yy", "EEE HH:mm", "dd/MM", "dd", "HH:mm",
        "EEE dd MMM", "EEE dd/MM", "EEE dd", "dd/'W'ww", "dd/'W'ww/yy HH:mm",
        "dd/MM/yyyy"
    };

    /**
     * Value 1 is the pattern "dd/MM/yy". This instance is shared, so its setters change it for
     * every holder.
     */
    public static final DateFormatSettings DD_MM_YY = new DateFormatSettings(1);

    private final int value;
    private DateOrder order = DateOrder.DMY;
    private String separator = "/";

    private DateFormatSettings(int value) {
        this.value = value;
    }

    /**
     * @param value MS Project date format value
     * @return new settings for that format, day first and separated by "/"
     */
    public static DateFormatSettings getInstance(int value) {
        return new DateFormatSettings(value);
    }

    public int getValue() {
        return value;
    }

    public void setFormatFirst(DateOrder order) {
        this.order = order;
    }

    public void setDateSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * @param date the date to format
     * @return the date in this format, order and separator
     */
    public String format(Date date) {
        // The value indexes PATTERNS directly, so it must be 0 to 20.
        String pattern = PATTERNS[value];
        // Under YMD, "dd/MM/yy" becomes "yy/MM/dd". Under MDY, or YMD without dd/MM/y, day and
        // month swap: "dd MMM" becomes "MMM dd".
        if (order == DateOrder.YMD && pattern.matches(".*dd/MM/y+.*"))
            pattern = pattern.replaceFirst("dd/MM/(y+)", "$1/MM/dd");
        else if (order != DateOrder.DMY)
            pattern = pattern.replaceFirst("dd([/ ])(M+)", "$2$1dd");
        // The separator replaces every "/" after reordering. A new formatter is made on each call.
        return new SimpleDateFormat(pattern.replace("/", separator)).format(date);
    }
}
