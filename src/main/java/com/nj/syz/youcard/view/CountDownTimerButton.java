/*
 * A button that, once startCountDown is called, disables itself for sixty seconds and shows the
 * remaining seconds through a string resource. It then re-enables with its normal background and
 * the re-get text.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.nj.syz.youcard.R;

public class CountDownTimerButton extends Button {

    private Drawable normalBackground;
    private Drawable disabledBackground;

    public CountDownTimerButton(Context context) {
        this(context, null);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs);
    }

    /**
     * Both drawables are read once here and swapped at each countdown start and finish.
     * setBackgroundDrawable is the older API, which is what the deprecation suppression covers.
     */
    @SuppressWarnings("deprecation")
    private void loadAttributes(Context context, AttributeSet attrs) {

        // Either background is null when its attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimerButton);
        normalBackground = typedArray.getDrawable(R.styleable.CountDownTimerButton_countDownNormalBackground);
        disabledBackground = typedArray.getDrawable(R.styleable.CountDownTimerButton_countDownDisabledBackground);
        setBackgroundDrawable(normalBackground);
    }

    public void startCountDown() {
        setEnabled(false);
        setBackgroundDrawable(disabledBackground);

        // Ticks come every 1000 ms over 60000 ms. onTick receives the milliseconds left, and
        // integer division turns, for example, 59400 into 59 for the format argument.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.reget_sms_code_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setText(R.string.reget_sms_code);
                setEnabled(true);
                setBackgroundDrawable(normalBackground);
            }
        }.start();
    }
}
