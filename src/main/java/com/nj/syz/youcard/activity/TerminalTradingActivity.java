/*
 * Shows the lost-transaction screen: initData sets the title and wires the back arrow, which
 * finishes the activity, and initViews does nothing. Everything else on screen comes from the
 * activity_terminal_trading layout.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

/**
 * 交易丢失
 */
public class TerminalTradingActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;

    @Override
    protected void initData() {
        backImg = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        titleText.setText("交易丢失");
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_trading);
        initData();
        initViews();
    }
}
