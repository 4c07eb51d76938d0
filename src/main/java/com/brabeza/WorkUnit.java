package com.brabeza;

import java.util.Locale;

import net.sf.mpxj.TimeUnit;

/**
 * The unit of a work amount; its values are those of MPXJ's {@link TimeUnit}.
 *
 */
public enum WorkUnit implements CodedValue {
    /**
     * getValue is the ordinal, so these constants must stay in MPXJ TimeUnit's order; inserting or
     * reordering one changes every conversion.
     */
    MINUTES,
    HOURS,
    DAYS,
    WEEKS,
    MONTHS,
    PERCENT,
    YEARS,
    ELAPSED_MINUTES,
    ELAPSED_HOURS,
    ELAPSED_DAYS,
    ELAPSED_WEEKS,
    ELAPSED_MONTHS,
    ELAPSED_YEARS,
    ELAPSED_PERCENT;

    /**
     * @return the value of the matching MPXJ time unit
     */
    public int getValue() {
        return ordinal();
    }

    /**
     * @param unit MPXJ time unit
     * @return the work unit of the same value
     */
    public static WorkUnit getInstance(TimeUnit unit) {
        // A value beyond the last constant throws ArrayIndexOutOfBoundsException.
        return values()[unit.getValue()];
    }

    /**
     * @param unit the work unit
     * @param locale the locale of the label
     * @return the short label of the unit, such as "h" or "d"
     */
    public static String getLabel(WorkUnit unit, Locale locale) {
        // The locale is not used; the label is the MPXJ unit's name.
        return TimeUnit.getInstance(unit.getValue()).getName();
    }
}
