/*
 * Indexes MPXJ filters by ID and by name, and decides whether a task passes a named filter.
 * Filters are loaded through addFilters or addFilter; passesFilter looks only at the name map.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.TestOperator;

/**
 * Maintains a list of filters from an MPXJ Filter list.
 * <br>The method <code>passesFilter</code> returns true when no filter with the given name is registered.
 *
 */
public class FilterRegistry {

    private HashMap<Integer, Filter> filtersById;
    private HashMap<String, Filter> filtersByName;
    final ProjectLoader owner;

    public FilterRegistry(ProjectLoader loader) {
        owner = loader;
        filtersById = new HashMap<Integer, Filter>();
        filtersByName = new HashMap<String, Filter>();
    }

    void addFilters(List list) {
        Iterator it = list.iterator();
        while(it.hasNext()) {
            Filter filter = (Filter) it.next();
            addFilter(filter);
        }
    }

    /**
     * A later filter with the same ID or the same name replaces the earlier entry in that map.
     */
    void addFilter(Filter filter) {
        filtersById.put(filter.getID(), filter);
        filtersByName.put(filter.getName(), filter);
    }

    public boolean passesFilter(TaskRecord task, String filterName) {
        Filter f = filtersByName.get(filterName);
        if (null == f)
            return true;
        try {
            GenericCriteria fc = f.getCriteria();
            // Follows the first child at each level down to a leaf criterion; if that leaf tests
            // for any value, every task passes without evaluation.
            while (fc.getCriteriaList().size() > 0)
                fc = fc.getCriteriaList().get(0);
            return fc.getOperator().getValue() == TestOperator.IS_ANY_VALUE.getValue() || f.evaluate(task.getTask(), null);
        }
        catch (NullPointerException e) {
            return true;
        }
        catch (IndexOutOfBoundsException e) {
            return true;
        }
    }

    boolean hasFilter(String filterName) {
        return filtersByName.containsKey(filterName);
    }

}
