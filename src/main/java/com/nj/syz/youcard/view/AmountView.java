/*
 * A quantity stepper: a number field sits between decrease and increase buttons, and each press
 * moves the count by the "GoodsLeastNum" value read from SharedPrefUtil. That same value is also
 * the starting count. Typed edits and button presses both update the amount and report it to the
 * listener given to setOnAmountChangeListener. Button and field sizes come from the AmountView
 * styleable attributes.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.SharedPrefUtil;

public class AmountView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private Button decreaseButton, increaseButton;
    private EditText amountEdit;
    private OnAmountChangeListener changeListener;
    /**
     * Field initializers run after the LinearLayout super constructor, so getContext() is usable
     * here. The stored minimum serves as both the start value and the step.
     */
    private int amount = SharedPrefUtil.getInt(getContext(), "GoodsLeastNum");

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        amountEdit = (EditText) findViewById(R.id.etAmount);
        decreaseButton = (Button) findViewById(R.id.btnDecrease);
        increaseButton = (Button) findViewById(R.id.btnIncrease);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
        // Setting the text fires afterTextChanged, but no listener can be registered during
        // construction, so this only fills the field.
        amountEdit.setText(amount + "");


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        // A text size of 0 means "not set" and keeps the layout's size.
        int buttonWidth = typedArray.getDimensionPixelSize(R.styleable.AmountView_amountButtonWidth, LayoutParams.WRAP_CONTENT);
        // A missing attribute falls back to a raw pixel count, so the field is 80 px whatever the
        // density.
        int amountWidth = typedArray.getDimensionPixelSize(R.styleable.AmountView_amountFieldWidth, 80);
        int amountTextSize = typedArray.getDimensionPixelSize(R.styleable.AmountView_amountFieldTextSize, 0);
        int buttonTextSize = typedArray.getDimensionPixelSize(R.styleable.AmountView_amountButtonTextSize, 0);
        typedArray.recycle();

//        设置button宽度
        LayoutParams buttonParams = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
        // Both buttons share this one LayoutParams object, so they always get the same width and
        // full height.
        decreaseButton.setLayoutParams(buttonParams);
        increaseButton.setLayoutParams(buttonParams);
//        设置button字体大小
        if (buttonTextSize != 0) {
            decreaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            increaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        }
//        设置amount宽度
        amountEdit.setLayoutParams(new LayoutParams(amountWidth, LayoutParams.MATCH_PARENT));
        if (amountTextSize != 0) {
            amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            // Empty text is skipped, so amount keeps its last value. Any other text that is not a
            // plain int makes Integer.valueOf throw.
            amount = Integer.valueOf(s.toString());
            if (changeListener != null) {
                changeListener.onAmountChanged(this, amount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDecrease:
                // The amount drops only while it is above the step. With a step of 5, 10 becomes
                // 5, but 5 stays 5, so this button never takes the count below one step.
                if (amount > SharedPrefUtil.getInt(getContext(), "GoodsLeastNum")) {
                    amount -= SharedPrefUtil.getInt(getContext(), "GoodsLeastNum");
                    amountEdit.setText(amount + "");
                }
                break;
            case R.id.btnIncrease:
                // The setText below also runs afterTextChanged, which reports the new amount
                // before the report at the end of this method.
                amount += SharedPrefUtil.getInt(getContext(), "GoodsLeastNum");
                amountEdit.setText(amount + "");
                break;
        }

        amountEdit.clearFocus();

        // This is reached for both buttons, including a refused decrease, so the listener may
        // receive an unchanged amount.
        if (changeListener != null) {
            changeListener.onAmountChanged(this, amount);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(View view, int amount);
    }
}
