/*
 * Wraps a loaded MPXJ project file, copying its tasks, resources and resource assignments into
 * lists at construction and exposing project-level data through delegating getters. The
 * constructor first builds a map from task unique ID to a comma-joined list of assigned resource
 * names, stores that text on each task, and keeps only tasks that have a name or a start date.
 * setActiveFilter and completeTaskLoad push state into the owning loader: task expansion flags in
 * its task table, and a locale and currency format. Filters added here go both to the project file
 * and to the loader's filter table.
 */
package com.brabeza;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
*
* Miscellaneous results of reading and analyzing a Microsoft Project File.
*/

class ProjectData 
{
    /**
     * Source file that every wrapper below delegates to and that write serializes.
     */
    private ProjectFile project;

    /**
     * Filtered copy of the project's tasks, built once in the constructor; setActiveFilter walks
     * only these.
     */
    private LinkedList<Task> tasks;
    private LinkedList<Resource> resources;
    /**
     * Holds no two equal assignments, since both the constructor and addAssignments skip entries
     * already present.
     */
    private LinkedList<ResourceAssignment> assignments;

    /**
     * Owning loader; static ProjectLoader accessors read and write its task table, filter table,
     * locale and currency format.
     */
    final ProjectLoader loader;

    ProjectData(ProjectLoader loader, ProjectFile file) throws ProjectException 
    {
        this.loader = loader;
        this.project = file;
            
        // Must run before the task loop, which reads each task's resource text from this map by
        // unique ID.
        HashMap map = buildResourceNameMap();

        List projectTasks = file.getAllTasks();

        // A file holding only the task with ID 0 counts as having no tasks, so it is rejected like
        // an empty one.
        if (projectTasks.size() == 0 || (projectTasks.size() == 1 && ((Task) projectTasks.get(0)).getID() == 0)) 
            throw new ProjectException(new Exception(), strings[2]);
   
        this.tasks = new LinkedList<Task>();

        Iterator iter = projectTasks.iterator();

        while (iter.hasNext()) 
        {
                Task task = (Task) iter.next();
                // Null names become empty so later code can call string methods on every kept task
                // name.
                if (null == task.getName()) 
                    task.setName("");

                // fetch task's resource column
                Object resourceNames = map.get(task.getUniqueID());
                // Tasks without assignments get an empty resource column instead of null.
                if (resourceNames == null) 
                    resourceNames = "";

                task.setResourceNames((String) resourceNames);

                // Unnamed tasks are kept only when they have a start date; others are left out of
                // this list but stay in the project file.
                if ((task.getName() != null && task.getName().length() != 0) || task.getStart() != null) 
                    this.tasks.add(task);
        }

        this.resources = new LinkedList<Resource>();

        iter = file.getAllResources().iterator();
               
        while (iter.hasNext()) 
        {
                Resource resource = (Resource) iter.next();
                this.resources.add(resource);
        }

        this.assignments =  new LinkedList<ResourceAssignment>();
        iter = file.getAllResourceAssignments().iterator();

        while (iter.hasNext()) 
        {
                ResourceAssignment assignment = (ResourceAssignment) iter.next();

                // contains is a linear scan using equals, so each check costs a pass over the list
                // built so far.
                if (this.assignments.contains(assignment)) 
                    continue;

               	this.assignments.add(assignment);
        }
    }

    final LinkedList<Task> getAllTasks() 
    {
        return this.tasks;
    }

    /**
     * Joins resource names per task unique ID: for a task assigned to A and then B the map holds
     * "A,B"; a later null or empty name adds nothing to an existing entry.
     */
    private HashMap<Integer, String> buildResourceNameMap() 
    {
        HashMap<Integer, String> result = new HashMap<Integer, String>();

        for (ResourceAssignment assignment : project.getAllResourceAssignments())
        {
                String resourceNames = "";
                Integer taskID = assignment.getTask()
                        .getUniqueID();
                String res = assignment.getResource()
                        .getName();

                if (result.containsKey(taskID)) 
                {
                        resourceNames = result.get(taskID);
                        if (res != null && res.length() > 0) 
                        {
                                resourceNames = resourceNames + "," + res;
                        }
                } 
                else 
                    resourceNames = res;
            
                result.put(taskID, resourceNames);
        }

        return result;
    }

