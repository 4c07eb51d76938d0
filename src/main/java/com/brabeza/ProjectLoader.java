package com.brabeza;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.sf.mpxj.AccrueType;
import net.sf.mpxj.Day;
import net.sf.mpxj.Duration;
import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.Priority;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectDateFormat;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Rate;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskType;
import net.sf.mpxj.TestOperator;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.View;
import net.sf.mpxj.ViewState;
import net.sf.mpxj.WorkContour;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.mpp.SplitView9;
import net.sf.mpxj.mspdi.MSPDIReader;
import net.sf.mpxj.reader.AbstractProjectReader;

/**
 * A class providing basic services to read MS Project files.
 */
public class ProjectLoader 
{
	private ProjectFileType sourceType;  //  file type that was used to create the project

	//  Project data
	private TaskRegistry taskTable;
	private ResourceRegistry resourceTable;
	private FilterRegistry filterTable;
	private LinkedList<TaskAssignment> assignments;	   //   LinkedList of TaskAssignment
	private LinkedList<WorkCalendar> calendars;		//    LinkedList of WorkCalendar
	private NumberFormat currencyFormat = null;
	private Locale locale = null;
	private ProjectSettings settings;
	private Date startDate;
	private Date finishDate;
	private LinkedList<ViewConfig> views;
	private boolean renumberOutline;
	private ProjectHeader projectHeader;
	private int firstDayOfWeek;
	private DateFormatSettings dateFormat;
	private HashMap<Object, Object> documentProperties;  //  Document properties from the MS Project file
	private Vector<PendingChange> pendingQueue = new Vector<PendingChange>();
	private String sourcePath = null;
	
	private ArrayList<Integer> columnIds;
	private boolean isSpecialPlan;

	//  Static data
	private static String baseDirectory = null;  //  assumed directory for subproject
	private static String sharedPath = xorDecode(toXorChars("6"));
	
	private static boolean usesSplitViews = false;
	private static int uniqueIdCounter = 0xF000;
	private static LinkedList<TaskRecord> subProjectTasks = new LinkedList<TaskRecord>();
	private LinkedList<FilterCondition> filterFields;
	private ProjectData projectWrapper;
	private boolean subProjectMerged;
	public static boolean debugMode = false;
	
	private static final String[] encodedStrings;
	static 
	{
		encodedStrings = new String[] 
		{ 
			xorDecode(toXorChars("\001+6%")),
			xorDecode(toXorChars("z=(<G_<)=RKs4;\027B:(:^A4{9E@9>*C\01752%R")),
			xorDecode(toXorChars("\001>+=")),
			xorDecode(toXorChars("\001+7:")),
			xorDecode(toXorChars("\001>+9")),
			
			xorDecode(toXorChars("{;>iG]<1,T[s8(YA</iUJs,;^['>'")),
			xorDecode(toXorChars("{;>iG]<1,T[s8&BC7{'X[s9,\027\\2-,S")),
			xorDecode(toXorChars("\\#>*^N?")),
			xorDecode(toXorChars("|;:;RKs\013%VAs\035 [[6)")),
			xorDecode(toXorChars("|;:;RKs\013%VAs\0170GJ")),

			xorDecode(toXorChars("\014\177xj\007\001ck")),
			xorDecode(toXorChars("I:7,\031\\6+(EN'4;")),
			xorDecode(toXorChars("{;>iCN 0i_N {'X\017 .+G]<1,T[")),
			xorDecode(toXorChars("|':'SN!?")),
			xorDecode(toXorChars("\001b")),

			xorDecode(toXorChars("ns(!V]6?iGC25iTN={&YC*{+R\017<+,YJ7{(D\0172{-XL&6,Y[")),
			xorDecode(toXorChars("l25'X[s),VKs/!R\017 .+G]<1,T[s")),
			xorDecode(toXorChars("|;:;RKs\013%VA")),
			xorDecode(toXorChars("{2(\"\027z#?(CJs\010,C[:5.")),
			xorDecode(toXorChars("\177?:'\027|&6$V]*")),
			xorDecode(toXorChars("A<")),
			
			xorDecode(toXorChars("|65-\027{2(\"\027z#?(CJ "))
		};
	}
	
	/**
	 * Default constructor
	 */
	public ProjectLoader() 
	{
		//  Initialize variables
		columnIds = new ArrayList<Integer>();
		isSpecialPlan = false;
		subProjectMerged = false;
		
		firstDayOfWeek = 1;
		startDate = null;
		finishDate = null;
		documentProperties = null;
		sourceType = ProjectFileType.NONE;
		taskTable = null;
		resourceTable = null;
		
		settings = new ProjectSettings();

		filterTable = null;
		views = new LinkedList<ViewConfig>();
	}

	/**
	 * Method to save a project file.
	 * Throws ProjectException if the file cannot be written.
	 */
	public void save(String fileName) throws ProjectException
	{
		if (isWritable())
		{
			try
			{
				projectWrapper.write(fileName);
				
			}
			catch (Throwable t)
			{
				throw new ProjectException(new Exception(encodedStrings[6]));
			}
		}
		else
		{
			throw new ProjectException(new Exception(encodedStrings[5]));
		}
	}

	/**
	 *
	 * @return boolean if true file can be written, otherwise not
	 */
	public boolean isWritable() 
	{
		return true;
	}

	/**
	* Import a project file.
	* @param path path to the project file
	* @return an instance of ProjectLoader
	*/
	public ProjectLoader readProject(String path, boolean openDocument) throws ProjectException
	{
		renumberOutline = false;
		baseDirectory = path.substring(0, path.lastIndexOf(System.getProperty(encodedStrings[11])) + 1);
		if (null != documentProperties) documentProperties.clear();
		uniqueIdCounter = 0xF000;
		
		filterFields = new LinkedList<FilterCondition>();
		filterFields.add(FilterCondition.DEFAULT_CONDITION);
		
		columnIds.clear();
		isSpecialPlan = false;
		usesSplitViews = false;
		subProjectTasks.clear();
		subProjectMerged = false;
		return dispatchRead(path, "", openDocument);
	}
	
	/**
	 * Called to launch the project read operation.
	 * @param path file path of the project document
	 * @param subProjectPath empty for a main project, otherwise the subproject offset text
	 * @return computed ProjectLoader instance of ProjectLoader
	 * @throws ProjectException if the project file could not be loaded
	 */
	private ProjectLoader dispatchRead(String path, String subProjectPath, boolean openDocument) throws ProjectException
	{
		//  Initialize containers for read operation
		taskTable = new TaskRegistry(this);
		resourceTable = new ResourceRegistry(this);
		filterTable = new FilterRegistry(this);
		
		//  Read a file based on the extension
		String lowerCase = path.toLowerCase();
		sourcePath = path;  //  set source path
		
		if (lowerCase.endsWith(encodedStrings[4])
			|| lowerCase.endsWith(encodedStrings[0])
			|| lowerCase.endsWith(encodedStrings[2]))
		{
			readFile(path, subProjectPath, openDocument);
			System.gc();
			return this;
		}
		if (lowerCase.endsWith(encodedStrings[3]))
		{
			importSpreadsheet(path);
			System.gc();
			return this;
		}
		throw new ProjectException(new Exception(), encodedStrings[1]);
	}
	
