/*
 * Draws one row of weekday labels, one per equal-width column, with the first and last columns in
 * a separate weekend color. The constructor reads colors and text size from XML attributes, and
 * init then builds the paint from that size. onMeasure makes the view one line of text tall plus
 * padding. onSizeChanged splits the padded width into columns, and onDraw uses that column width
 * to center each label.
 */
package com.ixrafen.calendarlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixrafen.calendarlibrary.util.Density;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 显示一周中每天的星期标签
 */

public class MonthLableView extends View {
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEEE");
    /**
     * Stays zero until onSizeChanged runs, so any earlier draw would stack every label at the left
     * padding.
     */
    private int cellWidth;
    private Paint paint;
    private float textSize;
    private int defaultTextSize;
    private int defaultWeekendColor = Color.parseColor("#FF6E00");
    private int defaultTextColor = Color.parseColor("#000000");
    private int weekendTextColor;
    private int textColor;
    private int dayCount = 7;
    /**
     * Shared and changed by every onDraw; its first day of the week comes from the default locale.
     */
    private Calendar calendar = Calendar.getInstance();
    private Rect cellRect;
    private Paint.FontMetrics fontMetrics;

    public MonthLableView(Context context) {
        this(context, null);
    }

    public MonthLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = Density.dpToPx(context, 13f);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthLableView);
        weekendTextColor = array.getColor(R.styleable.MonthLableView_lableWeekendTextColor, defaultWeekendColor);
        textColor = array.getColor(R.styleable.MonthLableView_lableTextColor, defaultTextColor);
        textSize = array.getDimension(R.styleable.MonthLableView_lableTextSize, defaultTextSize);
        array.recycle();
        // Must run after textSize is read, because the paint takes its size from it.
        init();
    }

    private void init() {
        cellRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        fontMetrics = new Paint.FontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.getFontMetrics(fontMetrics);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < dayCount; i++) {
            cellRect.set(left, top, left + cellWidth, top + height);
            // The color depends on column position, not on which weekday the column shows.
            if (i == 0 || i == dayCount - 1) {
                paint.setColor(weekendTextColor);
            } else {
                paint.setColor(textColor);
            }
            int firstday = calendar.getFirstDayOfWeek();
            int weekday = (firstday + i) % dayCount;
            calendar.set(Calendar.DAY_OF_WEEK, weekday);
            String text = weekdayFormat.format(calendar.getTime());
            // Moves the baseline so the text's ascent-to-descent box is centered. For example,
            // with ascent -12 and descent 4, the offset is 16/2 - 4 = 4, so the baseline sits at
            // centerY + 4.
            float baseLineY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent + cellRect.centerY();
            // 绘制文字
            canvas.drawText(text, cellRect.centerX(), baseLineY, paint);
            left += cellWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.getFontMetrics(fontMetrics);
        // The height is the font's line height plus vertical padding. For example, ascent -12 and
        // descent 4 with 8px padding on each side gives 32.
        setMeasuredDimension(widthMeasureSpec
                , (int) (fontMetrics.descent - fontMetrics.ascent)
                        + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division leaves the remainder unused at the right. For example, w = 1000 with
        // 20px padding on each side gives 960 / 7 = 137, leaving 1px unused.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / dayCount;
    }
}
