/*
 * Shows a titled page whose only action is the back image, which closes it.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

/**
 * 用户宝
 */
public class UserTreasureActivity extends ActivitySupport implements View.OnClickListener {

    private TextView titleText;
    private ImageView backImage;

    /**
     * 初始化控件
     */
    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);//返回
        titleText = (TextView) findViewById(R.id.common_tv1);//页标题

        // The title is set in code rather than read from the layout.
        titleText.setText("用户宝");
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        // Only the back image id has a case; other clicks do nothing.
        switch (view.getId()) {
            case R.id.common_img://返回
                UserTreasureActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData looks up views, so the layout is set first.
        setContentView(R.layout.activity_user_treasure);

        initData();
    }
}
