package com.brabeza;

/**
 * A predecessor read from a spreadsheet: the task's ID and the type of the relation.
 *
 */
public class ImportedPredecessor {
    private final Integer taskId;
    private final int type;

    /**
     * taskId is the ID column value of the predecessor row. The type is -1 when the suffix is not
     * FF, FS, SF or SS.
     */
    ImportedPredecessor(Integer taskId, int type) {
        this.taskId = taskId;
        this.type = type;
    }

    public Integer getTaskId() {
        return taskId;
    }

    /**
     * @return MPXJ RelationType value: FF 0, FS 1, SF 2, SS 3
     */
    public int getType() {
        return type;
    }
}
