/*
 * Stand-in for calendarlibrary's CalendarView (com.ixrafen.calendarlibrary): the weekday labels
 * (the library's MonthLableView) above a scrolling list of the last twelve months, each under a title
 * view from the month title callback. Tapping days selects a range: the first tap sets the first
 * day, the next tap on or after it sets the last day, and a tap after that (or before the first day)
 * starts again. Each tap reports the range to the select listener.
 */
package com.ixrafen.calendarlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrafen.calendarlibrary.util.Density;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView extends LinearLayout {

    private static final int MONTH_COUNT = 12;
    private static final int SELECTED_COLOR = Color.parseColor("#FF6E00");

    private final ScrollView scrollView;
    private final LinearLayout months;
    private final List<View> monthViews = new ArrayList<>();
    private c monthTitleViewCallBack;
    /**
     * The day type is spelled out in full: inside this class a_2 is the nested select listener.
     */
    private a_2<com.ixrafen.calendarlibrary.a.a_2> selectDayListener;
    private final com.ixrafen.calendarlibrary.a.b<com.ixrafen.calendarlibrary.a.a_2> selectedRange =
            new com.ixrafen.calendarlibrary.a.b<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(new MonthLableView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView = new ScrollView(context);
        months = new LinearLayout(context);
        months.setOrientation(VERTICAL);
        scrollView.addView(months);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonths();
    }

    /**
     * Sets the callback that makes each month's title view, and shows the months again with them.
     */
    public void setMonthTitleViewCallBack(c callBack) {
        monthTitleViewCallBack = callBack;
        showMonths();
    }

    public void setOnCalendarSelectDayListener(a_2<com.ixrafen.calendarlibrary.a.a_2> listener) {
        selectDayListener = listener;
    }

    /**
     * Lays out the last twelve months, the current one last, and scrolls to it.
     */
    private void showMonths() {
        months.removeAllViews();
        monthViews.clear();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1 - MONTH_COUNT);
        for (int position = 0; position < MONTH_COUNT; position++) {
            Date monthDate = new com.ixrafen.calendarlibrary.a.a_2(month.get(Calendar.YEAR),
                    month.get(Calendar.MONTH), 1).a();
            View title;
            if (monthTitleViewCallBack != null) {
                title = monthTitleViewCallBack.a(position, monthDate);
            } else {
                TextView text = new TextView(getContext());
                text.setText(new SimpleDateFormat("yyyy-MM").format(monthDate));
                int padding = Density.dpToPx(getContext(), 10);
                text.setPadding(padding, padding, padding, padding);
                title = text;
            }
            months.addView(title);
            View days = new MonthView(getContext(), month.get(Calendar.YEAR), month.get(Calendar.MONTH));
            months.addView(days);
            monthViews.add(days);
            month.add(Calendar.MONTH, 1);
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void onDayTapped(int year, int month, int day) {
        com.ixrafen.calendarlibrary.a.a_2 tapped = new com.ixrafen.calendarlibrary.a.a_2(year, month, day);
        com.ixrafen.calendarlibrary.a.a_2 first = selectedRange.a();
        if (first == null || selectedRange.b() != null || tapped.a().before(first.a())) {
            selectedRange.a(tapped);
            selectedRange.b(null);
        } else {
            selectedRange.b(tapped);
        }
        for (View view : monthViews) {
            view.invalidate();
        }
        if (selectDayListener != null) {
            selectDayListener.a(selectedRange);
        }
    }

    private boolean isInRange(Date day) {
        com.ixrafen.calendarlibrary.a.a_2 first = selectedRange.a();
        com.ixrafen.calendarlibrary.a.a_2 last = selectedRange.b();
        if (first == null) {
            return false;
        }
        if (last == null) {
            return day.equals(first.a());
        }
        return !day.before(first.a()) && !day.after(last.a());
    }

    /**
     * Listener told of the selected range after each tap; its last day is null until it is set.
     */
    public interface a_2<T> {
        void a(com.ixrafen.calendarlibrary.a.b<T> selectedRange);
    }

    /**
     * The days of one month in week rows, starting on the calendar's first day of the week as the
     * labels above do. Selected days are drawn on a filled circle.
     */
    private class MonthView extends View {

        private final int year;
        private final int month;
        private final int offset;
        private final int dayCount;
        private final int rows;
        private final int cellHeight;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthView(Context context, int year, int month) {
            super(context);
            this.year = year;
            this.month = month;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
            rows = (offset + dayCount + 6) / 7;
            cellHeight = Density.dpToPx(context, 44);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(Density.dpToPx(context, 15));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * cellHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float radius = Math.min(cellWidth, cellHeight) / 2 - Density.dpToPx(getContext(), 2);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            for (int day = 1; day <= dayCount; day++) {
                int index = offset + day - 1;
                float centerX = (index % 7 + 0.5f) * cellWidth;
                float centerY = (index / 7 + 0.5f) * cellHeight;
                if (isInRange(new com.ixrafen.calendarlibrary.a.a_2(year, month, day).a())) {
                    paint.setColor(SELECTED_COLOR);
                    canvas.drawCircle(centerX, centerY, radius, paint);
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(Color.BLACK);
                }
                canvas.drawText(String.valueOf(day), centerX, centerY - (metrics.ascent + metrics.descent) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / cellHeight);
                int day = row * 7 + column - offset + 1;
                if (column < 7 && day >= 1 && day <= dayCount) {
                    performClick();
                    onDayTapped(year, month, day);
                }
            }
            return true;
        }
    }
}
