package com.brabeza;

import java.util.LinkedList;

import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.Resource;

/**
 * A resource of the project, with its work, assignments and calendar.
 * <br>Two rows are equal when their resources have the same name and initials.
 *
 */
public class ResourceRow {
    private final Resource resource;
    private final String name;
    private final String initials;
    private final String group;
    private final Integer id;
    /**
     * The only field that can change after construction, through setUniqueId.
     */
    private Integer uniqueId;
    private final WorkAmount work;
    private final WorkCalendar calendar;
    private final LinkedList<TaskAssignment> assignments = new LinkedList<TaskAssignment>();

    /**
     * @param resource MPXJ resource
     * @param loader the project the resource belongs to
     */
    public ResourceRow(Resource resource, ProjectLoader loader) {
        this.resource = resource;
        // Values are read once here. Later changes to the MPXJ resource show only through
        // getResource.
        name = resource.getName();
        initials = resource.getInitials();
        group = resource.getGroup();
        id = resource.getID();
        uniqueId = resource.getUniqueID();
        work = new WorkAmount(resource.getWork(), loader);
        ProjectCalendar own = resource.getResourceCalendar();
        calendar = (null == own) ? null : new WorkCalendar(own, loader);
    }

    public String getName() {
        return name;
    }

    public String getInitials() {
        return initials;
    }

    public String getGroup() {
        return group;
    }

    public Integer getId() {
        return id;
    }

    public Integer getUniqueId() {
        return uniqueId;
    }

    void setUniqueId(Integer uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Resource getResource() {
        return resource;
    }

    /**
     * @return the work of the resource; assignments' work is added to it when the file has none
     */
    public WorkAmount getWork() {
        return work;
    }

    void addAssignment(TaskAssignment assignment) {
        // Duplicates are detected by TaskAssignment.equals with a linear search, so each
        // assignment is listed once.
        if (!assignments.contains(assignment))
            assignments.add(assignment);
    }

    public LinkedList<TaskAssignment> getAssignments() {
        return assignments;
    }

    /**
     * @return the resource's own calendar, or null when it has none
     */
    public WorkCalendar getCalendar() {
        return calendar;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceRow))
            return false;
        ResourceRow other = (ResourceRow) obj;
        // String.valueOf turns null into "null", so two null names match each other and the name
        // "null". Ids are not compared, so distinct resources with the same name and initials are
        // equal.
        return String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(initials).equals(String.valueOf(other.initials));
    }

    @Override
    public int hashCode() {
        // Hashes the name only; rows that are equal share a name, so this agrees with equals.
        return String.valueOf(name).hashCode();
    }
}