	/**
	 * Read input source file.
	 * @param path path to the file to be read
	 * @exception throws ProjectException if file could not be read
	 */
	private void readFile(String path, String subProjectPath, boolean openDocument) throws ProjectException
	{
		String lowerCase;
		if (!new File(path).exists())
		{
			if(subProjectPath.length() > 0)
			{
				//  Look for the subproject in the directory of the main project
				int index = path.lastIndexOf(System.getProperty(encodedStrings[11])) + 1;
				path = baseDirectory + path.substring(index);
			}
			else throw new ProjectException(new Exception(encodedStrings[1]));
		}
		
		try
		{
			AbstractProjectReader reader;
			if (path.toLowerCase().endsWith(encodedStrings[0]))
			{
				reader = new MSPDIReader();
			}
			else
			{
				MPPReader mppReader = new MPPReader();
				//  Force retention of Note formatting settings
				mppReader.setPreserveNoteFormatting(true);
				reader = mppReader;
			}
			
			//  Read the source project file
			projectWrapper = new ProjectData(this, reader.read(new File(path)));
			//  Extract some key project information
			this.projectHeader = projectWrapper.getProjectHeader();
			lowerCase = path.toLowerCase();
			if (lowerCase.endsWith(encodedStrings[4]) || lowerCase.endsWith(encodedStrings[2])) 
			{
				this.sourceType = ProjectFileType.MPP;
				if (null != this.projectHeader)
				{
					Map dsi = this.projectHeader.getDocumentSummaryInformation();
					if (0 == subProjectPath.length()) 
					{
						this.documentProperties = this.extractDocumentProperties(dsi);
						Day day = this.projectHeader.getWeekStartDay();
						if(null != day) this.firstDayOfWeek = day.getValue() - 1;
					}
					String docType = getPropertyString(encodedStrings[17]);
					if(docType.length() > 0)
					{
						//  Only accepted when the caller allows it
						if(!openDocument) throw new ProjectException(new Exception(encodedStrings[15]));
						this.sourceType = ProjectFileType.SPP;  
						//  Apply the filter named in the document properties
						this.applyFilter();
						usesSplitViews = true;
					}
				}				
			}
			else if (lowerCase.endsWith(encodedStrings[0])) 
			{
				this.sourceType = ProjectFileType.MSPDI;
			}
		}
		catch (ProjectException pex)
		{
			throw pex;
		}
		catch (Exception ex)
		{
			if(subProjectPath.length() > 0) 
			{
				String innerMessage = encodedStrings[16] + path;
				throw new ProjectException(ex, innerMessage);
			}
			this.sourceType = ProjectFileType.NONE;
			throw new ProjectException(ex);
		}
		
		//  Create new linked list for project assignments
		this.assignments = new LinkedList<TaskAssignment>();
		//  Create new linked list for calendars
		if (null == this.calendars) 
		{
			this.calendars = new LinkedList<WorkCalendar>();
		}
		//  Load up the WorkCalendar objects
		List<ProjectCalendar> calendars = projectWrapper.getCalendars();
		WorkCalendar wc;
		for (ProjectCalendar calendar : calendars)
		{
			wc = new WorkCalendar(calendar, this);
			this.calendars.add(wc);
		}
		
		//  Read tasks defined in the project
		List<Task> mpxjTasks = projectWrapper.getAllTasks();
		for (Task task : mpxjTasks)
		{
			boolean subprojectTask = null != task.getSubProject();
			//  Check for having Subproject Task Unique ID defined since this indicates an
			//  aggregated Task that isn't needed in Task table or user interface
			Integer useid = task.getSubprojectTaskUniqueID();
			if (!((null == useid || useid.intValue() == 0) && 0 == subProjectPath.length()))
			{
				continue;
			}
			if (!TaskRegistry.isExpandedOf(this.taskTable, task.getUniqueID()))
			{
				continue;
			}
			TaskRecord tr = new TaskRecord(task, 0, this);
			this.taskTable.addTask(tr);
			
			//  Load the child tasks into the TaskRecord instance
			this.copyChildren(task, tr);
			//  Assign parent Task for current Task
			Task parent = task.getParentTask();
			if (null != parent)
			{
				//  Locate parent TaskRecord
				TaskRecord parentTask = this.getTaskById(parent.getUniqueID());
				if (null != parentTask) 
				{
					tr.setParent(parentTask);
				}
			}
			
			//  Check for SubProject being defined for the task
			useid = task.getSubprojectTaskUniqueID();
			if (subprojectTask && (null == useid || useid.intValue() == 0) && 0 == subProjectPath.length()
				&& this.sourceType != ProjectFileType.SPP)
			{
				//  Locate SubProject definition
				SubProject sp = task.getSubProject();
				if (sp != null)
				{
					//  Skip SubProjects with any empty name
					if (sp.getFileName().length() == 0 
						|| sp.getFullPath().length() == 0
						|| sp.getDosFullPath().length() == 0
						|| sp.getDosFileName().length() == 0)
					{
						continue;
					}
					tr.setSubProject(sp);
					//  Add to list used when rendering outline
					ProjectLoader.subProjectTasks.add(tr);
				}
			}
			//  For MSPDI files, calculate the earliest starting date and latest ending date
			if (this.sourceType == ProjectFileType.MSPDI)
			{
				if (null == startDate || tr.getStartDate().before(startDate)) { startDate = tr.getStartDate(); }
				if (null == finishDate || tr.getFinishDate().after(finishDate)) { finishDate = tr.getFinishDate(); }
			}
		}
		//  Link any subtasks belonging to the loaded tasks
		LinkedList<TaskRecord> tasks = this.taskTable.getTasks();
		for(TaskRecord task : tasks)
		{
			task.loadChildren(this);
		}
		
		this.projectWrapper.completeTaskLoad();
		
		//  Load resource table
		List<Resource> mpxjResources = projectWrapper.getAllResources();
		for (Resource resource : mpxjResources)
		{
			//  Load data fields into ResourceTable instance
			ResourceRow rr = new ResourceRow(resource, this);
			if (null != rr.getName()) this.resourceTable.addResource(rr);
		}	
		
		if (0 == subProjectPath.length())
		{
			if (this.renumberOutline) 
			{
				this.renumberOutline(tasks);
			}
			//  Load Task to Resource assignments
			this.linkAssignments();
			rollUpSummaries();
			//  Compute resource work if not already provided
			Iterator it = this.resourceTable.getResources().iterator();
			while(it.hasNext())
			{
				ResourceRow rr = (ResourceRow)it.next();
				if(rr.getWork().getAmount() == 0)
				{
					Iterator ait = rr.getAssignments().iterator();
					while(ait.hasNext())
					{
						TaskAssignment ta = (TaskAssignment)ait.next();
						rr.getWork().add(ta.getWork().getAmount());
					}
				}
			}
			
			//  Fix up task predecessor relationships
			linkPredecessors();
			//  Start loading data of tasks
			this.processRootTasks();
			//  Load custom field definitions
			FieldDefinition.load(projectWrapper.getCustomFields());

			//  Load filter definitions
			this.filterTable.addFilters(projectWrapper.getFilters());
			//  Load View Definitions 
			this.loadViews();
			//  Compute date string format based on the settings
			this.applyDateFormat();
		}
		this.startDate = projectWrapper.getProjectHeader().getStartDate();			
		this.finishDate = projectWrapper.getProjectHeader().getFinishDate();			
		this.finishLoad();
	}
	
