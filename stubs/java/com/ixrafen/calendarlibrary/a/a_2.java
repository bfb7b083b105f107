/*
 * Stand-in for calendarlibrary's CalendarDay (com.ixrafen.calendarlibrary.a.a_2): one day, with the
 * month counted from 0 as in java.util.Calendar.
 */
package com.ixrafen.calendarlibrary.a;

import java.util.Calendar;
import java.util.Date;

public class a_2 {

    private final int year;
    private final int month;
    private final int day;

    public a_2(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The day's start, in the default time zone.
     */
    public Date a() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
