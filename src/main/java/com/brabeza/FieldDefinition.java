package com.brabeza;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.mpxj.TaskField;

/**
 * The definition of a task field of the project: its ids, its category and its custom name.
 *
 */
public class FieldDefinition {

    /**
     * The groups of task fields.
     */
    public enum Category {
        /** the fields of MS Project's Task Information dialog */
        Task_Info,
        /** all other fields */
        Other
    }

    /**
     * These are project field ids, not MPXJ values: for example 24 is Constraint Date, 132
     * Priority and 184 Notes.
     */
    private static final List<Integer> TASK_INFO_IDS =
            Arrays.asList(1, 2, 3, 4, 5, 6, 9, 11, 24, 25, 49, 60, 61, 94, 132, 139, 180, 182, 184);

    /**
     * Indexed by project field id; ids 196 to 199 stay null.
     */
    private static final FieldDefinition[] definitions = new FieldDefinition[FieldType.TASK_FIELDS.length];
    private static final LinkedList<FieldDefinition> all = new LinkedList<FieldDefinition>();

    static {
        for (int id = 0; id < definitions.length; id++) {
            if (null != FieldType.TASK_FIELDS[id]) {
                definitions[id] = new FieldDefinition(id, FieldType.TASK_FIELDS[id]);
                all.add(definitions[id]);
            }
        }
    }

    private final int columnId;
    private final TaskField taskField;
    /**
     * Null until load() runs. FieldType.getDefaultTitle reads it.
     */
    String alias = null;

    private FieldDefinition(int columnId, TaskField taskField) {
        this.columnId = columnId;
        this.taskField = taskField;
    }

    /**
     * Loads the custom names the project gives its fields.
     *
     * @param aliases custom field names by task field
     */
    public static void load(Map<TaskField, String> aliases) {
        // Every alias is overwritten, so a field missing from the map goes back to null.
        for (FieldDefinition field : all)
            field.alias = aliases.get(field.taskField);
    }

    /**
     * @param columnId the project field id
     * @return the definition of that field
     */
    public static FieldDefinition forIndex(int columnId) {
        // Returns null for ids 196 to 199. Ids below 0 or from 220 up throw.
        return definitions[columnId];
    }

    public static List<FieldDefinition> getAll() {
        return all;
    }

    /**
     * @return the value of the MPXJ task field
     */
    public int getTaskFieldId() {
        return taskField.getValue();
    }

    /**
     * @return the project field id
     */
    public int getColumnId() {
        return columnId;
    }

    public Category getCategory() {
        if (TASK_INFO_IDS.contains(columnId))
            return Category.Task_Info;
        return Category.Other;
    }
}
