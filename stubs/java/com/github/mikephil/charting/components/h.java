// Stand-in for MPAndroidChart's x axis: its position, range, label count and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.d.c;

// The nested enum a_2 hides the axis base inside this class, so the base is named in full.
public class h extends com.github.mikephil.charting.components.a_2 {

    /** Where the axis is drawn. */
    public enum a_2 {
        BOTTOM
    }

    private a_2 position;
    private float granularity;
    private boolean drawAxisLine = true;
    private c formatter;
    private int labelCount;
    private boolean forceLabels;
    private float axisMaximum = Float.NaN;

    public void a(a_2 position) {
        this.position = position;
    }

    /** Smallest step between two labels. */
    public void b(float granularity) {
        this.granularity = granularity;
    }

    public void b(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void a(c formatter) {
        this.formatter = formatter;
    }

    public void a(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    /** Highest value on the axis. */
    public void d(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }
}
