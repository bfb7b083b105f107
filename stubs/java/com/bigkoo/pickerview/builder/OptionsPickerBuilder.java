/*
 * Stand-in for PickerView's OptionsPickerBuilder (com.bigkoo.pickerview.builder): collects the
 * settings of an options picker and builds it.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /**
     * Title text.
     */
    public OptionsPickerBuilder a(String title) {
        options.title = title;
        return this;
    }

    /**
     * Title colour.
     */
    public OptionsPickerBuilder d(int color) {
        options.titleColor = color;
        return this;
    }

    /**
     * Colour of the options' text.
     */
    public OptionsPickerBuilder e(int color) {
        options.contentColor = color;
        return this;
    }

    /**
     * Size of the options' text, in sp.
     */
    public OptionsPickerBuilder c(int size) {
        options.contentSize = size;
        return this;
    }

    /**
     * Colour of the submit button.
     */
    public OptionsPickerBuilder b(int color) {
        options.submitColor = color;
        return this;
    }

    /**
     * Colour of the cancel button.
     */
    public OptionsPickerBuilder a(int color) {
        options.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    /**
     * Positions selected when the picker opens.
     */
    public OptionsPickerBuilder a(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        return this;
    }

    /**
     * Spacing between the options' lines; the wheels here keep their own.
     */
    public OptionsPickerBuilder a(float lineSpacing) {
        return this;
    }

    /**
     * A further style value; the caller does not show what it styles, so it has no effect here.
     */
    public OptionsPickerBuilder f(int value) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(options);
    }
}
