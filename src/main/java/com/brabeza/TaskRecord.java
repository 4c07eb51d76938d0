/*
 * Wraps one MPXJ Task as a table row, copying durations, work, dates and enum values into its own
 * fields at construction and reading the rest live from the task through the numeric field ids of
 * getField. After construction the loader attaches assignments, subtasks and predecessors
 * (addAssignment, setPendingSubtasks then loadChildren, loadPredecessors). computeDates then turns
 * the task's split periods into calendar dates, using the first assignment's resource calendar
 * when one exists, so assignments must be added first for that calendar to be used. The match
 * methods search names, texts, notes or dates and record the ids of the hitting fields in
 * matchedFieldIds for later retrieval. All records share one static pool of outline-level Integer
 * objects.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import net.sf.mpxj.AccrueType;
import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.DateRange;
import net.sf.mpxj.Duration;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

/**
 * Container for MPXJ Task structure
 */
public class TaskRecord implements TableRow {

	/**
	 * The wrapped MPXJ task: getField reads many values from it on every call, and
	 * setOutlineNumber, setPendingSubtasks and the task constructor write values back into it.
	 */
	private Task task;
	/**
	 * Non-null only after setSubProject; its presence alone makes isSubProject true and makes
	 * getField(7) report the record as a summary.
	 */
	private SubProject subProject;

	/**
	 * The WorkAmount fields are built once in the task constructor from the task's Duration values
	 * and the loader; the default constructor leaves every one of them null.
	 */
	private WorkAmount actualDuration = null;
	private WorkAmount actualOvertimeWork = null;
	private WorkAmount actualWork = null;
	private WorkAmount baselineDuration = null;
	private WorkAmount baselineWork = null;
    /**
     * Built once by loadChildren from the pending subtasks; stays null for records that never
     * received a non-empty subtask list.
     */
    private LinkedList<TaskRecord> children = null;
    private ConstraintType constraintType = null;
	private boolean critical = false;
	/**
	 * Never read from the task; it holds whatever setCost last stored and is returned for field id
	 * 27.
	 */
	private Double cost = null;
	private WorkAmount duration = null;
    /**
     * duration1 to duration10 are returned for field ids 50 to 59 in the same order.
     */
    private WorkAmount duration1 = null;
    private WorkAmount duration2 = null;
    private WorkAmount duration3 = null;
    private WorkAmount duration4 = null;
    private WorkAmount duration5 = null;
    private WorkAmount duration6 = null;
    private WorkAmount duration7 = null;
    private WorkAmount duration8 = null;
    private WorkAmount duration9 = null;
    private WorkAmount duration10 = null;
    private Date finish = null;	
	/**
	 * Position handed in by the loader to the task constructor.
	 */
	private int recordIndex = 0;
	private CostAccrual fixedCostAccrual = null;
	private Integer taskId = null;
	private WorkAmount levelingDelay = null;
	private String name = null;
	private NotesHolder commentary = null;
	private Integer outlineLevel = null;
	private String outlineNumber = null;
	private TaskRecord parent = null;
	private PredecessorList predecessors = null;
	/**
	 * Starts at the mapper's default so a default-constructed record still has a priority; the
	 * task constructor replaces it with the mapped task priority.
	 */
	private Integer priority = PriorityMapper.DEFAULT_PRIORITY;
	private WorkAmount remainingDuration = null;
	private WorkAmount remainingOvertimeWork = null;
	private WorkAmount remainingWork = null;
	/**
	 * Created lazily by addAssignment and kept free of duplicates by equals; only its first
	 * element is consulted when computeDates picks a calendar.
	 */
	private LinkedList<TaskAssignment> assignments = null;
	private Date start = null;
	/**
	 * Created lazily by addRelatedId, never holds null or duplicate ids, and is returned for field
	 * id 188.
	 */
	private LinkedList<Integer> relatedIds = null;
	private TaskType2 taskType = null;
	private Integer uniqueId = null;
	private String wbs = null;
	private WorkAmount work = null;
	
	/**
	 * Total slack
	 */
	private WorkAmount totalSlack = null;
	
	/**
	 * Free slack
	 */
	private WorkAmount freeSlack = null;

	/**
	 * Time by which the task finish can be delayed
	 */
	private WorkAmount finishSlack = null;
	
	/**
	 * Time by which the task start can be delayed
	 */
	private WorkAmount startSlack = null;

	/**
	 * Snapshot of Text1 to Text30 at indices 0 to 29; matchText searches this copy, while getField
	 * ids 150 to 179 read the task itself.
	 */
	private String[] texts = new String[30];
	
	/**
	 * Set by computeDates to either the shared emptyDates list or a new list of the start date
	 * followed by one date per non-null split offset; null before computeDates runs.
	 */
	private List<Date> dates = null;

