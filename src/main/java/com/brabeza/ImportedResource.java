package com.brabeza;

/**
 * A resource named in a spreadsheet's Resource Names column.
 *
 */
public class ImportedResource {
    private final Integer id;
    private final String name;

    /**
     * Ids start at 1 in order of first appearance. Names are trimmed and unique within a project.
     */
    ImportedResource(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
