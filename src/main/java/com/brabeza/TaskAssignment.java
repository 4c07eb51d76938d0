package com.brabeza;

import net.sf.mpxj.ResourceAssignment;

/**
 * The assignment of a resource to a task.
 *
 */
public class TaskAssignment {
    private final ResourceAssignment assignment;
    private final WorkAmount work;
    private TaskRecord task;
    private ResourceRow resource;

    /**
     * @param assignment MPXJ resource assignment
     * @param loader the project the assignment belongs to
     */
    public TaskAssignment(ResourceAssignment assignment, ProjectLoader loader) {
        this.assignment = assignment;
        work = new WorkAmount(assignment.getWork(), loader);
    }

    public TaskRecord getTask() {
        return task;
    }

    void setTask(TaskRecord task) {
        this.task = task;
    }

    public ResourceRow getResource() {
        return resource;
    }

    void setResource(ResourceRow resource) {
        this.resource = resource;
    }

    public WorkAmount getWork() {
        return work;
    }

    /**
     * @return the cost of the assignment, 0 when it has none
     */
    public double getCost() {
        Number cost = assignment.getCost();
        // An assignment without a cost counts as 0, so sums over assignments never meet null.
        return (null == cost) ? 0 : cost.doubleValue();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is identity of the wrapped MPXJ assignment, so two wrappers of one assignment
        // are equal; hashCode uses identityHashCode to stay consistent with that.
        return obj instanceof TaskAssignment && ((TaskAssignment) obj).assignment == assignment;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(assignment);
    }
}
