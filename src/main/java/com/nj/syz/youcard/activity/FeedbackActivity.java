/*
 * Collects free-text feedback. A text watcher keeps the submit button disabled during each edit
 * and re-enables it once the field is non-empty. Pressing submit shows a success toast and closes
 * the screen, and back simply closes it.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.ToastUtil;

public class FeedbackActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backIcon;
    private TextView titleView;
    private EditText feedbackEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        backIcon = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        submitButton = (Button) findViewById(R.id.btn_feedback_submit);

        titleView.setText("意见反馈");

        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The button is disabled before every change, and afterTextChanged re-enables it
                // only when the field is non-empty. Deleting the last character therefore leaves
                // it disabled.
                submitButton.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty checks the raw text, so a field of only spaces still enables
                // the button.
                if (!TextUtils.isEmpty(feedbackEdit.getText().toString())) {
                    submitButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the back icon and the submit button route here and are told apart by view id.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.btn_feedback_submit:
                // The handler shows the toast and finishes without reading feedbackEdit.
                ToastUtil.show("意见反馈提交成功");
                finish();
                break;
        }
    }
}
