package com.brabeza;

/**
 * A change to the project that is waiting to be applied.
 *
 */
public class PendingChange {
}
