/*
 * Holds every loaded resource row in a list, plus lookups by unique id, by MPXJ Resource and by
 * group name. Rows enter through addResource, which keeps all four structures in step.
 * findResource tries the Resource map first, then falls back to matching name and initials against
 * the owner's resource table.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import net.sf.mpxj.Resource;

/**
 * Registry of all resources in the project file.
 *
 */
class ResourceRegistry {

    private LinkedList<ResourceRow> resources;
    private HashMap<Integer, ResourceRow> resourcesById;
    private HashMap<Resource, ResourceRow> resourcesByResource;
    private HashMap<String, LinkedList<ResourceRow>> resourcesByGroup;
    final ProjectLoader owner;

    public ResourceRegistry(ProjectLoader loader) {
        owner = loader;
        resources = new LinkedList<ResourceRow>();
        resourcesById = new HashMap<Integer, ResourceRow>();
        resourcesByResource = new HashMap<Resource, ResourceRow>();
        resourcesByGroup = new HashMap<String, LinkedList<ResourceRow>>();
    }

    void addResource(ResourceRow row) {
        // Rows already present, compared with equals, are skipped, so a row is never listed or
        // grouped twice.
        if (resources.contains(row))
            return;
        resources.add(row);
        resourcesById.put(row.getUniqueId(), row);
        resourcesByResource.put(row.getResource(), row);
        String group = row.getGroup();
        // Rows with a null or empty group are indexed by id and by resource but belong to no
        // group.
        if (null != group && group.length() > 0) {
            LinkedList<ResourceRow> targetGroupRows;
            if (resourcesByGroup.containsKey(group)) {
                targetGroupRows = resourcesByGroup.get(group);
            }
            else {
                targetGroupRows = new LinkedList<ResourceRow>();
            }
            targetGroupRows.add(row);
            resourcesByGroup.put(group, targetGroupRows);
        }
    }

    ResourceRow findResource(Resource key) {
        if (resourcesByResource.containsKey(key))
            return resourcesByResource.get(key);
        // try looking deeper
        return findByNameAndInitials(key);
    }

    /**
     * Returns the first row in the owner's resource table whose name and initials both equal the
     * given resource's. A null name or null initials on the given resource ends the search with
     * null.
     */
    ResourceRow findByNameAndInitials(Resource resource) {
        try {
            LinkedList<ResourceRow> rows = ProjectLoader.getResourceTableOf(owner).getResources();
            Iterator it = rows.iterator();
            while (it.hasNext()) {
                ResourceRow r = (ResourceRow) it.next();
                if (resource.getName().equals(r.getName()) && resource.getInitials().equals(r.getInitials()))
                    return r;
            }
        }
        catch (NullPointerException e) {
            // missing name or initials: treated as not found
        }
        return null;
    }

    /**
     * Returns the list of all resources loaded.
     *
     */
    LinkedList<ResourceRow> getResources() {
        return resources;
    }

    /**
     * This is a live key view of the group map, so it also shows groups added later.
     */
    Set<String> getGroupNames() {
        return resourcesByGroup.keySet();
    }

    LinkedList<ResourceRow> getResourcesInGroup(String strGroupName) {
        return resourcesByGroup.get(strGroupName);
    }
}
