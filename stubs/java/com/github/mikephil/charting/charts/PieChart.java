// Stand-in for MPAndroidChart's pie chart: a plain view that keeps the data and styling it is
// given and draws the slices, the hole and the formatted values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        List<Integer> colors = dataSet.getColors();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0f || colors.isEmpty()) {
            return;
        }
        boolean outside = dataSet.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float textSize = dp(data.getValueTextSize());
        float left = getPaddingLeft() + dp(offsetLeft);
        float top = getPaddingTop() + dp(offsetTop);
        float width = getWidth() - getPaddingRight() - dp(offsetRight) - left;
        float height = getHeight() - getPaddingBottom() - dp(offsetBottom) - top;
        float radius = Math.min(width, height) / 2f - (outside ? textSize * 3 : 0f);
        if (radius <= 0f) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle + dataSet.getSliceSpace() / 2f,
                    Math.max(0f, sweep - dataSet.getSliceSpace()), true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }

        if (textSize <= 0f || Color.alpha(data.getValueTextColor()) == 0) {
            return;
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = outside ? radius + textSize * 1.5f
                : drawHole ? radius * (1f + holeRadiusPercent / 100f) / 2f : radius * 0.65f;
        angle = rotationAngle;
        for (PieEntry entry : entries) {
            float sweep = entry.getValue() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(middle) * labelRadius;
            float y = cy + (float) Math.sin(middle) * labelRadius;
            if (outside) {
                paint.setColor(dataSet.getLineColor());
                canvas.drawLine(cx + (float) Math.cos(middle) * radius, cy + (float) Math.sin(middle) * radius,
                        x, y, paint);
            }
            float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
            String text = data.getValueFormatter() != null
                    ? data.getValueFormatter().format(value) : String.valueOf(value);
            paint.setColor(data.getValueTextColor());
            canvas.drawText(text, x, y + textSize / 3f, paint);
            angle += sweep;
        }
    }
}