    /**
	* Visit tasks and roll Task Resource costs up into summary tasks.
	*/
	private void rollUpSummaries()
	{
		Iterator it = getTasks().iterator();
		while(it.hasNext())
		{
			TaskRecord tr = (TaskRecord)it.next();
			if (tr.getField(8).equals(1)) rollUpCost(tr);
		}
	}
	
    /**
	* Compute roll up of costs from children through parent to root.
	* @param task TaskRecord to compute roll up for
	*/
	private void rollUpCost(TaskRecord task)
	{
		LinkedList<TaskRecord> children = task.getChildren();
		if (null != children && children.size() > 0)
		{
			//  Process any children, storing information in task cost/profit fields
			double cost = 0;
			Iterator it = children.iterator();
			while(it.hasNext())
			{
				TaskRecord subTask = (TaskRecord)it.next();
				this.rollUpCost(subTask);
				cost += ((Double)subTask.getField(27)).doubleValue();
			}
			if (null != task.getAssignments())
			{
				it = task.getAssignments().iterator();
				while(it.hasNext())
				{
					cost += ((TaskAssignment)it.next()).getCost();
				}
			}
			task.setCost(Double.valueOf(cost));
		}
		else 
		{
			//  The finest level (i.e. minimal tasks) are assigned cost values to 
			//  provide bottom up aggregated object cost values
            task.setCost(Double.valueOf(task.getTask().getCost().doubleValue()));
        }		
	}
	
	/**
	 * Import a collection of spreadsheet objects.
	 * @param path path to the spreadsheet file
	 * @throws ProjectException if data cannot be loaded
	 */
	private void importSpreadsheet(String path) throws ProjectException
	{
		//  Call the utility class to load the data into objects
		ImportedProject project;
		try
		{
			project = new ImportedProject(path);
		}
		catch(Exception ex)
		{
			throw new ProjectException(ex, ex.getMessage());
		}
		
		//  Create a new MPXJ ProjectFile instance to hold project data objects
		ProjectFile mpxjFile = new ProjectFile();
		
		//  Set some project default values
		this.currencyFormat = new DecimalFormat(encodedStrings[10]);
		try
		{
			this.currencyFormat.setCurrency(Currency.getInstance(Locale.getDefault()));
		}
		catch (IllegalArgumentException ex)
		{
			//  unsupported locale: a locale without a country has no currency
		}

		//  Create base calendar
		ProjectCalendar calendar = mpxjFile.addBaseCalendar();
		WorkCalendar wcal = new WorkCalendar(this);
		calendar.setName(wcal.getName());
		calendar.setUniqueID(1);
		//  Configure working time data
		for(int index = 1; index <= 7; index++)
		{
			calendar.setWorkingDay(Day.getInstance(index), wcal.getWorkingDay(index));
		}
		//  Save this calendar
		this.calendars = new LinkedList<WorkCalendar>();
		this.calendars.add(wcal);			
		
		//  Create hash maps to correlate the original data with the data loaded in MPXJ
		Map<ImportedTask, Task> taskMap = new HashMap<ImportedTask, Task>();
		Map<TaskRecord, ImportedTask> reverseTaskMap = new HashMap<TaskRecord, ImportedTask>();
		
		locale = Locale.ENGLISH;
		this.taskTable = new TaskRegistry(this);  //  clear this for add loop
		//  Load Tasks to MPXJ file
		for (ImportedTask importedTask : project.getTasks())
		{
			//  Create a new MPXJ task
			Task mpxjTask = mpxjFile.addTask();
			this.copyTaskFields(importedTask, mpxjTask);
			//  Save lookup references to the task
			taskMap.put(importedTask, mpxjTask);
			TaskRecord tr = new TaskRecord(mpxjTask, 0, this);
			reverseTaskMap.put(tr, importedTask);
			//  Add the task to the Task table
			this.taskTable.addTask(tr);
			//  Update overall project start/finish dates
			if (null == startDate || tr.getStartDate().before(startDate)) 
			{
				startDate = tr.getStartDate();
			}
			if (null == finishDate || tr.getFinishDate().after(finishDate)) 
			{
				finishDate = tr.getFinishDate();
			}
		}
		mpxjFile.getProjectHeader().setStartDate(startDate);
		mpxjFile.getProjectHeader().setFinishDate(finishDate);
		//  Load any dependencies
		for (ImportedTask importedTask : project.getTasks())
		{
			ImportedPredecessors dependencies = importedTask.getPredecessors();
			Task mpxjTask = taskMap.get(importedTask);
			if (null != dependencies)
			{
				//  Create any predecessor relationships for the task
				for (ImportedPredecessor dependency : dependencies.getList())
				{
					Task mpxjPred = mpxjFile.getTaskByID(dependency.getTaskId());
					mpxjTask.addPredecessor(mpxjPred, RelationType.getInstance(dependency.getType()), null);
				}
			}
		}
		//  Build list of resources assigned to the project
		Duration work = Duration.getInstance(0, TimeUnit.HOURS);
		Rate rate = new Rate(0, TimeUnit.HOURS);
		AccrueType accrueType = AccrueType.PRORATED;
		for (ImportedResource importedResource : project.getResources())
		{
			Resource resource = mpxjFile.addResource();
			resource.setID(importedResource.getId());
			resource.setUniqueID(importedResource.getId());
			resource.setName(importedResource.getName());
			resource.setInitials(importedResource.getName().substring(0,  1));
			resource.setGroup("");
			resource.setMaxUnits(0);
			//  Configure other attributes
			resource.setStandardRate(rate);
			resource.setOvertimeRate(rate);
			resource.setCostPerUse(0);
			resource.setAccrueAt(accrueType);
			resource.setWork(work);
			resource.setCode("");
			resource.setNotes("");
			//  Set the default calendar
			resource.setResourceCalendar(calendar);
			//  Add the resource to the table
			ResourceRow rr = new ResourceRow(resource, this);
			this.resourceTable.addResource(rr);
		}
		this.assignments = new LinkedList<TaskAssignment>();
		//  Create any defined assignments
		for (ImportedAssignment importedAssignment : project.getAssignments())
		{
			//  Locate the Task in the task table
			TaskRecord tr = this.getTaskById(importedAssignment.getTask().getUniqueId());
			if (null != tr)
			{
				Task mpxjTask = tr.getTask();
				if (null != mpxjTask)
				{
					//  Get the resource assignment for the task
					ResourceAssignment ra = mpxjTask.addResourceAssignment();
					//  Locate the resource to be assigned
					ra.setResourceUniqueID(importedAssignment.getResource().getId());
					//  Update the assignment
					ra.setStart(mpxjTask.getStart());
					ra.setFinish(mpxjTask.getFinish());
					ra.setUnits(Double.valueOf(100));
					ra.setWork(mpxjTask.getWork());
					ra.setWorkContour(WorkContour.FLAT);
					ra.setCost(Double.valueOf(0));
					//  if task is at 100%, mark all of its work actual
					if (mpxjTask.getPercentageComplete().equals(100))
					{
						ra.setActualWork(mpxjTask.getWork());
					}
				}
			}
		}
		this.projectWrapper = new ProjectData(this, mpxjFile);
		//  Create the task/assignment associations
		this.linkAssignments();
		//  Fix up task dependency relationships
		this.linkPredecessors();
		//  Load predecessor and sub-task references; the same list is reused for every task
		List<Task> subTasks = new LinkedList<Task>();
		for (TaskRecord task : this.taskTable.getTasks())
		{
			//  Specify names of assigned resources in the Task
			task.getTask().setResourceNames((String)task.getField(6));
			subTasks.clear();
			ImportedTask iTask = reverseTaskMap.get(task);
			//  Add any subtasks
			if (null != iTask)
			{
				for (ImportedTask importedSub : iTask.getSubtasks())
				{
					Task mpxjSubtask = taskMap.get(importedSub);
					if (null != mpxjSubtask)
					{
						TaskRecord sr = this.findTask(mpxjSubtask);
						if (null != sr) 
						{
							sr.setParent(task);
						}
						subTasks.add(mpxjSubtask);
					}
				}
			}
			task.setPendingSubtasks(subTasks);
			//  Load parent and predecessor information for the task instance
			task.loadChildren(this);
		}
		
		this.sourceType = ProjectFileType.SXLS;
	}
	