	/**
	 * Holds the task's raw split ranges only briefly: the task constructor replaces them with
	 * Duration offsets in hours, which is the form computeDates iterates over.
	 */
	private List splits = null;
	/**
	 * One WorkAmount per split offset, rebuilt on every computeDates call even when no dates are
	 * produced.
	 */
	private List<WorkAmount> durations = null;
	/**
	 * Chosen in computeDates; it is only reassigned when a first assignment exists or when it is
	 * still null, so a later call keeps an earlier choice otherwise.
	 */
	private WorkCalendar calendarRef = null;
	/**
	 * Reference to the list given to setPendingSubtasks, held until loadChildren resolves and
	 * empties it.
	 */
	private List<Task> pendingSubtasks = null;
    /**
     * Created only by the task constructor, so the match methods, clearMatches and
     * getMatchedFieldIds need a record built that way.
     */
    private Vector<Integer> matchedFieldIds = null;
	/**
	 * Static pool shared by every record: seeded with 1 to 10 on the first updateOutlineLevel call
	 * and extended with each new level reached afterwards.
	 */
	private static LinkedList<Integer> outlineLevels = new LinkedList<Integer>();
    /**
     * One list shared by every record whose task has fewer than three split offsets, so anything
     * added to a list returned by getDates for such a record appears for all of them.
     */
    private static final List<Date> emptyDates = new LinkedList<Date>();
	
	/**
	 * Count of records created by the default constructor in debug mode
	 */
	public static int instanceCount = 0;
	
	/**
	 * Five constants decoded once: index 0 is the message thrown by getMatchedFieldIds, 1 is the
	 * calendar name used as a fallback in computeDates, 2 is the outline-number suffix trimmed in
	 * the constructor, and 3 and 4 frame the name and unique id in toString.
	 */
	static private final String[] lookupStrings;
    static
    {
        String[] texts = new String[5];
        texts[0] = decode("");
        texts[1] = decode("(_C\006)\032YF");
        texts[2] = decode("U\033");
        texts[3] = decode("");
        texts[4] = decode("");
        lookupStrings = texts;
    }

    /**
     * Restores an obfuscated string constant
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with a key chosen by its position modulo 5, cycling 123, 43, 34,
        // 104, 77; position 6, for example, uses key 43 again, and applying the same pass twice
        // restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }


    /*
	 * Default constructor
	 */
	public TaskRecord() {
		// The static counter only rises in debug mode and is never reset by this class.
		if (ProjectLoader.debugMode) {
            TaskRecord.instanceCount ++;
        }
	}
		

    /**
     * Build record from MPXJ task
     *
     * @param td  Task descriptor
     * @param ridx  Record index
     * @param pl Project loader
     */
    public TaskRecord(Task td, int ridx, ProjectLoader pl) {

        task = td;

        // Each WorkAmount pairs an MPXJ Duration with the loader, which the WorkAmount constructor
        // receives for its conversions.
        actualDuration = new WorkAmount(td.getActualDuration(), pl);
        actualOvertimeWork = new WorkAmount(td.getActualOvertimeWork(), pl);
        actualWork = new WorkAmount(td.getActualWork(), pl);
        baselineDuration = new WorkAmount(td.getBaselineDuration(), pl);
        baselineWork = new WorkAmount(td.getBaselineWork(), pl);
        // The constraint type is rebuilt from its numeric value rather than kept as the task's own
        // object.
        constraintType = ConstraintType.getInstance(td.getConstraintType().getValue());
        critical = td.getCritical();
        duration = new WorkAmount(td.getDuration(), pl);
        duration1 = new WorkAmount(td.getDuration1(), pl);
        duration2 = new WorkAmount(td.getDuration2(), pl);
        duration3 = new WorkAmount(td.getDuration3(), pl);
        duration4 = new WorkAmount(td.getDuration4(), pl);
        duration5 = new WorkAmount(td.getDuration5(), pl);
        duration6 = new WorkAmount(td.getDuration6(), pl);
        duration7 = new WorkAmount(td.getDuration7(), pl);
        duration8 = new WorkAmount(td.getDuration8(), pl);
        duration9 = new WorkAmount(td.getDuration9(), pl);
        duration10 = new WorkAmount(td.getDuration10(), pl);
        finish = td.getFinish();
        AccrueType accrueType = td.getFixedCostAccrual();
        // A task with no fixed-cost accrual gets the PRORATED value; the loader's locale is passed
        // to CostAccrual.fromValue along with it.
        int accrualValue = CostAccrual.PRORATED.getValue();    // default
        if (null != accrueType) {
            accrualValue = accrueType.getValue();
        }
        fixedCostAccrual = CostAccrual.fromValue(accrualValue, pl.getLocale());
        levelingDelay = new WorkAmount(td.getLevelingDelay(), pl);
        name = td.getName();
        commentary = new NotesHolder(td.getNotes());

        outlineLevel = td.getOutlineLevel();

        // A null outline number becomes empty, and one ending with lookupStrings[2] loses its last
        // two characters; the result is written back into the task so both sides agree.
        String on = td.getOutlineNumber();
        if (null == on) {
            on = "";
        } else if (on.endsWith(lookupStrings[2]))
        {
            on = on.substring(0, on.length() - 2);
        }
        outlineNumber = on;
        td.setOutlineNumber(on);

        parent = null;
        // The MPXJ priority is converted through its numeric value by PriorityMapper.
        priority = PriorityMapper.fromValue(td.getPriority().getValue());
        remainingDuration = new WorkAmount(td.getRemainingDuration(), pl);
        remainingOvertimeWork = new WorkAmount(td.getRemainingOvertimeWork(), pl);
        remainingWork = new WorkAmount(td.getRemainingWork(), pl);
        start = td.getStart();
        taskType = TaskType2.getInstance(td.getType().getValue());
        taskId = td.getID();
        uniqueId = td.getUniqueID();
        wbs = td.getWBS();
        work = new WorkAmount(td.getWork(), pl);
        totalSlack = new WorkAmount(td.getTotalSlack(), pl);
        freeSlack = new WorkAmount(td.getFreeSlack(), pl);
        finishSlack = new WorkAmount(td.getFinishSlack(), pl);
        startSlack = new WorkAmount(td.getStartSlack(), pl);

        // zero-duration task finishes at its start
        if ((duration.getAmount() == 0.0D) && (finish.compareTo(start) != 0)) {
            finish = start;
        }

        recordIndex = ridx;
        splits = td.getSplits();
        if (null != splits) {
            // working time from the task start to the end of each period
            List<Duration> offsets = new LinkedList<Duration>();
            for (Object range : splits) {
                // Offsets come from the project's default calendar and are all measured from the
                // task start, so they grow: with an 8-hour Monday-to-Friday calendar and a Monday
                // 08:00 start, periods ending Monday 17:00 and Wednesday 17:00 give 8 and 24
                // hours.
                offsets.add(td.getParentFile().getCalendar().getWork(start, ((DateRange) range).getEnd(), TimeUnit.HOURS));
            }
            splits = offsets;
        }

        // Text1 goes to index 0 and so on up to Text30 at index 29, matching the 150 + index field
        // ids used by matchText.
        texts[0] = td.getText1();
        texts[1] = td.getText2();
        texts[2] = td.getText3();
        texts[3] = td.getText4();
        texts[4] = td.getText5();
        texts[5] = td.getText6();
        texts[6] = td.getText7();
        texts[7] = td.getText8();
        texts[8] = td.getText9();
        texts[9] = td.getText10();
        texts[10] = td.getText11();
        texts[11] = td.getText12();
        texts[12] = td.getText13();
        texts[13] = td.getText14();
        texts[14] = td.getText15();
        texts[15] = td.getText16();
        texts[16] = td.getText17();
        texts[17] = td.getText18();
        texts[18] = td.getText19();
        texts[19] = td.getText20();
        texts[20] = td.getText21();
        texts[21] = td.getText22();
        texts[22] = td.getText23();
        texts[23] = td.getText24();
        texts[24] = td.getText25();
        texts[25] = td.getText26();
        texts[26] = td.getText27();
        texts[27] = td.getText28();
        texts[28] = td.getText29();
        texts[29] = td.getText30();

        // Created here so every record built from a task can run the match methods.
        matchedFieldIds = new Vector<Integer>();
    }


