/*
 * Shows a fixed contact screen with a title and a back image. Nothing is loaded: onCreate runs
 * only initData, and the back image finishes the activity.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class ContactServiceActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        initData();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);

        titleText.setText("联系客服");
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, so its id is the only
        // case.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
