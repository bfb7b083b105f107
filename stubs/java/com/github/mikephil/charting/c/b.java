// Stand-in for MPAndroidChart's bar data set: a series of bars with its label, colour and value text.
package com.github.mikephil.charting.c;

import java.util.List;

public class b {

    private final List<c> entries;
    private final String label;
    private int color;
    private int valueTextColor;
    private float valueTextSize;

    public b(List<c> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Bar colour. */
    public void b(int color) {
        this.color = color;
    }

    /** Value text colour. */
    public void c(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /** Value text size. */
    public void a(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public List<c> getEntries() {
        return entries;
    }
}
