package com.brabeza;

import net.sf.mpxj.TestOperator;

/**
 * One condition of a task filter: a field, a test and the values or field it is compared with.
 *
 */
public class FilterCondition {

    /**
     * The tests a condition can make, in the order of MPXJ's {@link TestOperator} values.
     */
    public enum Operator {
        /**
         * The order is significant: ordinal() is passed as the TestOperator value, so EQUALS is 6.
         * Reordering changes what stored filters test.
         */
        IS_ANY_VALUE,
        IS_WITHIN,
        IS_GREATER_THAN,
        IS_LESS_THAN,
        IS_GREATER_THAN_OR_EQUAL_TO,
        IS_LESS_THAN_OR_EQUAL_TO,
        EQUALS,
        DOES_NOT_EQUAL,
        CONTAINS,
        IS_NOT_WITHIN,
        DOES_NOT_CONTAIN,
        CONTAINS_EXACTLY;

        public TestOperator toTestOperator() {
            return TestOperator.getInstance(ordinal());
        }
    }

    /**
     * The condition every task meets.
     */
    public static final FilterCondition DEFAULT_CONDITION = new FilterCondition(1, Operator.IS_ANY_VALUE, null, null, 220, true);

    /** the project field id of the tested field */
    public int fieldIndex;
    public Operator operator;
    public Object value1;
    public Object value2;
    /** 220 to compare with the values, else the id of the field to compare with */
    public int compareFieldIndex;
    /** true to join this condition to the ones before it by AND, false by OR */
    public boolean logicalAnd;

    /**
     * A compareFieldIndex of 220 is one past the last field id, so it compares with value1 and
     * value2. Any other index names a field.
     */
    public FilterCondition(int fieldIndex, Operator operator, Object value1, Object value2, int compareFieldIndex, boolean logicalAnd) {
        this.fieldIndex = fieldIndex;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.compareFieldIndex = compareFieldIndex;
        this.logicalAnd = logicalAnd;
    }
}
