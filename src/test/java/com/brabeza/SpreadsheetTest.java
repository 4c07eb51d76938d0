/*
 * Builds an Excel workbook with POI in the column layout the loader reads, opens it with
 * readProject and checks tasks, outline, predecessors, notes, a text field, resources and
 * assignments. writeSample is static and returns the path, so the same sheet can be written from
 * elsewhere.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;

import net.sf.mpxj.RelationType;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class SpreadsheetTest {

    /**
     * Writes target/sample.xls in the README's layout; the example can print it.
     */
    static String writeSample() throws Exception {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet("Tasks");
        HSSFCellStyle dateStyle = book.createCellStyle();
        dateStyle.setDataFormat(book.createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
        // The first row holds the headers and each later row is one task; Double cells become
        // numbers, String cells text, and Integer cells a day of the month turned into a date.
        Object[][] rows = {
            {"ID", "Name", "Duration", "Start", "Finish", "% Complete", "Outline Level", "Predecessors", "Resource Names", "Milestone", "Notes", "Text2"},
            {1.0, "Build", 3.0, 5, 7, 50.0, 1.0, "", "", "No", "", ""},
            {2.0, "Design", 1.0, 5, 5, 100.0, 2.0, "", "Ann", "No", "Agreed", "D-1"},
            {3.0, "Code", 2.0, 6, 7, 25.0, 2.0, 2.0, "Ann, Bob", "No", "", ""},
            {200.0, "Release", 0.0, 7, 7, 0.0, 1.0, "3FF+1 day", "", "Yes", "", ""},
        };
        for (int r = 0; r < rows.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                Object value = rows[r][c];
                if (value instanceof String)
                    row.createCell(c).setCellValue((String) value);
                else if (value instanceof Double)
                    row.createCell(c).setCellValue((Double) value);
                else {
                    // The Integer is a day in a fixed month; column 3 is Start and gets 08:00, the
                    // Finish column gets 17:00, and the date style makes the cell show as a date.
                    row.createCell(c).setCellValue(new GregorianCalendar(2026, 0, (Integer) value, c == 3 ? 8 : 17, 0).getTime());
                    row.getCell(c).setCellStyle(dateStyle);
                }
            }
        }
        // The file goes under target relative to the working directory, and mkdirs creates that
        // folder when it is absent.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/sample.xls");
        book.write(out);
        out.close();
        return "target/sample.xls";
    }

    @Test
    public void importsTasksOutlinePredecessorsResourcesAndAssignments() throws Exception {
        // The project is named after the file, and the tasks keep sheet order.
        ProjectLoader project = new ProjectLoader().readProject(writeSample(), true);
        assertEquals("sample.xls", project.getProjectName());
        assertEquals("[Build, Design, Code, Release]", ProjectLoaderTest.names(project.getTasks()).toString());
        TaskRecord build = ProjectLoaderTest.task(project, "Build");
        assertEquals(Boolean.TRUE, build.getField(7));
        // Outline Level builds the tree: Design and Code at level 2 become children of Build at
        // level 1, so Code is 1.2, while Release, back at level 1, is 2.
        assertEquals("[Design, Code]", ProjectLoaderTest.names(build.getChildren()).toString());
        TaskRecord code = ProjectLoaderTest.task(project, "Code");
        assertSame(build, code.getParent());
        assertEquals("1.2", code.getOutlineNumber());
        assertEquals("2", ProjectLoaderTest.task(project, "Release").getOutlineNumber());
        // Code's predecessor cell is the number 2.0, read as the ID of Design; Release's "3FF+1
        // day" gives a finish-to-finish link to task 3, which is Code.
        assertEquals("Design", ((PredecessorList) code.getField(9)).getReferences().getFirst().getTask().getName());
        TaskRecord release = ProjectLoaderTest.task(project, "Release");
        assertEquals(RelationType.FINISH_FINISH, release.getTask().getPredecessors().get(0).getType());
        assertEquals("Code", release.getTask().getPredecessors().get(0).getTargetTask().getName());
        assertEquals(Boolean.TRUE, release.getField(11));
        TaskRecord design = ProjectLoaderTest.task(project, "Design");
        assertEquals("Agreed", design.getNotes().getText());
        // The Notes and Text2 columns land on the task, and the 100.0 percent cell is expected to
        // read back as Integer 100 in field 5.
        assertEquals("D-1", design.getField(151));
        assertEquals(100, design.getField(5));

        // "Ann, Bob" is split on the comma and trimmed: two resources, Ann assigned to Design and
        // Code, Code holding two assignments shown as "Ann,Bob", three assignments in all.
        assertEquals(2, project.getResources().size());
        assertEquals("Ann", project.getResources().getFirst().getName());
        assertEquals(2, project.getResources().getFirst().getAssignments().size());
        assertEquals(2, code.getAssignments().size());
        assertEquals("Ann,Bob", code.getField(6));
        assertEquals(3, project.getAssignments().size());
        // read again, task 200 is the same task
        assertEquals(release, ProjectLoaderTest.task(new ProjectLoader().readProject("target/sample.xls", true), "Release"));
    }
}