	/**
	 * Must run after the assignments are attached, because the calendar used for the split dates
	 * is taken from the first assignment's resource when there is one.
	 */
	protected void computeDates(ProjectLoader pl) {
    	
        durations = new LinkedList<WorkAmount>();
    	
		// A task split once yields three offsets (work, gap, work), so fewer than three means the
		// task is not split and gets the shared empty list.
		if ((splits == null) || (splits.size() < 3))
		{
            dates = emptyDates;
            return;
		}

        dates = new LinkedList<Date>();

		// Only the first assignment counts; its resource calendar overrides any calendar chosen by
		// an earlier call.
		if (null != assignments) {
			ListIterator<TaskAssignment> iter = assignments.listIterator();

		if ((null != iter) && iter.hasNext() ) {
			TaskAssignment line  = iter.next();
			calendarRef = line.getResource().getCalendar();
		}}

		if (calendarRef == null) {
            // Without an assignment calendar, the loader is asked for the calendar named by
            // lookupStrings[1].
            calendarRef = pl.getCalendarByName(lookupStrings[1]);
		}

		// If no calendar is found, dates stays a new empty list and durations stays empty.
		if (calendarRef != null) {
            ListIterator<Duration> iter = splits.listIterator();
			int index = 0;
			Date currentDate = start;
			dates.add(currentDate);

			while (iter.hasNext()) {
				Duration timespan = iter.next();
				WorkAmount interval = new WorkAmount(timespan, pl);
				durations.add(interval);
				index++;
				// Offsets alternate between ends of working periods and ends of gaps, so even
				// positions mark where work resumes: for offsets of 8, 16 and 24 hours the flags
				// are false, true, false.
				boolean nextWorkStart = (index % 2 == 0);

				// A null offset still adds its WorkAmount to durations but no date, so the two
				// lists can then differ by more than the leading start date.
				if (null != timespan) {
					// every split point is computed from the task start
					Date splitDate = calendarRef.addWorkingTime(currentDate, interval, nextWorkStart);
					dates.add(splitDate);
				}
			}
		}
	}

    /**
     * Calendar getter
     * @return
     */
    public WorkCalendar getCalendar() {
		return calendarRef;
	}
	

    /**
     * Predecessor tasks definition
     * loading
     * @param ploader Loader
     */
    void loadPredecessors(ProjectLoader ploader) {

    	// When the task has no predecessors the field stays null and getField(9) returns null.
    	if (null != task.getPredecessors()) {
    		predecessors = new PredecessorList(task.getPredecessors(), ploader);
    	}}
    
    
    /**
     * Getter
     * @return
     */
    public LinkedList<TaskAssignment> getAssignments() {
		return assignments;
	}


