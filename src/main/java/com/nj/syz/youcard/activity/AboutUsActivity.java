/*
 * Shows a static about screen. onCreate inflates the layout and calls initData, which finds the
 * shared header's back image and title, sets the title and routes back clicks to onClick, which
 * closes the activity.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class AboutUsActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView  titleView;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);

        titleView.setText(R.string.activity_about_us);

        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the header back image is given this listener, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initData, because initData looks up its views by id in
        // it.
        setContentView(R.layout.activity_about_us);

        initData();
    }
}
