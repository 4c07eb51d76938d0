package com.brabeza;

/**
 * The order of day, month and year in a date.
 *
 */
public enum DateOrder {
    /**
     * DMY is the default order of DateFormatSettings and leaves its patterns unchanged.
     */
    DMY,
    MDY,
    YMD
}
