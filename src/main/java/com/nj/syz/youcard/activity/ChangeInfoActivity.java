/*
 * Sets up a screen with a title, a text field and a submit button, and registers this activity as
 * the click listener for the back image and the button. onCreate runs only initData; initViews is
 * empty.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class ChangeInfoActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private EditText infoEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        initData();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        infoEdit = (EditText) findViewById(R.id.change_info_edit);
        submitButton = (Button) findViewById(R.id.change_info_btn_submit);

        titleText.setText("修改信息");
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // The back image id finishes the activity.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
