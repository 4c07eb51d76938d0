package com.brabeza;

/**
 * A row of a table, whose values are read by field id.
 *
 */
public interface TableRow {

    /**
     * @param fid the field id
     * @return the value of the field, or null
     */
    Object getField(int fid);
}
