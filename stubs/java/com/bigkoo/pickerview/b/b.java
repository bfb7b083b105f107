/*
 * Stand-in for PickerView's TimePickerBuilder (com.bigkoo.pickerview.b.b): collects the settings of a
 * date picker and builds it.
 */
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.PickerOptions;
import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.view.TimePickerView;

public class b {

    private final PickerOptions options;

    public b(Context context, g listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /**
     * Which columns show: year, month, day, hours, minutes, seconds.
     */
    public b a(boolean[] type) {
        options.type = type;
        return this;
    }

    /**
     * Text of the cancel button.
     */
    public b b(String text) {
        options.cancelText = text;
        return this;
    }

    /**
     * Text of the submit button.
     */
    public b a(String text) {
        options.submitText = text;
        return this;
    }

    /**
     * Size of the submit and cancel text, in sp.
     */
    public b g(int size) {
        options.buttonSize = size;
        return this;
    }

    /**
     * Size of the title, in sp.
     */
    public b f(int size) {
        options.titleSize = size;
        return this;
    }

    /**
     * Title text.
     */
    public b c(String title) {
        options.title = title;
        return this;
    }

    /**
     * Title colour.
     */
    public b e(int color) {
        options.titleColor = color;
        return this;
    }

    /**
     * Colour of the submit button.
     */
    public b a(int color) {
        options.submitColor = color;
        return this;
    }

    /**
     * Colour of the cancel button.
     */
    public b b(int color) {
        options.cancelColor = color;
        return this;
    }

    /**
     * Background of the title bar.
     */
    public b d(int color) {
        options.titleBackgroundColor = color;
        return this;
    }

    /**
     * Background of the wheels.
     */
    public b c(int color) {
        options.wheelBackgroundColor = color;
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(options);
    }
}
