package com.brabeza;

/**
 * The type of a task: which of units, duration and work stays fixed.
 *
 */
public enum TaskType2 implements CodedValue {
    FIXED_UNITS(0),
    FIXED_DURATION(1),
    FIXED_WORK(2);

    private final int value;

    TaskType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @param value the code of the task type
     * @return the task type, fixed units when the code is unknown
     */
    public static TaskType2 getInstance(int value) {
        for (TaskType2 t : values()) {
            if (t.value == value)
                return t;
        }
        // An unknown code falls back to fixed units instead of null or an exception, so callers
        // always get a value.
        return FIXED_UNITS;
    }
}
