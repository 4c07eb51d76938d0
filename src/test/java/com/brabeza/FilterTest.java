/*
 * Exercises filters on mpp files: built from condition lists, registered under a name, comparing
 * two fields of a task, stored in the file, and applied by shared plans at load time. The passing
 * helper runs a filter by name through hasValueFor over every task, so each assertion compares the
 * names of the kept tasks in task order. sharedPlan writes a copy of a sample file whose summary
 * information carries shared-plan custom properties; readProject refuses such a copy with a
 * ProjectException unless its flag is true.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.FilterCondition.Operator;

public class FilterTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The filter string is whatever createFilter, createNamedFilter or createFilterFor returned,
     * or the name of a filter stored in the file.
     */
    private static List<String> passing(ProjectLoader project, String filter) {
        List<String> names = new LinkedList<String>();
        for (TaskRecord t : project.getTasks()) {
            if (project.hasValueFor(t, filter))
                names.add(t.getName());
        }
        return names;
    }

    @Test
    public void builtFiltersKeepTheTasksThatMeetTheirConditions() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "mpp9filter.mpp", false);
        LinkedList<FilterCondition> and = new LinkedList<FilterCondition>(Arrays.asList(
                new FilterCondition(150, Operator.CONTAINS, "e", null, 220, true),
                new FilterCondition(5, Operator.IS_GREATER_THAN, 15.0, null, 220, true)));
        // The task with an empty name passes too, so filters are applied to it like to any other
        // task.
        assertEquals(Arrays.asList("", "Task 2"), passing(project, project.createFilter(and)));

        LinkedList<FilterCondition> or = new LinkedList<FilterCondition>(Arrays.asList(
                new FilterCondition(150, Operator.EQUALS, "xxx", null, 220, true),
                new FilterCondition(150, Operator.EQUALS, "aaa", null, 220, false)));
        // createNamedFilter returns the name it registers, after which hasField reports it and
        // hasValueFor accepts it like a stored filter.
        String name = project.createNamedFilter("Either", or);
        assertEquals("Either", name);
        assertTrue(project.hasField("Either"));
        assertEquals(Arrays.asList("", "Task 4", "Task 5"), passing(project, name));

        // The default condition lets every task through, so the count of passing tasks equals the
        // task count.
        String any = project.createFilterFor(FilterCondition.DEFAULT_CONDITION);
        assertEquals(project.getTasks().size(), passing(project, any).size());
    }

    @Test
    public void filterCanCompareTwoFields() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "sample.mpp", false);
        // With no value given, the condition compares field 2 with field 3 of the same task, so
        // only tasks where the two are equal pass.
        String sameDay = project.createFilterFor(new FilterCondition(2, Operator.EQUALS, null, null, 3, true));
        List<String> names = passing(project, sameDay);
        assertTrue(names.contains("Third task"));
        assertTrue(names.contains("Related Task 1a"));
        assertFalse(names.contains("Second Task"));
    }

    @Test
    public void filtersStoredInTheFileApply() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "mpp9filter.mpp", false);
        assertTrue(project.hasField("Filter 5"));
        assertFalse(project.hasField("No Such Filter"));
        assertEquals(Arrays.asList("Task 1"), passing(project, "Filter 5"));
        assertEquals(Arrays.asList("Task 1"), passing(project, "Filter 3"));
        // "All Tasks" and a name the file lacks both let every task pass, so an unknown filter
        // name hides nothing.
        assertEquals(project.getTasks().size(), passing(project, "All Tasks").size());
        assertEquals(project.getTasks().size(), passing(project, "No Such Filter").size());
    }

    private String sharedPlan(String source, String filter, String type) throws Exception {
        // The file is opened as a POI file system so its DocumentSummaryInformation stream can be
        // rewritten; the copy goes to a temporary folder and the sample under DATA is not written.
        POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(ProjectLoaderTest.DATA + source));
        DocumentSummaryInformation dsi = (DocumentSummaryInformation) PropertySetFactory.create(
                fs.getRoot().createDocumentInputStream(DocumentSummaryInformation.DEFAULT_STREAM_NAME));
        // A fresh CustomProperties set is installed, so the document carries these five properties
        // and only these.
        CustomProperties properties = new CustomProperties();
        properties.put("Shared Plan", "Yes");
        properties.put("Shared Plan Filter", filter);
        properties.put("Shared Plan Type", type);
        properties.put("Task Update Setting", "Weekly");
        properties.put("Send Task Updates", "No");
        dsi.setCustomProperties(properties);
        dsi.write(fs.getRoot(), DocumentSummaryInformation.DEFAULT_STREAM_NAME);
        // A new folder for each call lets one test write the same source name twice without the
        // copies overwriting each other.
        File file = new File(temp.newFolder(), source);
        FileOutputStream out = new FileOutputStream(file);
        fs.writeFilesystem(out);
        out.close();
        return file.getPath();
    }

    @Test
    public void sharedPlansOpenOnlyAsDocumentsWithTheirFiltersTasks() throws Exception {
        String path = sharedPlan("mpp9filter.mpp", "Filter 5", "Normal");
        try {
            // A shared plan read with the flag false must fail.
            new ProjectLoader().readProject(path, false);
            fail();
        }
        catch (ProjectException expected) {
        }
        ProjectLoader plan = new ProjectLoader().readProject(path, true);
        assertTrue(plan.isSpp());
        assertFalse(plan.isSpecialPlan());
        // With the flag true only the tasks that "Filter 5" kept on the plain file remain, and the
        // update properties are exposed through getTaskUpdateSetting and isTaskUpdateOff, the
        // latter matching "Send Task Updates" set to No.
        assertEquals(Arrays.asList("Task 1"), ProjectLoaderTest.names(plan.getTasks()));
        assertEquals("Weekly", plan.getTaskUpdateSetting());
        assertTrue(plan.isTaskUpdateOff());
        // "Incomplete Tasks" keeps all eight tasks of this file, the empty-named one first.
        assertEquals(Arrays.asList("", "Task 1", "Task 2", "Task 3", "Task 4", "Task 5", "Task 6", "Task 7"),
                ProjectLoaderTest.names(new ProjectLoader().readProject(
                        sharedPlan("mpp9filter.mpp", "Incomplete Tasks", "Normal"), true).getTasks()));

        // With type "Special" the plan is reported as special, Milestones keeps three tasks, and
        // getDisplayedIds includes 1 but not 0.
        ProjectLoader preset = new ProjectLoader().readProject(sharedPlan("sample.mpp", "Milestones", "Special"), true);
        assertEquals(Arrays.asList("sample", "First Task", "Third task"), ProjectLoaderTest.names(preset.getTasks()));
        assertTrue(preset.isSpecialPlan());
        assertTrue(preset.getDisplayedIds().contains(1));
        assertFalse(preset.getDisplayedIds().contains(0));
    }
}
