// Stand-in for MPAndroidChart's bar chart: a plain view that keeps the bar data, axes and styling
// it is given and draws the bars with the x axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.a_2;
import com.github.mikephil.charting.c.b;
import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.components.i;

public class BarChart extends Chart {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float minX = xAxis.getAxisMinimum();
        float maxX = xAxis.getAxisMaximum();
        float minY = axisLeft.getAxisMinimum();
        float maxY = minY;
        float lastX = minX;
        int groups = 0;
        for (b dataSet : data.getDataSets()) {
            groups = Math.max(groups, dataSet.getEntries().size());
            for (c entry : dataSet.getEntries()) {
                maxY = Math.max(maxY, entry.getY());
                lastX = Math.max(lastX, entry.getX() + data.getBarWidth() / 2f);
            }
        }
        if (Float.isNaN(maxX)) {
            maxX = lastX;
        }
        if (maxX <= minX || maxY <= minY) {
            return;
        }
        float textSize = dp(10f);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top - textSize * 1.5f;
        float xScale = width / (maxX - minX);
        float yScale = height / (maxY - minY);

        paint.setStyle(Paint.Style.FILL);
        for (b dataSet : data.getDataSets()) {
            paint.setColor(dataSet.getColor());
            for (c entry : dataSet.getEntries()) {
                float x = left + (entry.getX() - minX) * xScale;
                float halfBar = data.getBarWidth() * xScale / 2f;
                canvas.drawRect(x - halfBar, top + height - (entry.getY() - minY) * yScale,
                        x + halfBar, top + height, paint);
            }
        }

        // One label under each group, centred on the group's bars.
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int g = 0; g < groups; g++) {
            float first = Float.NaN;
            float last = Float.NaN;
            for (b dataSet : data.getDataSets()) {
                if (g < dataSet.getEntries().size()) {
                    float x = dataSet.getEntries().get(g).getX();
                    first = Float.isNaN(first) ? x : Math.min(first, x);
                    last = Float.isNaN(last) ? x : Math.max(last, x);
                }
            }
            float centre = left + ((first + last) / 2f - minX) * xScale;
            canvas.drawText(xAxis.getLabel(g), centre, top + height + textSize * 1.2f, paint);
        }
    }
}
