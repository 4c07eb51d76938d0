package com.brabeza;

import java.util.HashMap;
import java.util.List;

import net.sf.mpxj.Column;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttChartView;

/**
 * A view of the project: its name, the columns of its table and the tasks of its saved view state.
 *
 */
public class ViewConfig {
    private final String name;
    private final ColumnSet columns;
    private final List<Integer> uniqueIds;

    /**
     * @param view MPXJ Gantt chart view with a table
     * @param uniqueIds unique ids of the tasks of the view state, or null
     * @param loader the project the view belongs to
     */
    public ViewConfig(GanttChartView view, List<Integer> uniqueIds, ProjectLoader loader) {
        name = view.getName();
        // name and uniqueIds are set before this is handed to ColumnSet, so they are already
        // assigned while the set is built.
        this.uniqueIds = uniqueIds;
        columns = new ColumnSet(this);
        for (Column column : view.getTable().getColumns()) {
            try {
                // Only the column that raises IllegalArgumentException is skipped; the others keep
                // their table order.
                columns.addColumn(new ColumnDef((TaskField) column.getFieldType(), column));
            }
            catch (IllegalArgumentException e) {
                // a task field with no field type is not shown
            }
        }
    }

    /**
     * @param views MPXJ views
     * @return the views by name
     */
    public static HashMap<String, View> mapByName(List<View> views) {
        HashMap<String, View> map = new HashMap<String, View>();
        for (View v : views)
            map.put(v.getName(), v);
        return map;
    }

    public String getName() {
        return name;
    }

    public ColumnSet getColumns() {
        return columns;
    }

    public List<Integer> getUniqueIds() {
        return uniqueIds;
    }
}
