/*
 * Part of the stand-in for PickerView (com.bigkoo.pickerview): the panel both pickers share. It lies at
 * the bottom of the decor view over a dimmed background, with a title bar (cancel, title, submit)
 * above a row of wheels. A touch on the background or cancel closes it; submit hands on the pick and
 * closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.PickerOptions;

/**
 * Builds the shared panel from Android NumberPicker wheels instead of the library's own wheel
 * view. d() adds the panel to the decor view and dismiss() removes it; both happen at once, with
 * no slide animation.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    private final FrameLayout rootView;
    private final LinearLayout wheels;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.titleBackgroundColor);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        TextView cancelView = addText(titleBar, options.cancelText, options.cancelColor, options.buttonSize, 0);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addText(titleBar, options.title, options.titleColor, options.titleSize, 1);
        TextView submitView = addText(titleBar, options.submitText, options.submitColor, options.buttonSize, 0);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        });

        wheels = new LinearLayout(context);
        wheels.setBackgroundColor(options.wheelBackgroundColor);
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the picker.
     */
    public void d() {
        if (rootView.getParent() == null) {
            ViewGroup decorView = options.decorView;
            if (decorView == null) {
                decorView = (ViewGroup) ((Activity) options.context).getWindow().getDecorView();
            }
            decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Hands on what the wheels show; submitView is the button that was pressed.
     */
    protected abstract void onSubmit(View submitView);

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Before Android 10 this stub never applies contentColor and contentSize, so the wheels
        // keep the platform's text style. The library's wheels always use both values.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(options.contentColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentSize,
                    options.context.getResources().getDisplayMetrics()));
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Lets the wheel offer the given texts (one empty entry when there are none) and selects the
     * given position, kept within range.
     */
    protected static void setTexts(NumberPicker wheel, String[] texts, int selected) {
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    private TextView addText(LinearLayout bar, String text, int color, int sizeSp, float weight) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(15), 0, dp(15), 0);
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    private int dp(float value) {
        return (int) (value * options.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