    /**
     * Getter
     * @return
     */
    public String getOutlineNumber() {
		return outlineNumber;
	}


    /**
     * Field value by numeric field id
     *
     * @param fid Field id
     * @return Field value or null
     */
	public Object getField(final int fid) {

		// A NullPointerException anywhere below, for instance on a default-constructed record with
		// no task or a task whose percentage is null, turns the result into null.
		try{
		switch (fid) {

		case 0:
			return taskId;

		case 1:
			return name;

		case 2:
			return start;

		case 3:
			return finish;

		case 4:
			return duration;

		case 5:
			// The percentage is reduced to an int, dropping any fraction.
			return task.getPercentageComplete().intValue();

		case 6:
			return task.getResourceNames();

		case 7:
			// Sub-project containers count as summaries even if the task itself is not marked as
			// one.
			return isSubProject() || task.getSummary();

		case 8:
			return outlineLevel;

		case 9:
			return predecessors;

		case 10:
			return outlineNumber;

		case 11:
			return task.getMilestone();

		case 12:
			return task.getActualCost();

		case 13:
			return actualDuration;

		case 14:
			return task.getActualFinish();

		case 15:
			return task.getActualOvertimeCost();

		case 16:
			return actualOvertimeWork;

		case 17:
			return task.getActualStart();

		case 18:
			return actualWork;

		case 19:
			return task.getBaselineCost();

		case 20:
			return baselineDuration;

		case 21:
			return task.getBaselineFinish();

		case 22:
			return task.getBaselineStart();

		case 23:
			return baselineWork;

		case 24:
			return task.getConstraintDate();

		case 25:
			return constraintType;

		case 26:
			return task.getContact();

		case 27:
			return cost;

		case 28:
			return task.getCost1();

		case 29:
			return task.getCost2();

		case 30:
			return task.getCost3();

		case 31:
			return task.getCost4();

		case 32:
			return task.getCost5();

		case 33:
			return task.getCost6();

		case 34:
			return task.getCost7();

		case 35:
			return task.getCost8();

		case 36:
			return task.getCost9();

		case 37:
			return task.getCost10();

		case 38:
			return task.getCreateDate();

		case 39:
			return task.getDate1();

		case 40:
			return task.getDate2();

		case 41:
			return task.getDate3();

		case 42:
			return task.getDate4();

		case 43:
			return task.getDate5();

		case 44:
			return task.getDate6();

		case 45:
			return task.getDate7();

		case 46:
			return task.getDate8();

		case 47:
			return task.getDate9();

		case 48:
			return task.getDate10();

		case 49:
			return task.getDeadline();

		case 50:
			return duration1;

		case 51:
			return duration2;

		case 52:
			return duration3;

		case 53:
			return duration4;

		case 54:
			return duration5;

		case 55:
			return duration6;

		case 56:
			return duration7;

		case 57:
			return duration8;

		case 58:
			return duration9;

		case 59:
			return duration10;

		case 60:
			return task.getEffortDriven();

		case 61:
			return task.getEstimated();

		case 62:
			return task.getFinish1();

		case 63:
			return task.getFinish2();

		case 64:
			return task.getFinish3();

		case 65:
			return task.getFinish4();

		case 66:
			return task.getFinish5();

		case 67:
			return task.getFinish6();

		case 68:
			return task.getFinish7();

		case 69:
			return task.getFinish8();

		case 70:
			return task.getFinish9();

		case 71:
			return task.getFinish10();

		case 72:
			return task.getFixedCost();

		case 73:
			return fixedCostAccrual;

		case 74:
			// Flags 1 to 20 map to field ids 74 to 93 and are returned as Boolean constants.
			return task.getFlag1() ? Boolean.TRUE: Boolean.FALSE;

		case 75:
			return task.getFlag2() ? Boolean.TRUE: Boolean.FALSE;

		case 76:
			return task.getFlag3() ? Boolean.TRUE: Boolean.FALSE;

		case 77:
			return task.getFlag4() ? Boolean.TRUE: Boolean.FALSE;

		case 78:
			return task.getFlag5() ? Boolean.TRUE: Boolean.FALSE;

		case 79:
			return task.getFlag6() ? Boolean.TRUE: Boolean.FALSE;

		case 80:
			return task.getFlag7() ? Boolean.TRUE: Boolean.FALSE;

		case 81:
			return task.getFlag8() ? Boolean.TRUE: Boolean.FALSE;

		case 82:
			return task.getFlag9() ? Boolean.TRUE: Boolean.FALSE;

		case 83:
			return task.getFlag10() ? Boolean.TRUE: Boolean.FALSE;

		case 84:
			return task.getFlag11() ? Boolean.TRUE: Boolean.FALSE;

		case 85:
			return task.getFlag12() ? Boolean.TRUE: Boolean.FALSE;

		case 86:
			return task.getFlag13() ? Boolean.TRUE: Boolean.FALSE;

		case 87:
			return task.getFlag14() ? Boolean.TRUE: Boolean.FALSE;

		case 88:
			return task.getFlag15() ? Boolean.TRUE: Boolean.FALSE;

		case 89:
			return task.getFlag16() ? Boolean.TRUE: Boolean.FALSE;

		case 90:
			return task.getFlag17() ? Boolean.TRUE: Boolean.FALSE;

		case 91:
			return task.getFlag18() ? Boolean.TRUE: Boolean.FALSE;

		case 92:
			return task.getFlag19() ? Boolean.TRUE: Boolean.FALSE;

		case 93:
			return task.getFlag20() ? Boolean.TRUE: Boolean.FALSE;

		case 94:
			return task.getHideBar();

		case 95:
			return task.getLevelAssignments();

		case 96:
			return task.getLevelingCanSplit();

		case 97:
			return levelingDelay;

		case 98:
			return task.getNumber1();

		case 99:
			return task.getNumber2();

		case 100:
			return task.getNumber3();

		case 101:
			return task.getNumber4();

		case 102:
			return task.getNumber5();

		case 103:
			return task.getNumber6();

		case 104:
			return task.getNumber7();

		case 105:
			return task.getNumber8();

		case 106:
			return task.getNumber9();

		case 107:
			return task.getNumber10();

		case 108:
			return task.getNumber11();

		case 109:
			return task.getNumber12();

		case 110:
			return task.getNumber13();

		case 111:
			return task.getNumber14();

		case 112:
			return task.getNumber15();

		case 113:
			return task.getNumber16();

		case 114:
			return task.getNumber17();

		case 115:
			return task.getNumber18();

		case 116:
			return task.getNumber19();

		case 117:
			return task.getNumber20();

		case 118:
			return task.getOutlineCode1();

		case 119:
			return task.getOutlineCode2();

		case 120:
			return task.getOutlineCode3();

		case 121:
			return task.getOutlineCode4();

		case 122:
			return task.getOutlineCode5();

		case 123:
			return task.getOutlineCode6();

		case 124:
			return task.getOutlineCode7();

		case 125:
			return task.getOutlineCode8();

		case 126:
			return task.getOutlineCode9();

		case 127:
			return task.getOutlineCode10();

		case 128:
			return task.getOvertimeCost();

		case 129:
			return task.getPercentageWorkComplete().intValue();

		case 130:
			return task.getPreleveledFinish();

		case 131:
			return task.getPreleveledStart();

		case 132:
			return priority;

		case 133:
			return task.getRemainingCost();

		case 134:
			return remainingDuration;

		case 135:
			return task.getRemainingOvertimeCost();

		case 136:
			return remainingOvertimeWork;

		case 137:
			return remainingWork;

		case 138:
			return task.getResume();

		case 139:
			return task.getRollup();

		case 140:
			return task.getStart1();

		case 141:
			return task.getStart2();

		case 142:
			return task.getStart3();

		case 143:
			return task.getStart4();

		case 144:
			return task.getStart5();

		case 145:
			return task.getStart6();

		case 146:
			return task.getStart7();

		case 147:
			return task.getStart8();

		case 148:
			return task.getStart9();

		case 149:
			return task.getStart10();

		case 150:
			// Ids 150 to 179 read Text1 to Text30 from the task now, not from the snapshot in
			// texts that matchText uses.
			return task.getText1();

		case 151:
			return task.getText2();

		case 152:
			return task.getText3();

		case 153:
			return task.getText4();

		case 154:
			return task.getText5();

		case 155:
			return task.getText6();

		case 156:
			return task.getText7();

		case 157:
			return task.getText8();

		case 158:
			return task.getText9();

		case 159:
			return task.getText10();

		case 160:
			return task.getText11();

		case 161:
			return task.getText12();

		case 162:
			return task.getText13();

		case 163:
			return task.getText14();

		case 164:
			return task.getText15();

		case 165:
			return task.getText16();

		case 166:
			return task.getText17();

		case 167:
			return task.getText18();

		case 168:
			return task.getText19();

		case 169:
			return task.getText20();

		case 170:
			return task.getText21();

		case 171:
			return task.getText22();

		case 172:
			return task.getText23();

		case 173:
			return task.getText24();

		case 174:
			return task.getText25();

		case 175:
			return task.getText26();

		case 176:
			return task.getText27();

		case 177:
			return task.getText28();

		case 178:
			return task.getText29();

		case 179:
			return task.getText30();

		case 180:
			return taskType;

		case 181:
			return uniqueId;

		case 182:
			return wbs;

		case 183:
			return work;

		case 184:
			// Notes are returned as the text of the NotesHolder built in the constructor.
			return commentary.getText();

		case 185:
            String s = task.getHyperlink();

            // empty hyperlink falls back to the address
            if (null != s && s.length() < 1 )
            {
                // An empty hyperlink, not a null one, is answered with field 186, the hyperlink
                // address.
                return getField(186);
            }

            return s;

		case 186:
			return task.getHyperlinkAddress();

		case 187:
			return task.getHyperlinkSubAddress();

		case 188:
			return relatedIds;

		case 189:
			return this.critical;

		// Id 190 is reserved and always returns null.
		case 190:
			return null;

		case 191:
			return task.getMarked();

		case 192:
			return totalSlack;

		case 193:
			return freeSlack;

		case 194:
			return startSlack;

		case 195:
			return finishSlack;

		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 208:
		case 209:
        	// Ids 200 to 209 select baselines 1 to 10: id 203, for example, gives
        	// getBaselineStart(4).
        	int idx = fid - 200 + 1;
            return task.getBaselineStart(idx);

		case 210:
		case 211:
		case 212:
		case 213:
		case 214:
		case 215:
		case 216:
		case 217:
		case 218:
		case 219:
        	// Ids 210 to 219 select baselines 1 to 10: id 215, for example, gives
        	// getBaselineFinish(6).
        	int i = fid - 210 + 1;
            return task.getBaselineFinish(i);

        default:
			break;
		}

			// Unknown ids, including 196 to 199, fall through to null.
			return null;


		}
		catch (NullPointerException exc) {
			return null;
		}

	}


