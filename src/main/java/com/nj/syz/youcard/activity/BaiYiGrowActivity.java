/*
 * Shows a fixed title and layout for this screen, and closes the screen when the back icon in the
 * title bar is tapped. initViews is left empty, and onCreate calls only initData.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class BaiYiGrowActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImg;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_yi_grow);
        initData();
    }

    @Override
    protected void initData() {
        backImg = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        backImg.setOnClickListener(this);
        titleText.setText("星辰成长史");
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view given this listener, so every other id falls to the empty
        // default branch.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }

    }
}
