/*
 * Stand-in for SuperTextView (com.allen.library): a settings row with a left text and a right text.
 * A right icon or a switch is added at the row's end when a listener for it is set. The layout's
 * android:text gives the left text.
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {

    private final TextView leftText;
    private final TextView rightText;
    private ImageView rightIcon;
    private Switch switchView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(48));

        leftText = new TextView(context);
        leftText.setTextColor(Color.parseColor("#333333"));
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftText.setText(array.getText(0));
        array.recycle();
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftText, leftParams);

        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#999999"));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightParams);
    }

    /**
     * Sets the left text.
     */
    public SuperTextView a(String text) {
        leftText.setText(text);
        return this;
    }

    /**
     * Sets the right text.
     */
    public SuperTextView b(String text) {
        rightText.setText(text);
        return this;
    }

    /**
     * Shows an icon at the row's end and calls the listener when it is clicked.
     */
    public SuperTextView a(final i listener) {
        if (rightIcon == null) {
            rightIcon = new ImageView(getContext());
            rightIcon.setImageResource(android.R.drawable.ic_dialog_info);
            addEndView(rightIcon);
        }
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(rightIcon);
            }
        });
        return this;
    }

    /**
     * Shows a switch at the row's end and calls the listener when it is turned on or off.
     */
    public SuperTextView a(final l listener) {
        if (switchView == null) {
            switchView = new Switch(getContext());
            addEndView(switchView);
        }
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.a(buttonView, isChecked);
            }
        });
        return this;
    }

    /**
     * Puts the view at the row's end, with the right text just before it.
     */
    private void addEndView(View view) {
        view.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        LayoutParams rightParams = (LayoutParams) rightText.getLayoutParams();
        rightParams.removeRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(LEFT_OF, view.getId());
        rightText.setLayoutParams(rightParams);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Listener for a click on the right icon.
     */
    public interface i {
        void a(ImageView imageView);
    }

    /**
     * Listener for the switch being turned on or off.
     */
    public interface l {
        void a(CompoundButton buttonView, boolean isChecked);
    }
}
