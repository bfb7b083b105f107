/*
 * Shows a team detail list. initData binds the header, sets the title and attaches a
 * TeamDetailAdapter to a vertical RecyclerView; the adapter is built from the context alone. The
 * back arrow closes the screen, and onCreate calls only initData.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.TeamDetailAdapter;
import com.nj.syz.youcard.base.ActivitySupport;

public class TeamDetailActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;
    private TeamDetailAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void initData() {
        backImg = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        recyclerView = (RecyclerView)findViewById(R.id.team_detail_rv);
        titleText.setText("团队详情");
        backImg.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(TeamDetailActivity.this));
        // No data list is passed in here; the adapter receives only the context.
        adapter = new TeamDetailAdapter(TeamDetailActivity.this);

        recyclerView.setAdapter(adapter);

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
        setContentView(R.layout.activity_team_detail);
        initData();
    }
}
