// Stand-in for MPAndroidChart's pie data set: the slices with the colours and styling they are given.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    /** Where the value labels are drawn. */
    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift;
    private float lineOffset;
    private float linePart1;
    private float linePart2;
    private int lineColor;
    private ValuePosition valuePosition;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Slice colours, used in order and repeated when there are more slices than colours. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** Space between slices. */
    public void c(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** How far a highlighted slice is pulled out. */
    public void d(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    /** The three lengths of the line from a slice to its outside label. */
    public void e(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    public void f(float linePart1) {
        this.linePart1 = linePart1;
    }

    public void g(float linePart2) {
        this.linePart2 = linePart2;
    }

    /** Colour of the line from a slice to its outside label. */
    public void f(int lineColor) {
        this.lineColor = lineColor;
    }

    public void a(ValuePosition valuePosition) {
        this.valuePosition = valuePosition;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }
}
