// Stand-in for MPAndroidChart's y axis: whether it is shown, its range and grid styling.
package com.github.mikephil.charting.components;

public class i extends a_2 {

    private boolean enabled = true;
    private int gridColor;
    private float gridLineWidth;
    private float dashLength;
    private float dashSpace;
    private float dashPhase;

    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(int gridColor) {
        this.gridColor = gridColor;
    }

    public void a(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    /** Dashed grid lines: dash length, space and phase. */
    public void a(float dashLength, float dashSpace, float dashPhase) {
        this.dashLength = dashLength;
        this.dashSpace = dashSpace;
        this.dashPhase = dashPhase;
    }
}
