/*
 * Maps each project field id, which is a position in a fixed table, to the MPXJ TaskField it
 * stands for, and back again. The static initializer reads the table once and fills two lookups:
 * an array indexed by id and a hash map keyed by the TaskField's numeric value. Both lookups
 * return null for the unused ids 196 to 199. getDefaultTitle reads the alias from FieldDefinition,
 * so a custom name appears only after FieldDefinition.load has been called with the project's
 * names; until then every title is the MPXJ name.
 */
package com.brabeza;

import java.util.HashMap;

import net.sf.mpxj.TaskField;

/**
 * A field of a task: its project field id (the field ids of {@link TaskRecord#getField(int)})
 * and the MPXJ task field it stands for.
 *
 */
public class FieldType {

    /**
     * The MPXJ task field of each project field id; ids 196 to 199 are not used.
     */
    static final TaskField[] TASK_FIELDS = {
        TaskField.ID, TaskField.NAME, TaskField.START, TaskField.FINISH, TaskField.DURATION,
        TaskField.PERCENT_COMPLETE, TaskField.RESOURCE_NAMES, TaskField.SUMMARY, TaskField.OUTLINE_LEVEL, TaskField.PREDECESSORS,
        TaskField.OUTLINE_NUMBER, TaskField.MILESTONE, TaskField.ACTUAL_COST, TaskField.ACTUAL_DURATION, TaskField.ACTUAL_FINISH,
        TaskField.ACTUAL_OVERTIME_COST, TaskField.ACTUAL_OVERTIME_WORK, TaskField.ACTUAL_START, TaskField.ACTUAL_WORK, TaskField.BASELINE_COST,
        TaskField.BASELINE_DURATION, TaskField.BASELINE_FINISH, TaskField.BASELINE_START, TaskField.BASELINE_WORK, TaskField.CONSTRAINT_DATE,
        TaskField.CONSTRAINT_TYPE, TaskField.CONTACT, TaskField.COST, TaskField.COST1, TaskField.COST2,
        TaskField.COST3, TaskField.COST4, TaskField.COST5, TaskField.COST6, TaskField.COST7,
        TaskField.COST8, TaskField.COST9, TaskField.COST10, TaskField.CREATED, TaskField.DATE1,
        TaskField.DATE2, TaskField.DATE3, TaskField.DATE4, TaskField.DATE5, TaskField.DATE6,
        TaskField.DATE7, TaskField.DATE8, TaskField.DATE9, TaskField.DATE10, TaskField.DEADLINE,
        TaskField.DURATION1, TaskField.DURATION2, TaskField.DURATION3, TaskField.DURATION4, TaskField.DURATION5,
        TaskField.DURATION6, TaskField.DURATION7, TaskField.DURATION8, TaskField.DURATION9, TaskField.DURATION10,
        TaskField.EFFORT_DRIVEN, TaskField.ESTIMATED, TaskField.FINISH1, TaskField.FINISH2, TaskField.FINISH3,
        TaskField.FINISH4, TaskField.FINISH5, TaskField.FINISH6, TaskField.FINISH7, TaskField.FINISH8,
        TaskField.FINISH9, TaskField.FINISH10, TaskField.FIXED_COST, TaskField.FIXED_COST_ACCRUAL, TaskField.FLAG1,
        TaskField.FLAG2, TaskField.FLAG3, TaskField.FLAG4, TaskField.FLAG5, TaskField.FLAG6,
        TaskField.FLAG7, TaskField.FLAG8, TaskField.FLAG9, TaskField.FLAG10, TaskField.FLAG11,
        TaskField.FLAG12, TaskField.FLAG13, TaskField.FLAG14, TaskField.FLAG15, TaskField.FLAG16,
        TaskField.FLAG17, TaskField.FLAG18, TaskField.FLAG19, TaskField.FLAG20, TaskField.HIDEBAR,
        TaskField.LEVEL_ASSIGNMENTS, TaskField.LEVELING_CAN_SPLIT, TaskField.LEVELING_DELAY, TaskField.NUMBER1, TaskField.NUMBER2,
        TaskField.NUMBER3, TaskField.NUMBER4, TaskField.NUMBER5, TaskField.NUMBER6, TaskField.NUMBER7,
        TaskField.NUMBER8, TaskField.NUMBER9, TaskField.NUMBER10, TaskField.NUMBER11, TaskField.NUMBER12,
        TaskField.NUMBER13, TaskField.NUMBER14, TaskField.NUMBER15, TaskField.NUMBER16, TaskField.NUMBER17,
        TaskField.NUMBER18, TaskField.NUMBER19, TaskField.NUMBER20, TaskField.OUTLINE_CODE1, TaskField.OUTLINE_CODE2,
        TaskField.OUTLINE_CODE3, TaskField.OUTLINE_CODE4, TaskField.OUTLINE_CODE5, TaskField.OUTLINE_CODE6, TaskField.OUTLINE_CODE7,
        TaskField.OUTLINE_CODE8, TaskField.OUTLINE_CODE9, TaskField.OUTLINE_CODE10, TaskField.OVERTIME_COST, TaskField.PERCENT_WORK_COMPLETE,
        TaskField.PRELEVELED_FINISH, TaskField.PRELEVELED_START, TaskField.PRIORITY, TaskField.REMAINING_COST, TaskField.REMAINING_DURATION,
        TaskField.REMAINING_OVERTIME_COST, TaskField.REMAINING_OVERTIME_WORK, TaskField.REMAINING_WORK, TaskField.RESUME, TaskField.ROLLUP,
        TaskField.START1, TaskField.START2, TaskField.START3, TaskField.START4, TaskField.START5,
        TaskField.START6, TaskField.START7, TaskField.START8, TaskField.START9, TaskField.START10,
        TaskField.TEXT1, TaskField.TEXT2, TaskField.TEXT3, TaskField.TEXT4, TaskField.TEXT5,
        TaskField.TEXT6, TaskField.TEXT7, TaskField.TEXT8, TaskField.TEXT9, TaskField.TEXT10,
        TaskField.TEXT11, TaskField.TEXT12, TaskField.TEXT13, TaskField.TEXT14, TaskField.TEXT15,
        TaskField.TEXT16, TaskField.TEXT17, TaskField.TEXT18, TaskField.TEXT19, TaskField.TEXT20,
        TaskField.TEXT21, TaskField.TEXT22, TaskField.TEXT23, TaskField.TEXT24, TaskField.TEXT25,
        TaskField.TEXT26, TaskField.TEXT27, TaskField.TEXT28, TaskField.TEXT29, TaskField.TEXT30,
        TaskField.TYPE, TaskField.UNIQUE_ID, TaskField.WBS, TaskField.WORK, TaskField.NOTES,
        TaskField.HYPERLINK, TaskField.HYPERLINK_ADDRESS, TaskField.HYPERLINK_SUBADDRESS, TaskField.SUCCESSORS, TaskField.CRITICAL,
        TaskField.INDICATORS, TaskField.MARKED, TaskField.TOTAL_SLACK, TaskField.FREE_SLACK, TaskField.START_SLACK,
        TaskField.FINISH_SLACK, null, null, null, null,
        TaskField.BASELINE1_START, TaskField.BASELINE2_START, TaskField.BASELINE3_START, TaskField.BASELINE4_START, TaskField.BASELINE5_START,
        TaskField.BASELINE6_START, TaskField.BASELINE7_START, TaskField.BASELINE8_START, TaskField.BASELINE9_START, TaskField.BASELINE10_START,
        TaskField.BASELINE1_FINISH, TaskField.BASELINE2_FINISH, TaskField.BASELINE3_FINISH, TaskField.BASELINE4_FINISH, TaskField.BASELINE5_FINISH,
        TaskField.BASELINE6_FINISH, TaskField.BASELINE7_FINISH, TaskField.BASELINE8_FINISH, TaskField.BASELINE9_FINISH, TaskField.BASELINE10_FINISH
    };

