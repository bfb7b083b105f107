/*
 * Static screen for income-raising tips. It only sets the title and closes when the back image is
 * tapped; its content comes from the activity_income_tips layout.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class IncomeTipsActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        titleText.setText("收益提升技巧");
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image has this activity as its listener, so this single case covers every
        // click that can arrive.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only initView runs here; initData has no body and is not called.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_tips);
        initView();
    }
}
