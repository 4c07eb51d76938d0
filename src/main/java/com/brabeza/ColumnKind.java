package com.brabeza;

/**
 * The kinds of view column.
 *
 */
public enum ColumnKind {
    TASK,
    DATE,
    RESOURCE_NAMES,
    HYPERLINK,
    TEXT,
    NUMBER,
    DURATION,
    COST,
    FLAG,
    INDICATORS
}
