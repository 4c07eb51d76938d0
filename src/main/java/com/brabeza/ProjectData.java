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
import net.sf.mpxj.FilterCriteria;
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
    private ProjectFile project;

    private LinkedList<Task> tasks;
    private LinkedList<Resource> resources;
    private LinkedList<ResourceAssignment> assignments;

    final CalendarRegistry registry;

    ProjectData(CalendarRegistry registry, ProjectFile file) throws ProjectException 
    {
        this.registry = registry;
        this.project = file;
            
        HashMap map = buildResourceNameMap();

        List projectTasks = file.getAllTasks();

        if (projectTasks.size() == 0 || (projectTasks.size() == 1 && ((Task) projectTasks.get(0)).getID() == 0)) 
            throw new ProjectException(new Exception(), strings[2]);
   
        this.tasks = new LinkedList<Task>();

        Iterator iter = projectTasks.iterator();

        while (iter.hasNext()) 
        {
                Task task = (Task) iter.next();
                if (null == task.getName()) 
                    task.setName("");

                // fetch task's resource column
                Object resourceNames = null;

                resourceNames = map.get(task.getUniqueID());
                if (resourceNames == null) 
                    resourceNames = "";

                task.setResourceNames((String) resourceNames);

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

                if (this.assignments.contains(assignment)) 
                    continue;

               	this.assignments.add(assignment);
        }
    }

    final LinkedList<Task> getTasks() 
    {
        return this.tasks;
    }

    private HashMap<Integer, String> buildResourceNameMap() 
    {
        HashMap<Integer, String> result = new HashMap<Integer, String>();

        for (ResourceAssignment assignment : (List<ResourceAssignment>) project.getAllResourceAssignments()) 
        {
                String resourceNames = "";
                Integer taskID = ((ResourceAssignment) assignment).getTask()
                        .getUniqueID();
                String res = ((ResourceAssignment) assignment).getResource()
                        .getName();

                if (result.containsKey(taskID)) 
                {
                        resourceNames = result.get(taskID);
                        if (res != null && res.length() > 0) 
                        {
                                resourceNames = resourceNames + "" + res;
                        }
                } 
                else 
                    resourceNames = res;
            
                result.put(taskID, resourceNames);
        }

        return result;
    }

    void applyFilter(Filter filter) 
    {
        Iterator iter = this.tasks.iterator();
        while (iter.hasNext()) 
        {
                Task task = (Task) iter.next();

                if (filter != null) 
                {
                        if (filter.evaluate(task)) 
                        {
                        	TaskVisibility.setExpandedOf(CalendarRegistry.getTaskTableOf(registry), task.getUniqueID(), true);

                                // if show related summary asked
                                if (filter.getShowRelatedSummaryRows()) 
                                {
                                        // fetch parents
                                        Task ancestor;
                                        for (Task parent = task.getParentTask(); parent != null; parent = ancestor.getParentTask()) 
                                        {
                                        	TaskVisibility.setExpandedOf(CalendarRegistry.getTaskTableOf(registry), parent.getUniqueID(), true);
                                            ancestor = parent;
                                        }
                                }
                        } 
                        else if (!TaskVisibility.isExpandedOf(CalendarRegistry.getTaskTableOf(registry), task.getUniqueID())) 
                        {
                            TaskVisibility.setExpandedOf(CalendarRegistry.getTaskTableOf(registry), task.getUniqueID(), false);
                        }
                } 
                else 
                    TaskVisibility.setExpandedOf(CalendarRegistry.getTaskTableOf(registry), task.getUniqueID(), true);
        }
    }

    private static final String strings[] =
    {
           "",
           "",
           ""
    };

    void configureFormatting() 
    {
        CalendarRegistry.setLocale(this.registry, Locale.ENGLISH);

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

                currencySymbol = currencySymbol.replace('.', ' ');
        }

        String currencyFmt = currencySymbol + "" + thousandsSeparator
                        + strings[1] + decimalSeparator + strings[0];

        CalendarRegistry.setCurrencyFormat(this.registry, new DecimalFormat(currencyFmt));

        try {
                CalendarRegistry.currencyFormatOf(this.registry).setCurrency(Currency
                                .getInstance(CalendarRegistry.localeOf(registry)));
        } catch (Exception ex) 
        {
                // unsupported locale
        }
    }

    void addAssignments(LinkedList<ResourceAssignment> assignments) 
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

    List getBaseCalendars() 
    {
        return this.project.getBaseCalendars();
    }

    LinkedList<Resource> getResources() 
    {
        return this.resources;
    }

    LinkedList<ResourceAssignment> getAssignments() 
    {
        return this.assignments;
    }

    Map getTaskFieldAliasMap() 
    {
        return this.project.getTaskFieldAliasMap();
    }

    List getAllTaskFilters() 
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

    FilterCriteria createFilterCriteria() 
    {
        return new FilterCriteria(this.project);
    }

    void addFilter(Filter filter) 
    {
        this.project.addFilter(filter);
        CalendarRegistry.lookupHelperOf(registry).addFilter(filter);
    }

    void writeMspdi(String destination) throws IOException 
    {
        new MSPDIWriter().write(this.project, destination);
    }

    SubProject getResourceSubProject() 
    {
        return this.project.getResourceSubProject();
    }

    void setResourceSubProject(SubProject subProject) 
    {
        if (CalendarRegistry.isSubProjectMerged(registry))
        return;

        if (getResourceSubProject() != null)
        return;

        this.project.setResourceSubProject(subProject);
    }
}
