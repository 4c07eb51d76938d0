package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * A task read from a spreadsheet row.
 *
 */
public class ImportedTask {
    /**
     * The ID column value, or the sheet row index when that cell is not a number.
     */
    int id;
    String name;
    double duration;
    Date start;
    Date finish;
    double percentComplete;
    String outlineNumber;
    /**
     * Depth in the outline, 1 at top level. It can be lower than the sheet's Outline Level.
     */
    int outlineLevel;
    String wbs;
    boolean milestone;
    boolean critical;
    String notes;
    final String[] texts = new String[30];
    ImportedPredecessors predecessors = null;
    final LinkedList<ImportedTask> subtasks = new LinkedList<ImportedTask>();

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    /**
     * The sheet has no unique id, so this is the same value as getId.
     */
    public Integer getUniqueId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    public Date getFinish() {
        return finish;
    }

    public Double getPercentComplete() {
        return percentComplete;
    }

    /**
     * @return true when the task has subtasks
     */
    public boolean isSummary() {
        // Derived from the outline only; no sheet column sets it.
        return !subtasks.isEmpty();
    }

    public String getOutlineNumber() {
        return outlineNumber;
    }

    public String getWbs() {
        return wbs;
    }

    public Integer getOutlineLevel() {
        return outlineLevel;
    }

    /**
     * @return the duration in days
     */
    public WorkAmount getDuration() {
        return new WorkAmount(duration, WorkUnit.DAYS, null);
    }

    public boolean isMilestone() {
        return milestone;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isCritical() {
        return critical;
    }

    /**
     * @param index 0 for Text1 to 29 for Text30
     * @return the text, or null when the cell is empty
     */
    public String getCustomText(int index) {
        // Indexes outside 0 to 29 throw.
        return texts[index];
    }

    /**
     * @return the predecessors, or null when the task has none
     */
    public ImportedPredecessors getPredecessors() {
        return predecessors;
    }

    public LinkedList<ImportedTask> getSubtasks() {
        return subtasks;
    }
}
