package com.brabeza;

/**
 * A value of the project's coded enumerations, stored as its code.
 *
 */
public interface CodedValue {

    /**
     * @return the code of the value
     */
    int getValue();
}
