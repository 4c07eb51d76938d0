package com.brabeza;

/**
 * The alignment of a value inside its cell.
 *
 */
public enum Alignment {
    LEFT,
    CENTER,
    RIGHT
}