    /**
     * Has the same length as TASK_FIELDS (220), so any id from 0 to 219 is a valid index; the
     * slots for the null entries stay null.
     */
    private static final FieldType[] byCodedId = new FieldType[TASK_FIELDS.length];
    /**
     * Keyed by TaskField.getValue(), which is MPXJ's own code for the field and not the position
     * in TASK_FIELDS, so this map and byCodedId are looked up with different numbers.
     */
    private static final HashMap<Integer, FieldType> byTaskField = new HashMap<Integer, FieldType>();

    static {
        // Runs once when the class is loaded, before any static method can be called, so both
        // lookups are complete on first use.
        for (int id = 0; id < TASK_FIELDS.length; id++) {
            // Null entries are skipped, so no FieldType exists for ids 196 to 199, and neither
            // lookup has an entry for them.
            if (null != TASK_FIELDS[id]) {
                byCodedId[id] = new FieldType(id, TASK_FIELDS[id]);
                // The key is boxed from the int value; fromTaskFieldValue boxes its argument in
                // the same way to find it.
                byTaskField.put(TASK_FIELDS[id].getValue(), byCodedId[id]);
            }
        }
    }

    /**
     * Position of the field in TASK_FIELDS; the same number is the index used by
     * FieldDefinition.forIndex.
     */
    private final int codedId;
    private final TaskField taskField;

    private FieldType(int codedId, TaskField taskField) {
        this.codedId = codedId;
        this.taskField = taskField;
    }

    /**
     * @param codedId the project field id
     * @return the field type, or null when the id is not used
     */
    public static FieldType fromCodedId(int codedId) {
        // A negative id, or one of 220 or more, throws ArrayIndexOutOfBoundsException instead of
        // returning null; only ids inside the table return null.
        return byCodedId[codedId];
    }

    /**
     * @param value the value of an MPXJ task field
     * @return the field type, or null when the task field has none
     */
    public static FieldType fromTaskFieldValue(int value) {
        // Returns null for any value whose TaskField is not in TASK_FIELDS.
        return byTaskField.get(value);
    }

    public int getCodedId() {
        return codedId;
    }

    /**
     * @return the custom name of the field in the project, else its MS Project name
     */
    public String getDefaultTitle() {
        // FieldDefinition builds its definitions array from this same TASK_FIELDS table and skips
        // the same nulls, so every FieldType has a definition here. Its alias is null until load
        // runs, and load also leaves it null for fields that the alias map lacks.
        String alias = FieldDefinition.forIndex(codedId).alias;
        // For example, TEXT1 gets the name the project gave it, while a field without a custom
        // name gets TaskField.getName().
        return (null != alias) ? alias : taskField.getName();
    }
}
