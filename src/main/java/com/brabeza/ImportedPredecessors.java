package com.brabeza;

import java.util.LinkedList;

/**
 * The predecessors of a task read from a spreadsheet.
 *
 */
public class ImportedPredecessors {
    /**
     * Links keep the order written in the cell, and duplicates are kept.
     */
    private final LinkedList<ImportedPredecessor> list = new LinkedList<ImportedPredecessor>();

    public LinkedList<ImportedPredecessor> getList() {
        return list;
    }
}
