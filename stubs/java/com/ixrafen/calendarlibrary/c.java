/*
 * Stand-in for calendarlibrary's month title callback (com.ixrafen.calendarlibrary.c): makes the view
 * shown above each month.
 */
package com.ixrafen.calendarlibrary;

import android.view.View;

import java.util.Date;

public interface c {

    /**
     * position counts the months from the first one shown; monthDate is that month's first day.
     */
    View a(int position, Date monthDate);
}
