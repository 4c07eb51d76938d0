package com.brabeza;

import java.util.Locale;

import net.sf.mpxj.Duration;
import net.sf.mpxj.TimeUnit;

/**
 * Represents an amount of work.
 * <br>A work amount can be simple time or a measurable definition of an amount of work.
 *
 */
public class WorkAmount {
    private double amount = 0;
    private WorkUnit unit = null;
    ProjectLoader calendar = null;
    private static final String[] strings;

    static {
        String[] strs = {"".intern(), "".intern()};
        strings = strs;
    }

    public WorkAmount(Duration duration, ProjectLoader calendar) {
        if (null != duration) {
            amount = duration.getDuration();
            unit = WorkUnit.getInstance(duration.getUnits());
        }
        else {
            amount = 0;
            unit = WorkUnit.HOURS;
        }
        this.calendar = calendar;
    }

    /**
     * Create amount instance using a measurable amount definition unit, such as HOUR, DAY etc.
     *
     * @param amount measurable unit amount, such as 1 DAY or 3 HOURs
     * @param unit measurable work unit
     */
    public WorkAmount(double amount, WorkUnit unit, ProjectLoader calendar) {
        this.amount = amount;
        this.unit = unit;
        this.calendar = calendar;
    }

    /**
     * Returns the value of the amount defined in this instance
     * @return the amount value
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Returns the measurable unit of the amount defined in this instance
     * @return the WorkUnit type of the measure
     */
    public WorkUnit getUnit() {
        return unit;
    }

    double getAmountIn(WorkUnit u) {
        if (u == getUnit())
            return amount;
        WorkAmount wa = new WorkAmount(getAmount(), getUnit(), calendar).convertTo(u);
        return wa.getAmount();
    }

    void add(double amount) {
        this.amount += amount;
    }
    int compareTo(WorkAmount wa) throws NullPointerException {
        if (null == wa)
            throw new NullPointerException(strings[0]);
        double amount = wa.convertTo(getUnit()).getAmount();
        double thisA = getAmount();
        if (amount > thisA)
            return 1;
        if (amount < thisA)
            return -1;
        return 0;
    }

    /**
     * Provides a calendar-dependent conversion of this work amount into a different type of units.
     *
     * @param u the unit type into which this amount will be converted
     * @return new amount instance in the target units
     */
    public WorkAmount convertTo(WorkUnit u) {
        return convertUnits(u, this.calendar, true);
    }

    /**
     * Provides a calendar-dependent (or calendar-agnostic) conversion of this work amount
     * into a different type of units.
     *
     * @param unit the unit type into which this amount will be converted
     * @param calendar when null the generic eight-hour workday will be assumed
     * @param useCalendar whether the calendar workdays & hours will be used for conversion
     * @return new amount instance in the target units
     */
    public WorkAmount convertUnits(WorkUnit unit, ProjectLoader calendar, boolean useCalendar) {
        double hoursPerDay = 8;
        double daysPerWeek = 5;
        if (!useCalendar) {
            daysPerWeek = 7;
            hoursPerDay = 24;
        }
        double minutesPerDay = 60 * hoursPerDay;
        double minutesPerWeek = minutesPerDay * daysPerWeek;
        if ((null != calendar) && useCalendar) {
            minutesPerDay = calendar.getMinutesPerDay();
            minutesPerWeek = calendar.getMinutesPerWeek();
        }
        Duration d = Duration.convertUnits(this.amount,
                TimeUnit.getInstance(this.unit.getValue()), TimeUnit.getInstance(unit.getValue()),
                minutesPerDay, minutesPerWeek);
        return new WorkAmount(d, calendar);
    }

    @Override
    public String toString() {
        return format(formatter, Locale.getDefault());
    }

    private static final NumberFormatter formatter = new NumberFormatter(WorkAmount.strings[1], '.', ',');

    String format(NumberFormatter f, Locale l) {
        return f.format(amount) + WorkUnit.getLabel(unit, l);
    }

}
