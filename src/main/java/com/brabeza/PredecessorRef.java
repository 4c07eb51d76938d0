package com.brabeza;

import net.sf.mpxj.Relation;

/**
 * A reference to one predecessor of a task.
 *
 */
public class PredecessorRef {
    private final Relation relation;
    private final ProjectLoader loader;

    PredecessorRef(Relation relation, ProjectLoader loader) {
        this.relation = relation;
        this.loader = loader;
    }

    /**
     * @return the predecessor task, or null when it is not loaded
     */
    public TaskRecord getTask() {
        // Looked up on every call, so the result follows the loader's current tasks.
        return loader.findTask(relation.getTargetTask());
    }
}