	/**
	 * Imported Task to MPXJ Task copy method.
	 * 
	 * @param importedTask ImportedTask instance to be imported from
	 * @param mpxjTask Task instance to be receive import
	 */
    private void copyTaskFields(ImportedTask importedTask, Task mpxjTask)
    {
		//  Copy any field data elements
		mpxjTask.setName(importedTask.getName());
		mpxjTask.setID(importedTask.getId());
		mpxjTask.setUniqueID(importedTask.getId());
		mpxjTask.setStart(importedTask.getStart());
		mpxjTask.setFinish(importedTask.getFinish());
		int percent = Math.min(importedTask.getPercentComplete().intValue(), 100);
		mpxjTask.setPercentageComplete(percent);
		mpxjTask.setPercentageWorkComplete(percent);
		mpxjTask.setSummary(importedTask.isSummary());
		mpxjTask.setOutlineNumber(importedTask.getOutlineNumber());
		String value = importedTask.getWbs();
		if (null == value || value.length() == 0) 
		{
			mpxjTask.setWBS(importedTask.getOutlineNumber());
		}
		else
		{
			mpxjTask.setWBS(value);
		}
		mpxjTask.setOutlineLevel(importedTask.getOutlineLevel());
		if (percent > 0)
		{
			mpxjTask.setActualStart(importedTask.getStart());
			if (percent == 100)
			{
				mpxjTask.setActualFinish(importedTask.getFinish());
			}
		}
		Duration duration = Duration.getInstance(importedTask.getDuration().getAmount(), TimeUnit.DAYS);
		mpxjTask.setDuration(duration);
		mpxjTask.setWork(duration);
		mpxjTask.setMilestone(importedTask.isMilestone());
		mpxjTask.setNotes(importedTask.getNotes());
		mpxjTask.setPriority(Priority.getInstance(Priority.MEDIUM));
		mpxjTask.setType(TaskType.FIXED_UNITS);
		mpxjTask.setCritical(importedTask.isCritical());
		//  Load any values for custom fields
		for (int index = 0; index < 30; index++)
		{
			value = importedTask.getCustomText(index);
			if (null != value)
			{
				TaskField taskField = TaskField.getInstance(FieldDefinition.forIndex(150 + index).getTaskFieldId());
				mpxjTask.set(taskField, value);
			}
		}
	}			
	
	/**
	 * Apply the MPP built in or specified filters.
	 */
	private void applyFilter()
	{
		ProjectHeader ph = this.projectWrapper.getProjectHeader();
		if (null != ph)
		{
			HashMap<Object, Object> props = this.extractDocumentProperties(ph.getDocumentSummaryInformation());
			String value = (String)props.get(encodedStrings[9]);
			boolean special = null != value && value.toLowerCase().equals(encodedStrings[7]);
			if (special)
			{
				this.isSpecialPlan = true;
				for (FieldDefinition field : FieldDefinition.getAll())
				{
					switch (field.getCategory())
					{
					case Task_Info:
						columnIds.add(Integer.valueOf(field.getColumnId()));
						break;
					default:
						break;
					}
				}
			}
			String fname = (String)props.get(encodedStrings[8]);
			Filter activeFilter = this.projectWrapper.getFilterByName(fname);
			if (null == activeFilter)
			{
				for (FilterPreset presetFilter : FilterPreset.values())
				{
					if (presetFilter.getName().equals(fname))
					{
						fname = this.createNamedFilter(fname, presetFilter.getListFilterCriteria());
						break;
					}
				}
				activeFilter = this.projectWrapper.getFilterByName(fname);
			}
			this.projectWrapper.setActiveFilter(activeFilter);
		}
	}
	
	/**
	 * Renumber the Task outline numbers to remove discontinuities.
	 * @param tasks
	 */
	private void renumberOutline(LinkedList<TaskRecord> tasks)
	{
		this.renumberOutline = false;
		TaskRecord previous = null;
		for (TaskRecord tr : tasks)
		{
			if (null != previous)
			{
				Integer prevLevel = (Integer)previous.getField(8);
				Integer level = (Integer)tr.getField(8);
				String prevOutline = previous.getOutlineNumber();
				try
				{
					if (prevLevel.equals(level))
					{
						int breakDot = prevOutline.lastIndexOf("");
						if (breakDot > -1)
						{
							String prefix = prevOutline.substring(breakDot + 1);
							int decValue = Integer.parseInt(prefix);
							decValue++;
							String parent = prevOutline.substring(0,  breakDot + 1);
							prevOutline = parent + String.valueOf(decValue);
							tr.setOutlineNumber(prevOutline);
						}
						else
						{
							//  Single outline level value
							int decValue = Integer.parseInt(prevOutline);
							decValue++;
							prevOutline = String.valueOf(decValue);
							tr.setOutlineNumber(prevOutline);
						}
					}
					else if (prevLevel.intValue() > level.intValue())
					{
						String truncOutline = truncateOutline(prevOutline, level);
						int breakDot = truncOutline.lastIndexOf("");
						if (breakDot > -1)
						{
							String prefix = truncOutline.substring(breakDot + 1);
							int decValue = Integer.parseInt(prefix);
							decValue++;
							StringBuffer sb = new StringBuffer(truncOutline);
							sb.replace(breakDot + 1, sb.length(), String.valueOf(decValue));
							truncOutline = sb.toString();
							tr.setOutlineNumber(truncOutline);
						}
						else
						{
							//  Single outline level value
							prevOutline = truncOutline;
							int decValue = Integer.parseInt(prevOutline);
							decValue++;
							prevOutline = String.valueOf(decValue);
							tr.setOutlineNumber(prevOutline);
						}
					}
					else
					{
						String sn = prevOutline + encodedStrings[14];
						tr.setOutlineNumber(sn);
					}
				}
				catch(NumberFormatException nfe) 
				{
					nfe.printStackTrace();
				}
			}
			else
			{
				Integer level = (Integer)tr.getField(8);
				//  Leading top level tasks are skipped and do not become the previous task
				if (0 == level.intValue())
				{
					continue;
				}
				tr.setOutlineNumber("");
			}
			previous = tr;
		}
	}
	
