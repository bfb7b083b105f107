/*
 * Shows a screen titled 商户收款 whose only behavior is a back icon that finishes the activity.
 * onCreate sets the layout and calls initData to bind the title bar; initViews does nothing.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class MerchantGatherActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        titleView.setText("商户收款");
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; other clicks are ignored.
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_gather);
        initData();
        initViews();
    }
}
