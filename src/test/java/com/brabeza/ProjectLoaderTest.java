/*
 * Reads sample files in MPP and MSPDI XML form, and a file it saved itself, then checks the loaded
 * model: outline and parent links, notes, resources and assignments, predecessors, calendars,
 * views, saving, subproject merging, split task dates, effective finish, rolled-up values and
 * errors on unreadable input. The static DATA path and the task and names helpers are also used by
 * the other test classes to find tasks by name and compare lists of task names.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectLoaderTest {
    /**
     * The path is relative to the working directory, so the tests must run from a folder that sits
     * next to shared/data.
     */
    static final String DATA = "../shared/data/";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Returns the first task with exactly that name and fails the test with the name as message
     * when none has it, so a missing task shows as an AssertionError rather than a null.
     */
    static TaskRecord task(ProjectLoader project, String name) {
        for (TaskRecord t : project.getTasks()) {
            if (name.equals(t.getName()))
                return t;
        }
        throw new AssertionError(name);
    }

    static List<String> names(List<TaskRecord> tasks) {
        List<String> names = new LinkedList<String>();
        for (TaskRecord t : tasks)
            names.add(t.getName());
        return names;
    }

    @Test
    public void opensMppWithTaskTreeAssignmentsResourcesAndCalendars() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "sample.mpp", false);
        assertEquals("sample", project.getProjectName());
        TaskRecord first = task(project, "First Task");
        assertEquals("1", first.getOutlineNumber());
        // Outline numbers follow the tree: First Task is 1, its first child is 1.1, and Assigned
        // Task 2 sits at 3.13.2.
        assertEquals(names(first.getChildren()).toString(), "[Second Task, Third task]");
        TaskRecord second = task(project, "Second Task");
        assertSame(first, second.getParent());
        assertEquals("1.1", second.getOutlineNumber());
        assertEquals("3.13.2", task(project, "Assigned Task 2").getOutlineNumber());
        assertEquals("Test Task Notes", first.getNotes().getText().trim());
        // Field 6 of Second Task is expected to read its two resource names joined by a bare
        // comma, matching its two assignments.
        assertEquals("First Resource,Second Resource", second.getField(6));
        assertEquals(2, second.getAssignments().size());

        // Field 9 holds a PredecessorList whose references resolve back to TaskRecord objects, so
        // the predecessor's name can be read directly.
        PredecessorList predecessors = (PredecessorList) task(project, "Related Task 1b").getField(9);
        assertEquals("Related Task 1a", predecessors.getReferences().getFirst().getTask().getName());
        assertTrue(task(project, "Related Task 1a").getRelatedIds().contains(10));

        assertEquals(2, project.getResources().size());
        ResourceRow resource = project.getResources().getFirst();
        assertEquals("First Resource", resource.getName());
        assertEquals("FR", resource.getInitials());
        assertEquals(2, resource.getAssignments().size());
        assertEquals("First Resource", resource.getCalendar().getName());
        // The start date is formatted with the settings read from the file, here day first with a
        // four-digit year.
        assertEquals("07/01/2003", project.getDateFormatSettings().format(project.getStartDate2()));

        // A null name gives the Standard calendar; MPXJ day values start at 1 for Sunday, so day 2
        // is a working Monday and day 1 a non-working Sunday.
        WorkCalendar standard = project.getCalendarByName(null);
        assertEquals("Standard", standard.getName());
        assertTrue(standard.getWorkingDay(2));
        assertFalse(standard.getWorkingDay(1));
        assertNotNull(project.getCalendarByName("Night Shift"));
    }

    @Test
    public void opensMspdiXml() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "sample.xml", false);
        assertFalse(project.isSpp());
        assertEquals("1.2", task(project, "Third task").getOutlineNumber());
        assertEquals("First Task", task(project, "Third task").getParent().getName());
        assertEquals(2, task(project, "Second Task").getAssignments().size());
        PredecessorList predecessors = (PredecessorList) task(project, "Related Task 2b").getField(9);
        assertEquals("Related Task 2a", predecessors.getReferences().getFirst().getTask().getName());
        assertEquals(2, project.getResources().size());
        // sample.xml yields no views, unlike sample.mpp whose first view is the Gantt Chart.
        assertTrue(project.getViews().isEmpty());
    }

    @Test
    public void savesMspdiThatOpensAgain() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "sample.mpp", false);
        String saved = new File(temp.getRoot(), "saved.xml").getPath();
        // The project is written as MSPDI XML into the temporary folder and read back; task order
        // and outline numbers must survive the round trip.
        project.save(saved);
        ProjectLoader reopened = new ProjectLoader().readProject(saved, false);
        assertEquals(names(project.getTasks()), names(reopened.getTasks()));
        assertEquals("3.13.1", task(reopened, "Assigned Task 1").getOutlineNumber());
        assertEquals(2, reopened.getResources().size());
    }

    @Test
    public void mergesSubprojectUnderItsMasterTask() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "mpp9subproject.mpp", false);
        TaskRecord master = task(project, "SubprojectA-9");
        assertTrue(master.isSubProject());
        // The subproject's tasks are spliced in right after their master task and renumbered under
        // it, so its top task becomes 2.1 under master 2 and that task's child becomes 2.1.2.
        project.mergeSubProject(master, DATA + "SubprojectA-9.mpp");

        List<String> order = names(project.getTasks());
        assertEquals(order.indexOf("SubprojectA-9") + 1, order.indexOf("Subproject Task A"));
        TaskRecord top = task(project, "Subproject Task A");
        assertSame(master, top.getParent());
        assertEquals("2.1", top.getOutlineNumber());
        assertEquals(2, top.getField(8));
        TaskRecord child = task(project, "Subproject Task A2");
        assertSame(top, child.getParent());
        assertEquals("2.1.2", child.getOutlineNumber());
        assertEquals(names(master.getChildren()).toString(), "[Subproject Task A]");

        // A second merge into the same project also lands right after its own master task.
        project.mergeSubProject(task(project, "SubprojectB-9"), DATA + "SubprojectB-9.mpp");
        order = names(project.getTasks());
        assertEquals(order.indexOf("SubprojectB-9") + 1, order.indexOf("Subproject Task B"));
    }

    @Test
    public void mergesAssembledProjectResourcesOnce() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "sample.mpp", false);
        // With a null master the file is merged as a whole project; merging sample.mpp into itself
        // returns a loader with as many tasks and still gives two resources and four assignments,
        // so entries already present are not added twice.
        ProjectLoader merged = project.mergeSubProject(null, DATA + "sample.mpp");
        assertEquals(project.getTasks().size(), merged.getTasks().size());
        assertEquals(2, project.getResources().size());
        assertEquals(4, project.getAssignments().size());
        assertEquals(2, task(project, "Second Task").getAssignments().size());
        assertEquals(2, project.getResources().getFirst().getAssignments().size());
        assertFalse(project.hasSubProject());

        // Merging sample.mpp into a project that has subprojects still gives two resources in
        // total.
        ProjectLoader parent = new ProjectLoader().readProject(DATA + "mpp9subproject.mpp", false);
        parent.mergeSubProject(null, DATA + "sample.mpp");
        assertEquals(2, parent.getResources().size());
    }

    @Test
    public void splitTaskDatesFollowItsWorkingPeriods() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "mpp9splittask.mpp", false);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM HH:mm");
        List<String> dates = new LinkedList<String>();
        // getDates lists a split task's working periods as alternating start and finish times: two
        // periods give four dates, Split Task 2 has six, and a task without splits gives an empty
        // list.
        for (Date d : task(project, "Split Task 1").getDates())
            dates.add(f.format(d));
        assertEquals("[21/09 08:00, 26/09 17:00, 02/10 08:00, 09/10 17:00]", dates.toString());
        assertEquals(6, task(project, "Split Task 2").getDates().size());
        assertTrue(new ProjectLoader().readProject(DATA + "sample.mpp", false).getTasks().get(1).getDates().isEmpty());
    }

    @Test
    public void effectiveFinishFollowsPercentComplete() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "mpp9filter.mpp", false);
        TaskRecord notStarted = task(project, "Task 3");
        // Task 3's effective finish is its start date, while Task 1's is the stop date MPXJ
        // reports for it.
        assertEquals(notStarted.getStartDate(), notStarted.getEffectiveFinish());
        TaskRecord started = task(project, "Task 1");
        assertEquals(started.getTask().getStop(), started.getEffectiveFinish());
    }

    @Test
    public void summaryCostIsRolledUpFromChildrenAndAssignments() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(DATA + "sample.mpp", false);
        // The values in field 27 are doubles built up by addition, so they are compared with a
        // tolerance of 0.001.
        assertEquals(3526.25, (Double) task(project, "First Task").getField(27), 0.001);
        assertEquals(645.0, (Double) task(project, "Task Relationships").getField(27), 0.001);
        assertEquals(430.0, (Double) task(project, "Assigned Task 1").getField(27), 0.001);
    }

    @Test
    public void unreadableInputsRaiseProjectException() throws Exception {
        // Both a plain text file and a path that does not exist must raise ProjectException, and
        // so must merging SubprojectA-9.mpp under First Task of sample.mpp.
        for (String path : new String[] {DATA + "sample.txt", DATA + "missing.mpp"}) {
            try {
                new ProjectLoader().readProject(path, false);
                fail(path);
            }
            catch (ProjectException expected) {
            }
        }
        ProjectLoader project = new ProjectLoader().readProject(DATA + "sample.mpp", false);
        try {
            project.mergeSubProject(task(project, "First Task"), DATA + "SubprojectA-9.mpp");
            fail();
        }
        catch (ProjectException expected) {
        }
    }
}