	/**
	 * Truncate outline number in order to find next unique outline position.
	 * @param outline
	 * @param level
	 * @return String containing truncated outline number
	 */
	private String truncateOutline(String outline, Integer level)
	{
		int depth = 0;
		for(int index = 0; index < outline.length(); index++)
		{
			if(depth == level.intValue())
			{
				return outline.substring(0, index - 1);
			}
			if(outline.charAt(index) == '.')
			{
				depth++;
			}
		}
		return "";
	}
	
    /**
	 * Create assignments for the task.
	 */
	private void linkAssignments()
	{
		this.assignments.clear();
		List<ResourceAssignment> mpxjAssignments = projectWrapper.getAllAssignments();
		for (ResourceAssignment ra : mpxjAssignments)
		{
			//  Locate the Task the resource is allocated to
			TaskRecord tr = this.taskTable.findTask(ra.getTask());
			ResourceRow rr = this.resourceTable.findResource(ra.getResource());
			if (null != tr && null != rr)
			{
				//  Pass along attribute data items
				TaskAssignment ta = new TaskAssignment(ra, this);
				tr.addAssignment(ta);
				ta.setTask(tr);
				rr.addAssignment(ta);
				ta.setResource(rr);
				this.assignments.add(ta);
			}
		}
	}
	
    /**
	* Link task precedence relationship definitions.
	*/
	private void linkPredecessors()
	{
		for (TaskRecord task : this.taskTable.getTasks())
		{
			//  Extract linked predecessor IDs
			task.loadPredecessors(this);
			//  predecessors need to be resolved so that the top level Task
			//  can be the Successor to any Predecessor
			PredecessorList list = (PredecessorList)task.getField(9);
			if (null != list)
			{
				Iterator it = list.getReferences().iterator();
				while (it.hasNext())
				{
					PredecessorRef ref = (PredecessorRef)it.next();
					//  Find the TaskRecord instance associated with the predecessor id
					try
					{
						TaskRecord tr = ref.getTask();
						if (null != tr)
						{
							tr.addRelatedId(task.getUniqueId());
						}
					}
					catch (Exception ex)
					{
					}
				}
			}
		}
	}
	
	/**
	 * Return LinkedList of ResourceRow objects used by project.
	 * 
	 * @return resource LinkedList of ResourceRow objects
	 */
	public LinkedList<ResourceRow> getResources() 
	{
		return this.resourceTable.getResources();
	}

	/**
	 * Return LinkedList of TaskRecord objects used by project.
	 * 
	 * @return task LinkedList of TaskRecord objects
	 */
	public LinkedList<TaskRecord> getTasks() 
	{
		return this.taskTable.getTasks();
	}
	
	/**
	 * Return list of Task 2 resource assignments from the project.
	 */
	public LinkedList<TaskAssignment> getAssignments()
	{
		return assignments;
	}
	
	/**
	 * Return Set of String objects representing the names of resources in the project.
	 * @return Set of Strings containing resource names
	 */
	public Set<String> getResourceNameSet()
	{
		return this.resourceTable.getGroupNames();
	}
	
	/**
	 * Return LinkedList of ResourceRow objects matching a given name.
	 * @return LinkedList of ResourceRow objects matching a resource name
	 */
	public LinkedList<ResourceRow> getResourcesByName(String value)
	{
		return this.resourceTable.getResourcesInGroup(value);
	}
	
	/**
	 * Return the LinkedList of WorkCalendar instances.
	 * @return LinkedList of WorkCalendar instances
	 */
	public LinkedList<WorkCalendar> getCalendars()
	{
		return calendars;
	}
	
	/**
	 * Locate the WorkCalendar with a matching name.
	 * @return WorkCalendar with matching name
	 */
	public WorkCalendar getCalendarByName(String value)
	{
		if (null == value) 
		{
			value = encodedStrings[13];
		}
		Iterator it = this.calendars.iterator();
		while(it.hasNext())
		{
			WorkCalendar wc = (WorkCalendar)it.next();
			if (value.equals(wc.getName())) 
			{
				return wc;
			}
		}
		return null;
	}
	
	/**
	 * Returns the formatter for handling locale currency format.
	 * @return locale specific money value formatter for this instance
	 */
	public NumberFormat getCurrencyFormat()
	{
		return this.currencyFormat;
	}
	
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Raw id-to-TaskRecord table lookup.
	 * @param id Unique ID of task to locate
	 * @return TaskRecord instance of task if it is found, otherwise null
	 */
	public TaskRecord getTaskById(Integer id)
	{
		return this.taskTable.findTaskById(id);
	}
	
	/**
	 * Raw Task-to-TaskRecord table lookup.
	 * @param t Task to locate TaskRecord for
	 * @return TaskRecord instance of task if it is found, otherwise null
	 */
	TaskRecord findTask(Task t)
	{
		return this.taskTable.findTask(t);
	}
	
	/**
	 * Return current project settings.
	 * @return ProjectSettings of the current project
	 */
	public ProjectSettings getSettings()
	{
		return settings;
	}
	
	/**
	 * Provides the project's finish date without dependence on Table fields.
	 * @return finish date of the project
	 */
	public Date getFinishDate2()
	{
		return finishDate;
	}
	/**
	 * Provides the project's start date without dependence on Table fields.
	 * @return start date of the project
	 */
	public Date getStartDate2()
	{
		return startDate;
	}
	
	/**
	 * Load view data for MPP files.
	 *
	 */
	private void loadViews()
	{
		if (!sourceType.containsViewInformation()) 
		{
			return;
		}
		List<View> views = this.projectWrapper.getViews();
		//  Get View Definitions 
		HashMap definitions = ViewConfig.mapByName(views);
		ViewState viewState = projectWrapper.getViewState();
		Iterator it = views.iterator();
		while(it.hasNext())
		{
			View v = (View)it.next();
			if (definitions.containsKey(v.getName()))
			{
				//  Split views are ignored
				if (v instanceof SplitView9);
				//  Views are built from Gantt chart views
				if (v instanceof GanttChartView)
				{
					GanttChartView gcv = (GanttChartView)v;
					if (null != gcv.getTable())
					{
						List<Integer> uniqueIds = null;
						if (viewState != null)
						{
							String name = viewState.getViewName();
							if(name != null && name.equals(gcv.getName()))
							{
								uniqueIds = viewState.getUniqueIdList();
							}
						}
						ViewConfig vd = new ViewConfig(gcv, uniqueIds, this);
						this.views.add(vd);
					}
				}
			}
		}
	}
	
