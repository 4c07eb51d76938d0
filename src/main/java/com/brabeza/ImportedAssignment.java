package com.brabeza;

/**
 * The assignment of a resource to a task read from a spreadsheet.
 *
 */
public class ImportedAssignment {
    private final ImportedTask task;
    private final ImportedResource resource;

    /**
     * ImportedProject makes one for each name in a row's Resource Names cell.
     */
    ImportedAssignment(ImportedTask task, ImportedResource resource) {
        this.task = task;
        this.resource = resource;
    }

    public ImportedTask getTask() {
        return task;
    }

    public ImportedResource getResource() {
        return resource;
    }
}
