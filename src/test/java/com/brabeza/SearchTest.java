/*
 * Checks TaskRecord's search methods on sample files: matchText, matchNotes and matchDate each
 * return whether the task matched and leave the ids of the matching fields for getMatchedFieldIds.
 */
package com.brabeza;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

public class SearchTest {

    private static Vector<String> needle(String... words) {
        return new Vector<String>(Arrays.asList(words));
    }

    /**
     * Months are 1-based here and shifted for GregorianCalendar; the 15:30 time shows that date
     * searches compare whole days, not instants.
     */
    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day, 15, 30).getTime();
    }

    @Test
    public void matchTextFindsEveryWordInNameOrTextFields() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "mpp9filter.mpp", false);
        TaskRecord task1 = ProjectLoaderTest.task(project, "Task 1");
        // Matching ignores case, so HEL matches in field 150; the next search replaces the matched
        // ids instead of adding to them.
        assertTrue(task1.matchText(needle("HEL")));
        assertEquals(Arrays.asList(150), task1.getMatchedFieldIds());
        assertTrue(task1.matchText(needle("task", "1")));
        assertEquals(Arrays.asList(1), task1.getMatchedFieldIds());
        // Every word of a needle must be found, so this pair gives false.
        assertFalse(task1.matchText(needle("task", "hello")));
        assertTrue(ProjectLoaderTest.task(project, "Task 6").matchText(needle("aaa")));
        // After a failed match getMatchedFieldIds is expected to throw NullPointerException rather
        // than return the previous list.
        try {
            task1.getMatchedFieldIds();
            fail();
        }
        catch (NullPointerException expected) {
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyNeedleIsRefused() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "mpp9filter.mpp", false);
        ProjectLoaderTest.task(project, "Task 1").matchText(new Vector<String>());
    }

    @Test
    public void matchNotesSearchesThePlainText() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "sample.mpp", false);
        TaskRecord second = ProjectLoaderTest.task(project, "Second Task");
        assertTrue(second.matchNotes(needle("some formatting")));
        assertEquals(Arrays.asList(184), second.getMatchedFieldIds());
        // Notes are searched as plain text, so rtf does not match for Second Task, and Recurring
        // Task gives false for note.
        assertFalse(second.matchNotes(needle("rtf")));
        assertFalse(ProjectLoaderTest.task(project, "Recurring Task").matchNotes(needle("note")));
    }

    @Test
    public void matchDateSearchesTheDatesOfEachScope() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "mpp9filter.mpp", false);
        TaskRecord task1 = ProjectLoaderTest.task(project, "Task 1");
        // The second argument picks which date fields are searched: with 1 both fields 2 and 3
        // fall on the given day and the next day matches neither, while with 5 fields 39 and 38
        // each match on their own day.
        assertTrue(task1.matchDate(day(2006, 2, 20), 1));
        assertEquals(Arrays.asList(2, 3), task1.getMatchedFieldIds());
        assertFalse(task1.matchDate(day(2006, 2, 21), 1));
        assertFalse(task1.matchDate(day(2006, 2, 7), 2));
        assertFalse(task1.matchDate(day(2006, 2, 7), 3));
        assertTrue(task1.matchDate(day(2006, 7, 18), 5));
        assertEquals(Arrays.asList(39), task1.getMatchedFieldIds());
        assertTrue(task1.matchDate(day(2006, 11, 10), 5));
        assertEquals(Arrays.asList(38), task1.getMatchedFieldIds());
        assertFalse(task1.matchDate(day(2006, 7, 19), 5));
    }
}
