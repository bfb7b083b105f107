/*
 * Numeric keypad built in code: a vertical LinearLayout of four horizontal rows of Buttons made
 * from KEYS, each tagged with its key string. onClick reads the tag: the delete key removes the
 * last character of the target EditText, and any other key appends its string. Taps do nothing
 * until setInputView has given a target.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数字密码键盘: rows 1-3, 4-6, 7-9 and 0 with a delete key. Each key types into the EditText
 * given to setInputView.
 */
public class PwdInputMethodView extends LinearLayout implements View.OnClickListener {

    private static final String DELETE = "删除";
    /**
     * The empty key in the last row puts 0 in the middle column.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private EditText inputView;

    public PwdInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                // onClick reads the key from this tag, not from the button's text.
                button.setTag(key);
                // The blank key is INVISIBLE rather than GONE, so it still takes its column and 0
                // stays centred; it gets no listener.
                if (key.length() == 0) {
                    button.setEnabled(false);
                    button.setVisibility(INVISIBLE);
                } else {
                    button.setOnClickListener(this);
                }
                // Zero width with weight 1 splits each row into three equal columns.
                rowLayout.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setInputView(EditText inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        if (inputView == null) {
            return;
        }
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            int length = inputView.getText().length();
            // On an empty field delete is ignored.
            if (length > 0) {
                inputView.getText().delete(length - 1, length);
            }
        } else {
            // Editing through the Editable lets watchers on the field, such as a password view,
            // see each digit.
            inputView.getText().append(key);
        }
    }
}
