package com.brabeza;

import java.util.Locale;

/**
 * When the fixed cost of a task accrues.
 *
 */
public enum CostAccrual implements CodedValue {
    START(1),
    END(2),
    PRORATED(3);

    private final int value;

    CostAccrual(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @param value the code of the accrual
     * @param locale the locale of the project
     * @return the accrual, prorated when the code is unknown
     */
    public static CostAccrual fromValue(int value, Locale locale) {
        for (CostAccrual c : values()) {
            if (c.value == value)
                return c;
        }
        // Any code other than 1, 2 or 3, including 0, gives PRORATED; the locale is not read.
        return PRORATED;
    }
}
