// Stand-in for MPAndroidChart's legend: keeps whether it is shown, where, and its spacing.
package com.github.mikephil.charting.components;

/**
 * Each enum holds only the constants listed here, fewer than the library has. The settings are
 * stored but never drawn.
 */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    /** Orientation. */
    public enum d {
        VERTICAL
    }

    /** Vertical alignment. */
    public enum f {
        CENTER
    }

    /** Horizontal alignment. */
    public enum c {
        RIGHT
    }

    private boolean enabled = true;
    private LegendPosition position;
    private d orientation;
    private f verticalAlignment;
    private c horizontalAlignment;
    private float spacingA;
    private float spacingB;
    private float spacingG;
    private boolean wordWrap;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(LegendPosition position) {
        this.position = position;
    }

    public void a(d orientation) {
        this.orientation = orientation;
    }

    public void a(f verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void a(c horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    /** Spacing values, kept as given. */
    public void a(float spacing) {
        this.spacingA = spacing;
    }

    public void b(float spacing) {
        this.spacingB = spacing;
    }

    public void g(float spacing) {
        this.spacingG = spacing;
    }

    public void a(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }
}