	/**
	 * Getter method for the view definitions.
	 * @return LinkedList of ViewConfig objects applicable to the project
	 */
	public LinkedList<ViewConfig> getViews()
	{
		return views;
	}

	/**
	 * Allow external location to specify the shared path.
	 * @param value shared path to be used
	 */
	public static void setSharedPath(String value)
	{
		ProjectLoader.sharedPath = value;
	}
	
	/**
	 * Getter method for the shared path property.
	 * @return String containing the shared path
	 */
	public static String getSharedPath()
	{
		return sharedPath;
	}
	
	/**
	 * Getter method for name of project based on the project header or the file name.
	 * @return String containing name value of project
	 */
	public String getProjectName()
	{
		if(null != projectHeader) 
		{
			String text = projectHeader.getName();
			if (null == text || text.length() == 0)
			{
				text = projectHeader.getProjectTitle();
			}
			return text;
		}
		int index = sourcePath.lastIndexOf(System.getProperty(encodedStrings[11])) + 1;
		return sourcePath.substring(index);
	}
	
	public String getSummaryProperty()
	{
		try
		{
			return getPropertyString(encodedStrings[19]);
		}
		catch (ClassCastException cce)
		{
			return "";
		}
	}
	
	public String getTaskUpdateSetting() 
	{
		//  Document property setting is only applicable for file types that support it
		try
		{
			if(!sourceType.canSendTaskUpdate())
			{
				return "";
			}
			return getPropertyString(encodedStrings[18]);
		}
		catch (ClassCastException cce)
		{
			return "";
		}
	}
	
	public boolean isTaskUpdateOff()
	{
		//  Document property setting is only applicable for file types that support it
		try
		{
			if(!sourceType.canSendTaskUpdate())
			{
				return true;
			}
			String answer = getPropertyString(encodedStrings[21]);
			return null == answer || answer.equalsIgnoreCase(encodedStrings[20]);
		}
		catch (ClassCastException cce)
		{
			return true;
		}
	}
	
	/**
	 * Document Property getter method.
	 * @param key String containing property text to retrieve
	 * @return object mapped to the key containing the property value
	 */
	public Object getProperty(String key)
	{
		if (null != documentProperties && documentProperties.containsKey(key)) 
		{
			return documentProperties.get(key);
		}
		return "";	
	}
	
	/**
	 * Document Property getter method.
	 * @param key String containing property text to retrieve
	 * @return String containing the property value
	 */
	public String getPropertyString(String key)
	{
		return getProperty(key).toString();
	}
	
	/**
	 * Pull out document properties.
	 * @param dsi Map containing the MPXJ document summary information structure
	 * @return HashMap of document properties
	 */
	private HashMap<Object, Object> extractDocumentProperties(Map dsi)
	{
		HashMap<Object, Object> properties = new HashMap<Object, Object>();
		HashMap dsipairs = (HashMap)dsi.get(200);
		if (null == dsipairs) 
		{
			return properties;
		}
		Iterator it = dsipairs.keySet().iterator();
		while(it.hasNext())
		{
			Long index = (Long)it.next();
			Integer propid = 200 + index.intValue();
			Object propname = dsipairs.get(index);
			Object propvalue = dsi.get(propid);
			if(null != propname && null != propvalue)
			{
				properties.put(propname, propvalue);
			}
		}
		return properties;
	}
	
	/**
	 * Load the instances which have no parent and then load each of their sub-task lists.
	 */
	private void processRootTasks()
	{
		LinkedList<TaskRecord> roots = TaskRegistry.getTaskList(this.taskTable);
		this.processTasks(roots);
	}
	
	
	/**
	 * Compute dates for the given tasks.
	 * @param tasks list of tasks to load the date of.
	 */	  
    private void processTasks(LinkedList<TaskRecord> tasks)
	{
		for (TaskRecord task : tasks)
		{
			task.computeDates(this);
		}
	}

	/**
	 * Getter method for data source path.
	 * @return String containing data source path
	 */
	public String getSourcePath()
	{
		return this.sourcePath;
	}
	
	/**
	 * Getter method for first day of week for the project.
	 * @return first day of week convenient offset for Calendar object
	 */
	public int getFirstDayOfWeek()
	{
		return firstDayOfWeek;
	}

	/**
	 * Format the Gantt date format text for Gantt charts.
	 */
	private void applyDateFormat()
	{
		ProjectDateFormat projectDateFormat = projectHeader.getDateFormat();
		dateFormat = DateFormatSettings.getInstance(projectDateFormat == null ? DateFormatSettings.DD_MM_YY.getValue() : projectDateFormat.getValue());
		//  Apply formatting according to specified date order
		switch (projectHeader.getDateOrder())
		{
		case DMY:
			dateFormat.setFormatFirst(DateOrder.DMY);
			break;
		case MDY:
			dateFormat.setFormatFirst(DateOrder.MDY);
			break;
		case YMD:
			dateFormat.setFormatFirst(DateOrder.YMD);
			break;
		default:
			break;
		}		
		String delimiter = String.valueOf(projectHeader.getDateSeparator());
		dateFormat.setDateSeparator(delimiter);
	}
	
	/**
	 * Getter method for the date format settings.
	 * @return DateFormat instance to be used for formatting Date objects strings in Gantt views.
	 */
	public DateFormatSettings getDateFormatSettings()
	{
		return dateFormat;
	}
	
	/**
	 * Return minutes per work day.
	 * @return double of the number of minutes in a day
	 */
	double getMinutesPerDay()
	{
		if (projectHeader != null)
		{
			return projectHeader.getMinutesPerDay().doubleValue();
		}
		return 480;
	}
	
	/**
	 * Return minutes per work week.
	 * @return double of the number of minutes in a week
	 */
	double getMinutesPerWeek()
	{
		if (projectHeader != null)
		{
			return projectHeader.getMinutesPerWeek().doubleValue();
		}
		return 480.0 * 5.0;
	}	
	
	/**
	 * Getter method for the column ids collected for a special plan.
	 * @return ArrayList of column id values.
	 */
	public ArrayList<Integer> getDisplayedIds()
	{
		return columnIds;
	}
	
	/**
	 * Return special plan status.
	 * @return boolean if true, the plan type property matched
	 */
	public boolean isSpecialPlan()
	{
		return isSpecialPlan;
	}
	
	/**
	 * Getter method for SPP status.
	 * @return boolean if true, an MS Project SPP source was used.
	 */
	public boolean isSpp()
	{
		return sourceType == ProjectFileType.SPP;
	}
	
