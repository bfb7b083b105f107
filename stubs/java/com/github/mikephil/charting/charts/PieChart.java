// Stand-in for MPAndroidChart's pie chart: a plain view that keeps the data and styling it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws nothing in this stub. The data, highlight, offsets and styling are only stored, whereas
 * the library's pie chart renders slices, hole, labels and highlights from them and rotates on
 * drag.
 */
public class PieChart extends Chart {

    private PieData data;
    private PieEntry[] highlighted;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha;
    private boolean drawCenterText;
    private float rotationAngle;
    private boolean rotationEnabled;
    private boolean highlightPerTap;
    private float entryLabelTextSize;
    private int entryLabelColor;
    private boolean drawSliceText = true;
    private float dragDeceleration;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Highlights the given entries; null clears the highlight. */
    public void a(PieEntry[] entries) {
        this.highlighted = entries;
        invalidate();
    }

    /** Extra space around the pie, in dp: left, top, right, bottom. */
    public void b(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float holeRadiusPercent) {
        this.holeRadiusPercent = holeRadiusPercent;
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
        this.transparentCircleColor = transparentCircleColor;
    }

    public void setTransparentCircleAlpha(int transparentCircleAlpha) {
        this.transparentCircleAlpha = transparentCircleAlpha;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    /** Where the first slice starts, in degrees clockwise from the right. */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setHighlightPerTapEnabled(boolean highlightPerTap) {
        this.highlightPerTap = highlightPerTap;
    }

    public void setEntryLabelTextSize(float entryLabelTextSize) {
        this.entryLabelTextSize = entryLabelTextSize;
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    public void setDrawSliceText(boolean drawSliceText) {
        this.drawSliceText = drawSliceText;
    }

    public void setDragDecelerationFrictionCoef(float dragDeceleration) {
        this.dragDeceleration = dragDeceleration;
    }
}