    /**
     * Sets expansion flags in the loader's task table: with no filter every task is expanded,
     * otherwise each matching task is expanded, together with its ancestors when the filter asks
     * for related summary rows.
     */
    void setActiveFilter(Filter filter) 
    {
        Iterator iter = this.tasks.iterator();
        while (iter.hasNext()) 
        {
                Task task = (Task) iter.next();

                if (filter != null) 
                {
                        if (filter.evaluate(task, null)) 
                        {
                        	TaskRegistry.setExpandedOf(ProjectLoader.getTaskTableOf(loader), task.getUniqueID(), true);

                                // if show related summary asked
                                if (filter.getShowRelatedSummaryRows()) 
                                {
                                        // fetch parents
                                        Task ancestor;
                                        // Walks up the parent chain until it reaches a task with
                                        // no parent, marking each ancestor expanded.
                                        for (Task parent = task.getParentTask(); parent != null; parent = ancestor.getParentTask()) 
                                        {
                                        	TaskRegistry.setExpandedOf(ProjectLoader.getTaskTableOf(loader), parent.getUniqueID(), true);
                                            ancestor = parent;
                                        }
                                }
                        } 
                        else if (!TaskRegistry.isExpandedOf(ProjectLoader.getTaskTableOf(loader), task.getUniqueID())) 
                        {
                            TaskRegistry.setExpandedOf(ProjectLoader.getTaskTableOf(loader), task.getUniqueID(), false);
                        }
                } 
                else 
                    TaskRegistry.setExpandedOf(ProjectLoader.getTaskTableOf(loader), task.getUniqueID(), true);
        }
    }

    /**
     * Entries 0 and 1 are the fraction and integer digit patterns joined in completeTaskLoad;
     * entry 2 is the message of the exception thrown when the file has no tasks.
     */
    private static final String strings[] =
    {
           "00",
           "##0",
           ""
    };

    /**
     * Forces the English locale, then builds a currency pattern from the project header's symbol
     * and separators; for symbol "$", thousands ',' and decimal '.' the pattern is "$,##0.00", and
     * without a project the defaults give ",##0.00".
     */
    void completeTaskLoad() 
    {
        ProjectLoader.setLocale(this.loader, Locale.ENGLISH);

        char decimalSeparator = '.';
        char thousandsSeparator = ',';
        String currencySymbol = "";

        if (null != this.project) 
        {
                decimalSeparator = getProjectHeader()
                                .getDecimalSeparator();
                thousandsSeparator = getProjectHeader()
                                .getThousandsSeparator();
                currencySymbol = getProjectHeader()
                                .getCurrencySymbol();

                // Dots become spaces because DecimalFormat would read a '.' in the symbol as part
                // of the number pattern rather than the prefix.
                currencySymbol = currencySymbol.replace('.', ' ');
        }

        String currencyFmt = currencySymbol + "" + thousandsSeparator
                        + strings[1] + decimalSeparator + strings[0];

        ProjectLoader.setCurrencyFormat(this.loader, new DecimalFormat(currencyFmt));

        try {
                // Currency.getInstance throws for a locale without a supported country; the catch
                // leaves the pattern-based format in place.
                ProjectLoader.currencyFormatOf(this.loader).setCurrency(Currency
                                .getInstance(ProjectLoader.localeOf(loader)));
        } catch (Exception ex) 
        {
                // unsupported locale
        }
    }

    /**
     * Appends only assignments not already held, compared with equals; the project file itself is
     * not touched.
     */
    void addAssignments(List<ResourceAssignment> assignments) 
    {
        Iterator iter = assignments.iterator();
        while (iter.hasNext()) 
        {
                ResourceAssignment assignment = (ResourceAssignment) iter.next();
                if (this.assignments.contains(assignment)) // sanity check
                        continue;
                this.assignments.add(assignment);
        }
    }

    // ProjectFile wrappers

    ProjectHeader getProjectHeader() 
    {
        return this.project.getProjectHeader();
    }

    List getCalendars() 
    {
        return this.project.getBaseCalendars();
    }

    LinkedList<Resource> getAllResources() 
    {
        return this.resources;
    }

    LinkedList<ResourceAssignment> getAllAssignments() 
    {
        return this.assignments;
    }

    Map getCustomFields() 
    {
        return this.project.getTaskFieldAliasMap();
    }

    List getFilters() 
    {
        return this.project.getAllTaskFilters();
    }

    Filter getFilterByName(String name) 
    {
        return this.project.getFilterByName(name);
    }

    List getViews() 
    {
        return this.project.getViews();
    }

    ViewState getViewState() 
    {
        return this.project.getViewState();
    }

    GenericCriteria createFilterCriteria() 
    {
        return new GenericCriteria(this.project);
    }

    void addFilter(Filter filter) 
    {
        this.project.addFilter(filter);
        // Registering in both places keeps the project's filter list and the loader's filter table
        // in step.
        ProjectLoader.filterTableOf(loader).addFilter(filter);
    }

    void write(String destination) throws IOException 
    {
        // Serializes the whole project file as MSPDI XML, not the filtered lists held here.
        new MSPDIWriter().write(this.project, destination);
    }

    SubProject getSubProject() 
    {
        return this.project.getResourceSubProject();
    }

    /**
     * Keeps the first resource subproject: nothing changes if the loader reports merged
     * subprojects or one is already set.
     */
    void setSubProject(SubProject subProject) 
    {
        if (ProjectLoader.isSubProjectMerged(loader))
        return;

        if (getSubProject() != null)
        return;

        this.project.setResourceSubProject(subProject);
    }
}