	/**
	 * Merge another project into the current one.
	 * @param master subproject task the project is merged under, or null for a fully assembled project
	 * @param mergePath source for project to be merged into this instance.
	 * @return ProjectLoader that was read for the merge, or null if the task is itself part of a subproject
	 */
	public ProjectLoader mergeSubProject(TaskRecord master, String mergePath) throws ProjectException
	{
		ProjectLoader mergeReader = null;
		
		//  If no master task, then read a fully assembled project
		if (master == null)
		{
			mergeReader = new ProjectLoader();
			
			mergeReader = mergeReader.dispatchRead(mergePath, "", false);
			
			//  Merge any resources that aren't yet on the resources table
			for (ResourceRow row : mergeReader.resourceTable.getResources())
			{
				if (!resourceTable.getResources().contains(row))
				{
					//  Exclude resources with a zero id
					if (row.getId().intValue() != 0)
					{
						resourceTable.addResource(row);
					}
				}
			}
			//  Merge any assignments into assignments master list
			List<ResourceAssignment> assignments = mergeReader.projectWrapper.getAllAssignments();
			projectWrapper.addAssignments(assignments);

			//  Create the TaskAssignment instances
			linkAssignments();
			
			//  Avoid any further merges for this instance
			subProjectMerged = true;
			return mergeReader;
		}
		
		Task mtask = master.getTask();
		if ((null == master.getSubProject())) 
		{
			throw new ProjectException(new Exception(), encodedStrings[12]);
		}

		//  Check if the task is a subproject (indicated by having a Subproject Task Unique ID specified
		Integer subprojectTaskUniqueID = mtask.getSubprojectTaskUniqueID();
		if (null != subprojectTaskUniqueID && subprojectTaskUniqueID.intValue() != 0) return null;
		mergeReader = new ProjectLoader();
		
		//  Read the subproject ProjectLoader instance
		mergeReader = mergeReader.dispatchRead(mergePath, String.valueOf(mtask.getSubprojectTasksUniqueIDOffset()), usesSplitViews);    		
		
		//  Take over the subproject definition while nothing was merged yet
		if (!subProjectMerged)
		{
			SubProject sp = mergeReader.projectWrapper.getSubProject();
			if (null != sp) projectWrapper.setSubProject(sp);
		}
    		
    	int offset = mtask.getSubprojectTasksUniqueIDOffset();
    	LinkedList<Task> subtasks = null;
		//  Check for successful read operation
		if (mergeReader.sourceType != ProjectFileType.NONE)
		{
			subtasks = new LinkedList<Task>();
			//  Merge in any tasks
            List<Task> tasks = mergeReader.projectWrapper.getAllTasks();
            for (Task task2 : tasks)
            {
            	Integer subID = task2.getSubprojectTaskUniqueID();
            	//  Only tasks with a positive offset, a non-zero ID and no subproject unique ID are merged
				if (offset > 0 && task2.getID().intValue() != 0
					&& (null == subID || subID.intValue() == 0))
				{
					//  Load task data into current graph
					TaskRecord inserted = new TaskRecord(task2, offset, this);
        			
					//  Adjust Outline number to fit into nesting level
					String childOutline = (String)inserted.getField(10);
					inserted.updateOutlineLevel((Integer)master.getField(8));
					
					//  Shift the unique id by the subproject offset
                	inserted.setUniqueId(Integer.valueOf(offset + inserted.getUniqueId().intValue()));
                	if (TaskRegistry.isExpandedOf(mergeReader.taskTable, task2.getUniqueID())) mergeReader.taskTable.addTask(inserted);
                
                	//  Load attached objects
                	this.copyChildren(task2, inserted);

                	//  Keep task2 to link with the master task
                	if (childOutline.indexOf(".") == -1 || null == inserted.getFindResult()) 
                	{
                		subtasks.add(inserted.getTask());  
                		inserted.setParent(master);
                	}	
                	
                	//  Combine the master task outline number with the task's outline number
                	inserted.setOutlineNumber(master.getOutlineNumber() + "." + inserted.getOutlineNumber());
            	}
			}
		}
        //  Load parent and predecessor information for the master task
        if (null != subtasks)
        {
            if (subtasks.size() > 0)
            {
            	master.setPendingSubtasks(subtasks);
                master.loadChildren(mergeReader);
            }
        }
		//  visit other tasks, trying to resolve references to parents
		Iterator it = mergeReader.taskTable.getTasks().iterator();
		while(it.hasNext())
		{
			TaskRecord task = (TaskRecord)it.next();
			//  Load parent and predecessor information for the task instance
			task.loadChildren(mergeReader);
		}
		
		//  Now apply parent relationships
        Iterator it2 = mergeReader.taskTable.getTasks().iterator();
        Task parent = null;
        while(it2.hasNext())
        {
        	TaskRecord ut = (TaskRecord)it2.next();
            parent = ut.getTask().getParentTask();
            if (parent == null || parent.getUniqueID().equals(0))
            {
            	//  Tasks without a real parent are attached to the master task
            	ut.setParent(master);
            }
            else
            {
                ut.setParent(mergeReader.taskTable.findTask(parent));
            }
        }
        //  Place the tasks just after the subproject task
        taskTable.insertTasksAfter(master, mergeReader.taskTable.getTasks());
        //  Merge resources with a positive id into the resources table
        it2 = mergeReader.resourceTable.getResources().iterator();
        ResourceRow resourceRow = null;
    	Integer rid;
        while(it2.hasNext())
        {
    		resourceRow = (ResourceRow)it2.next();
    		rid = resourceRow.getId();
    		if (rid.intValue() > 0)
    		{
				if (offset > 0)
				{
					resourceRow.setUniqueId(Integer.valueOf(offset + resourceRow.getUniqueId().intValue()));
				}
    			resourceTable.addResource(resourceRow);
			}
        }
        
        //  Adjust starting date and ending date according to the subproject
        if (mergeReader.startDate.before(startDate)) 
        {
            startDate = mergeReader.startDate;
        }
		
        if (mergeReader.finishDate.after(finishDate)) 
        {
            finishDate = mergeReader.finishDate;
        }
		
        //  Merge any assignments into assignments master list
        List<ResourceAssignment> submergeAssignments = mergeReader.projectWrapper.getAllAssignments();
        projectWrapper.addAssignments(submergeAssignments);
        
        //  Create the TaskAssignment instances
        linkAssignments();
        linkPredecessors();
        
        return mergeReader;
	}
	
	/**
	 * Copy the child tasks of a task as pending subtasks.
	 */
	private void copyChildren(Task source, TaskRecord target)
	{
		List<Task> tasks = source.getChildTasks();
		LinkedList<Task> subtasks = new LinkedList<Task>();
		if (null != tasks && tasks.size() > 0)
        {
            for (Task subtask : tasks)
            {
                subtasks.add(subtask);
            }
            if (subtasks.size() > 0) target.setPendingSubtasks(subtasks);
        }			
	}
	
	/**
	 * Test if a filter exists for the specified text.
	 * @param field field name
	 * @return boolean if true, need to provide special handling to render field data properly
	 */
	public boolean hasField(String field)
	{
		return filterTable.hasFilter(field);
	}

	private void finishLoad()
	{
	}
		
	/**
	 * Construct a filter for a single criteria.
	 * @param criteria criteria to use in defining the filter
	 * @return String containing name of filter that was created
	 */
	public String createFilterFor(FilterCondition criteria)
	{
		LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
		list.add(criteria);
		return this.createFilter(list);
	}
	
