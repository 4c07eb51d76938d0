/*
 * Builds single-condition task filters from fixed presets. Each constant stores a field id, a test
 * and a value. getListFilterCriteria wraps these in a new list holding one FilterCondition.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * MS Project's built-in task filters that a document can name.
 *
 */
public enum FilterPreset {
    /**
     * Field ids index FieldType.TASK_FIELDS: 5 is PERCENT_COMPLETE, 11 MILESTONE, 7 SUMMARY and
     * 189 CRITICAL.
     */
    COMPLETED_TASKS("Completed Tasks", 5, FilterCondition.Operator.EQUALS, Double.valueOf(100)),
    INCOMPLETE_TASKS("Incomplete Tasks", 5, FilterCondition.Operator.IS_LESS_THAN, Double.valueOf(100)),
    CRITICAL("Critical", 189, FilterCondition.Operator.EQUALS, Boolean.TRUE),
    MILESTONES("Milestones", 11, FilterCondition.Operator.EQUALS, Boolean.TRUE),
    SUMMARY_TASKS("Summary Tasks", 7, FilterCondition.Operator.EQUALS, Boolean.TRUE);

    private final String name;
    private final int fieldIndex;
    private final FilterCondition.Operator operator;
    private final Object value;

    FilterPreset(String name, int fieldIndex, FilterCondition.Operator operator, Object value) {
        this.name = name;
        this.fieldIndex = fieldIndex;
        this.operator = operator;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the conditions of the filter
     */
    public LinkedList<FilterCondition> getListFilterCriteria() {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        // The value 220, one past the last field id, makes the condition compare against value1
        // rather than another field. A fresh list is built on each call, so callers can change it
        // freely.
        list.add(new FilterCondition(fieldIndex, operator, value, null, 220, true));
        return list;
    }
}
