/*
 * Hosts a two-tab screen in which a TabLayout drives a ViewPager whose adapter serves a month
 * fragment and a day fragment. onCreate reads the UserId intent extra into the public userId
 * field, then builds the pages and tabs in initView.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.OrderPagerAdapter;
import com.nj.syz.youcard.fragment.trade.DayTradingFragment;
import com.nj.syz.youcard.fragment.trade.MonthTradingFragment;
import com.nj.syz.youcard.base.ActivitySupport;

import java.util.ArrayList;
import java.util.List;

public class MyTradingActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private MonthTradingFragment monthFragment;
    private DayTradingFragment dayFragment;
    public String userId;

    @Override
    protected void initView() {

        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        tabLayout = (TabLayout)findViewById(R.id.activity_my_trade_tab);
        viewPager = (ViewPager) findViewById(R.id.activity_my_trade_vp);

        monthFragment = new MonthTradingFragment();
        dayFragment = new DayTradingFragment();

        // The fragment and title lists are parallel: index 0 is the month page and its title,
        // index 1 the day page and its title, so they must be reordered together.
        fragments = new ArrayList<>();
        fragments.add(monthFragment);
        fragments.add(dayFragment);

        tabTitles = new ArrayList<>();
        tabTitles.add("月");
        tabTitles.add("日");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);

        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager links tab selection and paging in both directions and rebuilds the
        // tabs from the pager adapter, replacing the tabs added above.
        tabLayout.setupWithViewPager(viewPager);

        titleText.setText("我的交易");
        backButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        // Only the back image is handled; a click from any other view does nothing.
        switch (v.getId()){

            case R.id.common_img:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trading);
        // Read before initView and initData run; it is null when the extra is absent.
        userId = getIntent().getStringExtra("UserId");
        initView();
        initData();
    }
}