	/**
	 * Return an id to be used with a non-standard filter.
	 * @return Filter identifier not used as a filter name yet
	 */
	private int nextId()
	{
		Integer nextValue = uniqueIdCounter++;
		String idText = nextValue.toString();
		while(projectWrapper.getFilterByName(idText) != null)
		{
			nextValue = uniqueIdCounter++;
			idText = nextValue.toString();
		}
		return nextValue.intValue();
	}
	/**
	 * Construct a filter evaluation criteria.
	 * @param lc list of criteria to use in defining the filter
	 * @return String containing name of filter that was created
	 */
	public String createFilter(LinkedList<FilterCondition> lc)
	{
		Integer nextValue = nextId();
		String name = nextValue.toString();
		return buildFilter(nextValue, name, lc);
	}
	
	/**
	 * Construct a filter evaluation criteria.
	 * @param name name of the filter
	 * @param lc list of criteria to use in defining the filter
	 * @return String containing name of filter that was created
	 */
	public String createNamedFilter(String name, LinkedList<FilterCondition> lc)
	{
		return buildFilter(Integer.valueOf(nextId()), name, lc);
	}
	
	/**
	 * Build a filter based on the specified criteria for an id.
	 * @param nextValue
	 * @param name
	 * @param lc
	 * @return name of the filter
	 */
	private String buildFilter(Integer nextValue, String name, LinkedList<FilterCondition> lc)
	{
	    Filter activeFilter = new Filter();
	    activeFilter.setID(nextValue);
	    activeFilter.setName(name);
	    activeFilter.setIsTaskFilter(true);
	    GenericCriteria root = null;
	    //  Add specified criteria to the filter
	    filterFields.clear();
	    filterFields.addAll(lc);
	    Iterator it = filterFields.iterator();
	    while(it.hasNext())
	    {
	    	FilterCondition filterField = (FilterCondition)it.next();
	    	GenericCriteria filterCriteria = projectWrapper.createFilterCriteria();
	    	TaskField taskField = TaskField.getInstance(FieldDefinition.forIndex(filterField.fieldIndex).getTaskFieldId());
	    	filterCriteria.setLeftValue(taskField);
			//  Apply value of filter operand
			if(filterField.value1 == null && filterField.value2 == null && filterField.compareFieldIndex != 220)
			{
				filterField.value1 = TaskField.getInstance(FieldDefinition.forIndex(filterField.compareFieldIndex).getTaskFieldId());
			}
			else if(filterField.value1 instanceof CodedValue)
			{
		    	filterField.value1 = ((CodedValue)filterField.value1).getValue();
			}
			//  Specify Lvalue and Rvalue
			filterCriteria.setRightValue(0, filterField.value1);
			filterCriteria.setRightValue(1, filterField.value2);
			//  Apply operator for screening operation
			filterCriteria.setOperator(filterField.operator.toTestOperator());
			//  Add join operator
			TestOperator join = filterField.logicalAnd ? TestOperator.AND : TestOperator.OR;
			if (null == root || root.getOperator() != join)
			{
				GenericCriteria node = projectWrapper.createFilterCriteria();
				node.setOperator(join);
				if (null != root) node.addCriteria(root);
				root = node;
			}
			root.addCriteria(filterCriteria);
	    }
	    activeFilter.setCriteria(root);
	    //  Show summary task parent nodes if the display criteria returns child items
	    activeFilter.setShowRelatedSummaryRows(true);
	    //  Add the filter to the Filter container
	    projectWrapper.addFilter(activeFilter);
	    //  Return the name of the filter
	    return name;
	}
	
	/**
	 * Test a task against the named filter.
	 * @param name String value of name of the filter
	 * @return boolean if true, the task passes the filter.
	 */
	public boolean hasValueFor(TaskRecord ut, String name)
	{
		return this.filterTable.passesFilter(ut, name);
	}
	
	/**
	 * Getter method for the SubProject file name.
	 * @return String containing name of SubProject (if defined), otherwise null
	 */
	public String getSubProjectFileName()
	{
		SubProject sp = this.projectWrapper.getSubProject();
		if (null != sp)
		{
			return sp.getFileName();
		}
		return null;
	}
	
	/**
	 * Determine if this file has a subproject that was not merged yet.
	 * @return Boolean if true this file has an unmerged subproject
	 */
	public boolean hasSubProject()
	{
		return !subProjectMerged && this.projectWrapper.getSubProject() != null;
	}
	
	/**
	 * ProjectFileType getter method.
	 * @return type of source file
	 */
	static ProjectFileType getSourceTypeOf(ProjectLoader r)
	{
		return r.sourceType;
	}
	
	/**
	 * Getter method for ResourceRegistry property.
	 * @return resource table object of the project
	 */
	static ResourceRegistry getResourceTableOf(ProjectLoader r)
	{
		return r.resourceTable;
	}
	
	/**
	 * Getter method for TaskRegistry property.
	 * @return task table object for current project
	 */
	static TaskRegistry getTaskTableOf(ProjectLoader r)
	{
		return r.taskTable;
	}
			
	/**
	 * Setter for Locale.
	 * @param l new locale setting
	 * @return locale that was passed in
	 */
	static Locale setLocale(ProjectLoader r, Locale l)
	{
		r.locale = l;
		return l;
	}
	
	/**
	 * Setter for NumberFormat currency format.
	 * @param value new number format to be applied
	 * @return NumberFormat that was passed in
	 */
	static NumberFormat setCurrencyFormat(ProjectLoader r, NumberFormat value)
	{
		r.currencyFormat = value;
		return value;
	}
	
	/**
	 * Getter method for current Locale property.
	 * @return current locale setting of this project
	 */
	static Locale localeOf(ProjectLoader pl)
	{
		return pl.locale;
	}	
	/**
	 * Getter method for current NumberFormat property.
	 * @return current currency formatter setting of this project
	 */
	static NumberFormat currencyFormatOf(ProjectLoader pl)
	{
		return pl.currencyFormat;
	}	
	/**
	 * Getter method for filterTable property.
	 * @return filter registry instance
	 */
	static FilterRegistry filterTableOf(ProjectLoader pl)
	{
		return pl.filterTable;
	}
	/**
	 * Getter method for subProject merge status property.
	 * @return boolean if true, a subProject merge was performed
	 */
	static boolean isSubProjectMerged(ProjectLoader pl)
	{
		return pl.subProjectMerged;
	}
	private static char[] toXorChars(String s)
	{
		char[] a = s.toCharArray();
		//  Single character strings get their only character masked
		if (a.length < 2)
		{
			a[0] ^= 0x37;
		}
		return a;
	}
	private static String xorDecode(char[] a)
	{
		int icount = a.length;
		int i = 0;
		do
		{
			int m;
			switch(i % 5)
			{
			case 0: m = 0x2f; break;
			case 1: m = 0x53; break;
			case 2: m = 0x5b; break;
			case 3: m = 0x49; break;
			default: m = 0x37; break;
			}
			a[i] ^= m;
			i++;
		}
		while (i < icount);
		return new String(a).intern();
	}
}
