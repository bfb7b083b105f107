// Stand-in for MPAndroidChart's axis base: the range and grid switch that both axes share.
package com.github.mikephil.charting.components;

public abstract class a_2 {

    protected float axisMinimum;
    protected boolean drawGridLines = true;

    /** Lowest value on the axis. */
    public void c(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** Whether grid lines are drawn. */
    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