	/** 
 	* Getter
 	*/
    public LinkedList<TaskRecord> getChildren() {
		return children;
	}	
	
	
    /**
 	* Getter
 	* @return
 	*/
    public TaskRecord getParent() {
		return parent;
	}
	
	
	/**
	 * Adds assignment unless already present
	 * @param ta Assignment
	 */
    public void addAssignment(TaskAssignment ta) {
    	// The first call creates the list and adds without a check; later calls skip an assignment
    	// already present by equals.
    	if (null == assignments) {
    		assignments = new LinkedList<TaskAssignment>();
    	} else if (assignments.contains(ta))
        {
            return;
        }

		assignments.add(ta);
    }


    public void setParent(TaskRecord pRec) {
		this.parent = pRec;
	}
    
    
	/**
	 * Resolves each pending MPXJ task to its record through the loader, skipping tasks that have
	 * no record; children are only built if they were not built before, and the pending list is
	 * then emptied and dropped so a second call returns at once.
	 */
	public void loadChildren(ProjectLoader ploader) {

		TaskRecord child;

		if (null == pendingSubtasks) {
			return;
		}

        if ((null == children)) {

			children = new LinkedList<TaskRecord>();
			Iterator<Task> iter = pendingSubtasks.iterator();

			while (iter.hasNext()) {

                child = ploader.findTask(iter.next());

				if (null != child) {
					children.add(child);
				}
				
			}

		}

		// Clearing also empties the list the caller passed to setPendingSubtasks, since only its
		// reference was kept.
		pendingSubtasks.clear();

		pendingSubtasks = null;
	}

	
	public void setPendingSubtasks(List<Task> subtasks ) {
		// An empty list changes nothing; a non-empty one is kept by reference and flags the task
		// as a summary, which getField(7) then reports.
		if (subtasks.size() > 0) {
			pendingSubtasks = subtasks;
			task.setSummary(true);
		}
	}

