// Stand-in for MPAndroidChart's bar chart: a plain view that keeps the bar data, axes and styling
// it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.a_2;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.components.i;

/**
 * Draws nothing in this stub. The bar data, axes and switches are only stored, whereas the
 * library's bar chart renders them.
 */
public class BarChart extends Chart {

    private final h xAxis = new h();
    private final i axisLeft = new i();
    private final i axisRight = new i();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private a_2 data;
    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean highlightFullBar;
    private boolean drawBorders;
    private boolean doubleTapToZoom;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public h getXAxis() {
        return xAxis;
    }

    public i getAxisLeft() {
        return axisLeft;
    }

    public i getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setData(a_2 data) {
        this.data = data;
        invalidate();
    }

    public a_2 getData() {
        return data;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void setHighlightFullBarEnabled(boolean highlightFullBar) {
        this.highlightFullBar = highlightFullBar;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setDoubleTapToZoomEnabled(boolean doubleTapToZoom) {
        this.doubleTapToZoom = doubleTapToZoom;
    }
}
