/*
 * Checks, against sample.mpp, how a view's table becomes a column set, how a column's title falls
 * back from its own title to a field alias and then to the field's name, which column kinds are
 * supported, and how date format settings reorder and separate the parts of a date.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;

import net.sf.mpxj.TaskField;

import org.junit.Test;

public class ColumnsTest {

    @Test
    public void viewsHoldTheColumnsOfTheirTable() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "sample.mpp", false);
        ViewConfig view = project.getViews().getFirst();
        assertEquals("Gantt Chart", view.getName());
        assertEquals(22, view.getUniqueIds().size());
        LinkedList<ColumnDef> columns = view.getColumns().getColumns();
        assertEquals(8, columns.size());
        // findColumn(1) is expected to give the Task Name column, while findColumn(27) gives null
        // because no column matches.
        ColumnDef name = view.getColumns().findColumn(1);
        assertEquals("Task Name", name.getTitle());
        assertEquals(146, name.getWidth());
        assertEquals(Alignment.LEFT, name.getAlignment());
        assertEquals(Alignment.CENTER, view.getColumns().findColumn(0).getAlignment());
        assertEquals(Alignment.RIGHT, view.getColumns().findColumn(4).getAlignment());
        assertNull(view.getColumns().findColumn(27));
    }

    @Test
    public void emptyTitleFallsBackToTheFieldsName() {
        ColumnDef column = new ColumnDef(210, Alignment.RIGHT, 80);
        assertEquals("Baseline1 Finish", column.getTitle());
        // The title is set directly to show that an empty string counts as no title, so the
        // field's name is used just as when no title was set.
        column.title = "";
        assertEquals("Baseline1 Finish", column.getTitle());
        column.title = "Due";
        assertEquals("Due", column.getTitle());
        HashMap<TaskField, String> aliases = new HashMap<TaskField, String>();
        aliases.put(TaskField.TEXT1, "Code");
        // FieldDefinition.load replaces the aliases for the whole process, so the finally block
        // reloads an empty map to keep the TEXT1 alias from leaking into other tests.
        FieldDefinition.load(aliases);
        try {
            assertEquals("Code", new ColumnDef(150, Alignment.LEFT, 50).getTitle());
        }
        finally {
            FieldDefinition.load(new HashMap<TaskField, String>());
        }
    }

    @Test
    public void onlySomeColumnKindsAreSupported() {
        assertTrue(ColumnDef.isSupportedType(ColumnKind.TASK));
        assertTrue(ColumnDef.isSupportedType(ColumnKind.HYPERLINK));
        assertFalse(ColumnDef.isSupportedType(ColumnKind.TEXT));
    }

    @Test
    public void datesFollowTheProjectsOrderAndSeparator() {
        DateFormatSettings settings = DateFormatSettings.getInstance(DateFormatSettings.DD_MM_YY.getValue());
        java.util.Date date = new GregorianCalendar(2003, Calendar.JANUARY, 7).getTime();
        assertEquals("07/01/03", settings.format(date));
        // The same settings object is changed in place: MDY moves the month first and the new
        // separator replaces "/", then YMD puts the two-digit year first and keeps the "-"
        // separator.
        settings.setFormatFirst(DateOrder.MDY);
        settings.setDateSeparator("-");
        assertEquals("01-07-03", settings.format(date));
        settings.setFormatFirst(DateOrder.YMD);
        assertEquals("03-01-07", settings.format(date));
    }
}
