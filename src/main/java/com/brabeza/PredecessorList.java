package com.brabeza;

import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Relation;

/**
 * The predecessors of a task.
 *
 */
public class PredecessorList {
    private final LinkedList<PredecessorRef> references = new LinkedList<PredecessorRef>();

    /**
     * @param relations the task's predecessor relations
     * @param loader the project the tasks belong to
     */
    public PredecessorList(List<Relation> relations, ProjectLoader loader) {
        // One reference per relation, in list order. Targets are resolved only when getTask is
        // called.
        for (Relation relation : relations)
            references.add(new PredecessorRef(relation, loader));
    }

    public LinkedList<PredecessorRef> getReferences() {
        return references;
    }
}
