package com.brabeza;

/**
 * Maps a task priority to MS Project's 0 to 1000 scale.
 *
 */
public class PriorityMapper {

    public static final Integer DEFAULT_PRIORITY = Integer.valueOf(500);

    /**
     * @param value the MPXJ priority value, already on the 0 to 1000 scale
     * @return the priority
     */
    public static Integer fromValue(int value) {
        // Passed through unchanged, with no clamping to 0 to 1000.
        return Integer.valueOf(value);
    }
}
