/*
 * Tests that work amounts convert between units, compare and print, both with no calendar and with
 * the calendar read from a sample project file.
 */
package com.brabeza;

import static org.junit.Assert.*;

import org.junit.Test;

public class WorkAmountTest {

    @Test
    public void convertsComparesAndPrintsAmounts() throws Exception {
        WorkAmount days = new WorkAmount(1.5, WorkUnit.DAYS, null);
        assertEquals("1.5d", days.toString());
        // With no calendar, getAmountIn and convertTo use an 8-hour day, so 1.5 days times 8 gives
        // 12 hours.
        assertEquals(12.0, days.getAmountIn(WorkUnit.HOURS), 0.001);
        assertEquals("12h", days.convertTo(WorkUnit.HOURS).toString());
        // convertUnits with no calendar and false uses a 24-hour day instead, so 1.5 times 24
        // gives 36.
        assertEquals(36.0, days.convertUnits(WorkUnit.HOURS, null, false).getAmount(), 0.001);
        // Amounts in different units compare as equal because 8 hours make one day.
        assertEquals(0, new WorkAmount(8, WorkUnit.HOURS, null).compareTo(new WorkAmount(1, WorkUnit.DAYS, null)));
        assertEquals(1, new WorkAmount(8, WorkUnit.HOURS, null).compareTo(days));
        assertEquals(-1, days.compareTo(new WorkAmount(1, WorkUnit.DAYS, null)));
    }

    @Test
    public void projectCalendarSetsTheLengthOfADay() throws Exception {
        ProjectLoader project = new ProjectLoader().readProject(ProjectLoaderTest.DATA + "sample.mpp", false);
        WorkAmount duration = (WorkAmount) ProjectLoaderTest.task(project, "First Task").getField(4);
        assertEquals("50d", duration.toString());
        // The project's calendar gives a 5-day week and an 8-hour day, so 50 days over 5 is 10
        // weeks and 50 times 8 is 400 hours.
        assertEquals(10.0, duration.convertTo(WorkUnit.WEEKS).getAmount(), 0.001);
        assertEquals(400.0, duration.getAmountIn(WorkUnit.HOURS), 0.001);
    }

    @Test(expected = NullPointerException.class)
    public void comparingWithNothingFails() {
        new WorkAmount(1, WorkUnit.DAYS, null).compareTo(null);
    }
}
