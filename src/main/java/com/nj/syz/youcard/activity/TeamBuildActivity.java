/*
 * Shows a titled page whose title comes from the "profit_item_title" extra and whose only body
 * text says there is nothing for that item yet; the back icon closes it.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class TeamBuildActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private TextView desText;
    private String profitTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_build);
        // Read before initView, which uses it for both the title and the description.
        profitTitle = getIntent().getStringExtra("profit_item_title");
        initView();
        loadData();
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.common_img) ;
        titleText = (TextView) findViewById(R.id.common_tv1);
        desText= (TextView) findViewById(R.id.team_build_des);
        titleText.setText(profitTitle);
        // The description is the title prefixed with "暂无".
        desText.setText("暂无"+profitTitle);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img: finish();break;
        }
    }
}
