/*
 * Stand-in for PickerView's TimePickerView (com.bigkoo.pickerview.view): offers the date columns its
 * type switches on (year, month, day, hours, minutes, seconds), starting at now, and hands the picked
 * date to its listener. A column that is off keeps now's value.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.PickerOptions;

import java.util.Calendar;

/**
 * Builds its six columns from NumberPicker in this stub. Changing the year or month wheel caps the
 * day wheel at that month's length. On submit the day is clamped again before the date is built.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar now = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            int value = now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            NumberPicker wheel = addWheel();
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(MAX[i]);
            wheel.setValue(value);
            if (i > 0) {
                wheel.setFormatter(twoDigits);
            }
            wheel.setVisibility(i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
        }
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheels[2].setMaxValue(pickedMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        wheels[0].setOnValueChangedListener(monthChanged);
        wheels[1].setOnValueChangedListener(monthChanged);
        wheels[2].setMaxValue(pickedMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View submitView) {
        Calendar picked = pickedMonth();
        int day = Math.min(wheels[2].getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH));
        picked.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < FIELDS.length; i++) {
            picked.set(FIELDS[i], wheels[i].getValue());
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.a(picked.getTime(), submitView);
        }
    }

    /**
     * The first day of the picked year and month, at midnight.
     */
    private Calendar pickedMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        return calendar;
    }
}
