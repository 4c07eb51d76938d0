/*
 * Keeps a view's column definitions in the order they are added and looks them up by coded field
 * id; null columns are ignored on add.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Hosts the list of columns defined by a view.
 *
 */
public class ColumnSet {
    private LinkedList<ColumnDef> columns = null;
    final ViewConfig owner;

    protected ColumnSet(ViewConfig owner) {
        this.owner = owner;
        columns = new LinkedList<ColumnDef>();
    }
    protected void addColumn(ColumnDef c) {
        if (null != c)
            columns.add(c);
    }
    /**
     * Linear scan returning the first column whose coded id matches, or null when none does.
     */
    protected ColumnDef findColumn(int codedId) {
        for (ColumnDef cd : columns) {
            if (cd.getFieldId() == codedId)
                return cd;
        }
        return null;
    }

    public LinkedList<ColumnDef> getColumns() {
        return columns;
    }
}
