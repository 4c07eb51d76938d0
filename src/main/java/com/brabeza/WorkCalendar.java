package com.brabeza;

import java.util.Date;

import net.sf.mpxj.Day;
import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.TimeUnit;

/**
 * A working calendar: the working hours of each weekday.
 *
 */
public class WorkCalendar {
    private final ProjectCalendar calendar;
    private final String name;
    private final WorkDay[] days = new WorkDay[7];

    /**
     * Wraps a calendar of the project file.
     *
     * @param calendar MPXJ calendar
     * @param loader the project the calendar belongs to
     */
    public WorkCalendar(ProjectCalendar calendar, ProjectLoader loader) {
        this.calendar = calendar;
        name = calendar.getName();
        for (int i = 0; i < 7; i++)
            days[i] = new WorkDay(calendar.getHours(Day.getInstance(i + 1)));
    }

    /**
     * Creates the default "Standard" calendar: Monday to Friday, 8 to 12 and 13 to 17.
     *
     * @param loader the project the calendar belongs to
     */
    public WorkCalendar(ProjectLoader loader) {
        // The MPXJ default calendar is made on a ProjectFile of its own; addWorkingTime uses it,
        // while the weekday hours below come from WorkDay by index.
        calendar = new ProjectFile().addDefaultBaseCalendar();
        name = calendar.getName();
        for (int i = 0; i < 7; i++)
            days[i] = new WorkDay(i);
    }

    public String getName() {
        return name;
    }

    /**
     * @param day MPXJ day value: 1 is Sunday, 7 is Saturday
     * @return true when the day has working hours
     */
    public boolean getWorkingDay(int day) {
        // A day outside 1 to 7 throws ArrayIndexOutOfBoundsException; a day is working when its
        // first period has a start.
        return null != days[day - 1].getStart1();
    }

    /**
     * Adds an amount of working time to a date.
     *
     * @param start the date to start from
     * @param amount the working time to add
     * @param nextWorkStart when the result ends a working period, return the start of the next one instead
     * @return the resulting date
     */
    public Date addWorkingTime(Date start, WorkAmount amount, boolean nextWorkStart) {
        // The unit is passed by its number, which holds only while WorkUnit's ordinals equal
        // TimeUnit's values.
        Duration d = Duration.getInstance(amount.getAmount(), TimeUnit.getInstance(amount.getUnit().getValue()));
        return calendar.getDate(start, d, nextWorkStart);
    }
}