    /**
     * Search in text fields
     *
     * @param needle  text needle
     * @throws IllegalArgumentException No needle specified
     * @return Flag searched found in record
     */
    public boolean matchText(final Vector needle) throws IllegalArgumentException
    {
        // Earlier matches are discarded first, so each search reports only its own hits; a hit in
        // the name records id 1.
        clearMatches();

        if (ValueMatcher.matches(needle, name))
        {
            matchedFieldIds.add(1);
        }

        // text fields 1..30 have field ids 150..179
        int textField = 150;

        // Index k of texts records field id 150 + k: a hit in Text5 at index 4 records 154.
        for (String text : texts)
        {
            boolean found = ValueMatcher.matches(needle, text);

            if (found)
            {
                matchedFieldIds.add(textField);
            }

            textField++;
        }

        return (matchedFieldIds.size() > 0);
    }

    /**
     * Search in notes field
     * @param needle
     * @return
     */
    public boolean matchNotes(final Vector needle) throws IllegalArgumentException
    {
        // Notes match under field id 184 and the method returns as soon as that one field is
        // checked.
        clearMatches();

        if (ValueMatcher.matches(needle, commentary.getText()))
        {
            matchedFieldIds.add(184);
            return true;
        }

        return false;
    }

    
    /**
     * Search in timestamps (dates)
     * @param ndate
     * @param scope
     * @return
     */
    public boolean matchDate(Date ndate, int scope) {
        
        clearMatches();
        
        // Scopes 1 to 4 compare the date against one start and finish pair each: scheduled (ids 2,
        // 3), actual (17, 14), baseline (22, 21) and preleveled (131, 130), recording both ids of
        // the pair on a hit.
        if (1 == scope) {
            if (ValueMatcher.matches(ndate, start, finish)) {
                matchedFieldIds.add(2);
                matchedFieldIds.add(3);
                return true;
            }
            return false;
        } else if (2 == scope) {
            if (ValueMatcher.matches(ndate, task.getActualStart(), task.getActualFinish())) {
                matchedFieldIds.add(17);
                matchedFieldIds.add(14);
                return true;
            }
            return false;
        } else {
            if (null == task) {
                return false;
            }
        }

        if (3 == scope) {
            if (ValueMatcher.matches(ndate, task.getBaselineStart(), task.getBaselineFinish() )) {
                matchedFieldIds.add(22);
                matchedFieldIds.add(21);
                return true;
            }
            return false;
        } else if (4 == scope) {
            if (ValueMatcher.matches(ndate, task.getPreleveledStart(), task.getPreleveledFinish() )) {
                matchedFieldIds.add(131);
                matchedFieldIds.add(130);
                return true;
            }
            return false;

        } else {

            // Any other scope checks every single-date field separately and can record several
            // ids, for example 24 and 40 when the constraint date and Date2 both match.
            if (ValueMatcher.matches(ndate, task.getConstraintDate())) {
                matchedFieldIds.add(24);
            }
    
            if (ValueMatcher.matches(ndate, task.getCreateDate())) {
                matchedFieldIds.add(38);
            }
    
            if (ValueMatcher.matches(ndate, task.getDeadline())) {
                matchedFieldIds.add(49);
            }

            if (ValueMatcher.matches(ndate, task.getResume())) {
                matchedFieldIds.add(138);
            }
            
            if (ValueMatcher.matches(ndate, task.getDate1())) {
                matchedFieldIds.add(39);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate2())) {
                matchedFieldIds.add(40);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate3())) {
                matchedFieldIds.add(41);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate4())) {
                matchedFieldIds.add(42);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate5())) {
                matchedFieldIds.add(43);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate6())) {
                matchedFieldIds.add(44);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate7())) {
                matchedFieldIds.add(45);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate8())) {
                matchedFieldIds.add(46);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate9())) {
                matchedFieldIds.add(47);
            }
    
            if (ValueMatcher.matches(ndate, task.getDate10())) {
                matchedFieldIds.add(48);
            }
    
    
            if (ValueMatcher.matches(ndate, task.getStart1())) {
                matchedFieldIds.add(140);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart2())) {
                matchedFieldIds.add(141);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart3())) {
                matchedFieldIds.add(142);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart4())) {
                matchedFieldIds.add(143);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart5())) {
                matchedFieldIds.add(144);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart6())) {
                matchedFieldIds.add(145);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart7())) {
                matchedFieldIds.add(146);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart8())) {
                matchedFieldIds.add(147);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart9())) {
                matchedFieldIds.add(148);
            }
    
            if (ValueMatcher.matches(ndate, task.getStart10())) {
                matchedFieldIds.add(149);
            }
    
    
            if (ValueMatcher.matches(ndate, task.getFinish1())) {
                matchedFieldIds.add(62);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish2())) {
                matchedFieldIds.add(63);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish3())) {
                matchedFieldIds.add(64);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish4())) {
                matchedFieldIds.add(65);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish5())) {
                matchedFieldIds.add(66);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish6())) {
                matchedFieldIds.add(67);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish7())) {
                matchedFieldIds.add(68);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish8())) {
                matchedFieldIds.add(69);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish9())) {
                matchedFieldIds.add(70);
            }
    
            if (ValueMatcher.matches(ndate, task.getFinish10())) {
                matchedFieldIds.add(71);
            }
        }
        
        // The result is true when at least one id was recorded by the scope-free search above.
        if (0 < matchedFieldIds.size()) {
            return true;
        }
        
        // 0: nothing found
        return false;
    }
	

	/**
	 * Get task name
	 * @return
	 */
	public String getName() {
		// Goes through getField, so a default-constructed record returns its name field without
		// touching the task.
		return (String) getField(1);
	}


    public Vector<Integer> getMatchedFieldIds() throws NullPointerException
    {
        // An empty result is signalled by a NullPointerException carrying lookupStrings[0];
        // otherwise the live vector is returned, so the next match call changes what the caller
        // holds.
        if (0 == matchedFieldIds.size())
        {
            throw new NullPointerException(lookupStrings[0]);
        }

        return matchedFieldIds;
    }

    Vector<Integer> getFindResult()
    {
        // Same vector as getMatchedFieldIds but without the empty check.
        return matchedFieldIds;
    }

    void clearMatches()
    {
        matchedFieldIds.clear();
    }

    /**
     * Set relations
     * @param id
     */
    boolean addRelatedId(Integer id) {
    	// Returns true only when the id was newly added; null ids and ids already present return
    	// false.
    	if (null != id)  {
    		if (null == relatedIds) {
                relatedIds = new LinkedList<Integer>();
            }

			if (!relatedIds.contains(id)) {
				relatedIds.add(id);
                return true;
			}		
		}

        return false;
    }

    
    void setUniqueId(Integer uid) {
    	uniqueId = uid;
    }
    
    
    public Integer getUniqueId() {
    	return uniqueId;
    }
    
    
    void setOutlineNumber(String onum) {
    	// Keeps the record and the wrapped task on the same outline number.
    	this.outlineNumber = onum;
    	task.setOutlineNumber(onum);
    }

    /**
     * Shift outline level by offset
     *
     * @param offset Offset (relative level)
     */
	void updateOutlineLevel(Integer offset)
	{
        int i;

		// The pool is seeded with levels 1 to 10 on first use by any record.
		if (0 == outlineLevels.size()) {
            for (i = 1; i < 11; i++) {
                outlineLevels.add(i);
            }
        }

        // Both values are unboxed here, so neither may be null; level 3 shifted by 2 finds the
        // pooled 5, while level 9 shifted by 4 gives 13, which is added to the pool.
        i = outlineLevel + offset;

        // no such level yet
        Integer l = findOutlineLevel(i);
        if (null == l) {
            l = i;
            outlineLevels.add(l);
        }

        // The field now refers to the pooled object, so records at the same level share one
        // Integer.
        outlineLevel = l;
	}


    /**
     * Find existing outline level object
     *
     * @param i outline level
     * @return outline level integer object
     */
    private static Integer findOutlineLevel(int i)
	{
		// Linear scan comparing by unboxed value, returning the pooled object itself.
		for (Integer level : outlineLevels)
        {
            if (level == i)
            {
                return level;
            }
        }

        return null;
    }

    /**
     * Checks if record is non empty sub-project container
     *
     * @return Boolean
     */
    public Boolean isSubProject() {
    	// True only after setSubProject stored a non-null sub-project.
    	return subProject != null;
    }

    /**
     * Full sub-project path
     *
     * @return Path in String
     */
    public String getSubProjectPath() {
    	// An empty string stands for "no sub-project" rather than null.
    	if (subProject != null) {
    		return subProject.getFullPath();
    	} else {
    		return "";
    	}
	}

    /**
     * Sub-project file, record belongs to
     *
     * @return Path in String
     */
	public String getSubProjectFileName() {
    	// An empty string stands for "no sub-project" rather than null.
    	if (subProject != null) {
    		return subProject.getFileName();
    	} else {
    		return "";
    	}
	}

    /**
     * Notes holder getter
     *
     * @return NotesHolder
     */
    public NotesHolder getNotes() {
    	return commentary;
    }

    /**
     * Task source
     *
     * @return true when external task
     */
    public Boolean isExternal() {
    	// Read live from the wrapped task on each call.
    	return task.getExternalTask();
    }

    public List<Date> getDates() {
    	return dates;
	}

    /**
     * Timeline finish date
     *
     * @return Date time
     */
    public Date getEffectiveFinish() {

        // A record with no task or no stop date reports its start.
        if ((null == task) || (null == task.getStop())) {
            return start;
        }

        if (task.getPercentageComplete().equals(100)) {
            return finish;
        }

        if (task.getPercentageComplete().equals(0)) {
            return start;
        }

        // For non-summary tasks partly done, the task's stop date is used directly.
        if (!task.getSummary() ) {
            // equal to stop any way
            return task.getStop();
        }

        // Summary tasks instead derive a date from the share of duration complete, after
        // converting the duration to days.
        Duration wd = task.getDuration() ;
        wd = Duration.convertUnits(wd.getDuration(),
                wd.getUnits(),
                TimeUnit.DAYS,
                1440.0D,
                7200.0D);

        double l = wd.getDuration();
        // Summaries shorter than one day report their finish.
        if (l < 1) {
        	return finish;
        }

        double realPercentage = 0.0;
        // Each weekday counts 100 / days percent: a 10-day summary at 35% gains 10 per weekday,
        // passes 35 on the fourth weekday counted from start, and returns that day.
        double percentagePerDay = (100 / l);
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(start.getTime());

        // walk day by day, counting only weekdays, until the completed percentage is passed
        for (int i = 0; (i < wd.getDuration()) || (realPercentage <= 100.0); ++i) {

            int day = c.get(Calendar.DAY_OF_WEEK);
            if ((Calendar.SUNDAY != day) && (Calendar.SATURDAY != day)) {
            	realPercentage += percentagePerDay;

                if (realPercentage > task.getPercentageComplete().doubleValue()) {
                    return c.getTime();
                }
            }

            c.add(Calendar.DATE, 1);
        }

        return finish;
	}


    public LinkedList<Integer> getRelatedIds() {
    	return relatedIds;
	}


    /**
     * Direct task object
     *
     * @return Task
     */
    public Task getTask() {
    	return task;
    }

    /**
     * Getter
     * @return
     */
	Date getStartDate() {
		return start;
	}

    /**
     * Getter
     * @return
     */
	Date getFinishDate() {
		return finish;
	}

	
	void setCost(Double cost) {
		this.cost = cost;
	}
	

    /**
     * Getter
     * @return
     */
	SubProject getSubProject() {
		return subProject;
	}

    /**
     * Setter
     * @param subProject
     */
	void setSubProject(SubProject subProject) {
		this.subProject = subProject;
	}


    /**
     * Task instances comparison by task ID
     *
     * @param obj Another object instance (TaskRecord)
     * @return Boolean is same for both objects
     */
    @Override
    public boolean equals(Object obj) {
        // Records are equal when their task ids are equal, two null ids included; hashCode uses
        // the same id so the pair stays consistent for contains and hashed collections.
        if (obj instanceof TaskRecord) {
            TaskRecord ta = (TaskRecord) obj;

            if (null == taskId ? null == ta.taskId : taskId.equals(ta.taskId)) {
                return true;
            }
        }

        return false;
	}

    @Override
    public int hashCode() {
        // Null ids hash to 0, matching equals treating them as equal.
        return (null == taskId) ? 0 : taskId.hashCode();
    }


    /**
     * Display task name
     * @return
     */
    @Override
	public String toString() {
		// The display text is lookupStrings[3], the name, lookupStrings[4] and the unique id
		// joined in that order.
		return lookupStrings[3] + name + lookupStrings[4] + uniqueId;
	}
}
