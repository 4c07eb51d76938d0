package com.brabeza;

import java.util.Date;

import net.sf.mpxj.DateRange;
import net.sf.mpxj.ProjectCalendarHours;

/**
 * Represents a work day in a work week as defined in the project calendar
 * */
public class WorkDay {
    Date start1;
    Date end1;
    Date start2;
    Date end2;
    Date start3;
    Date end3;
    int dayIndex;

    /**
     * Creates an instance of single work day as defined by the hours instance
     *
     * @param hours the calendar hours for this day
     */
    public WorkDay(ProjectCalendarHours hours) {
        if (null != hours) {
            int i = 0;
            for (Object obj: hours) {
                DateRange dr = (DateRange)obj;
                if (i == 0) {
                    start1 = dr.getStart();
                    end1 = dr.getEnd();
                }
                if (i == 1) {
                    start2 = dr.getStart();
                    end2 = dr.getEnd();
                }
                if (i == 2) {
                    start3 = dr.getStart();
                    end3 = dr.getEnd();
                }
                ++i;
            }
            dayIndex = hours.getDay().getValue() - 1;
        }
    }

    /**
     * Creates a single work day by creating a work day of a Monday to Friday working week.
     *
     * @param dayIndex the index of the weekday: Sunday (0), Monday (1) etc.
     */
    public WorkDay(int dayIndex) {
        if (dayIndex > 0 && dayIndex < 6) {
            start1 = new Date(8 * 60 * 60 * 1000);
            end1   = new Date(12 * 60 * 60 * 1000);
            start2 = new Date(13 * 60 * 60 * 1000);
            end2   = new Date(17 * 60 * 60 * 1000);
        }
    }

    /**
     * Returns the first work day start time away of the two
     *
     * @return the first work day start time
     */
    public Date getStart1() {
        return start1;
    }

    /**
     * Returns the second work day start time away of the two
     *
     * @return the second work day start time
     */
    public Date getStart2() {
        return start2;
    }

    /**
     * Returns the third, optional work day start time.
     *
     * @return the third optional work day start time
     */
    public Date getStart3() {
        return start3;
    }

    /**
     * Returns the end of the first work day time away of the two
     *
     * @return the first work day end time
     */
    public Date getEnd1() {
        return end1;
    }

    /**
     * Returns the end of the second work day time away of the two
     *
     * @return the second work day end time
     */
    public Date getEnd2() {
        return end2;
    }

    /**
     * Returns the end of the third, optional work day time
     *
     * @return the third work day end time
     */
    public Date getEnd3() {
        return end3;
    }

}
