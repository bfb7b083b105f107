/*
 * Order centre with five tabs, each a fragment paged in a ViewPager. onCreate reads the "position"
 * extra and calls initData, which builds the fragments and their titles in matching order, gives
 * them to OrderPagerAdapter, links the TabLayout and opens the requested page.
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
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.fragment.ordercenter.OrderCenterAllFragment;
import com.nj.syz.youcard.fragment.ordercenter.OrderCenterPendingFragment;
import com.nj.syz.youcard.fragment.ordercenter.OrderCenterSuccessFragment;
import com.nj.syz.youcard.fragment.ordercenter.OrderReceivedFragment;
import com.nj.syz.youcard.fragment.ordercenter.OrderShippedFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private OrderCenterAllFragment allFragment;
    private OrderCenterPendingFragment pendingPayFragment;
    private OrderReceivedFragment pendingReceiveFragment;
    private OrderShippedFragment pendingShipFragment;
    private OrderCenterSuccessFragment completedFragment;

    /**
     * Set from the intent in onCreate and parsed with Integer.parseInt in initData; a missing or
     * non-numeric extra throws NumberFormatException there, so callers pass "0" to "4".
     */
    private String position;

    @Override
    protected void initData() {
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        tabLayout = findViewById(R.id.order_center_tablayout);
        viewPager = findViewById(R.id.order_center_vp);

        titleText.setText("订单中心");
        backImage.setOnClickListener(this);

        allFragment = new OrderCenterAllFragment();
        pendingPayFragment = new OrderCenterPendingFragment();
        pendingReceiveFragment = new OrderReceivedFragment();
        pendingShipFragment = new OrderShippedFragment();
        completedFragment = new OrderCenterSuccessFragment();

        // The list order must match tabTitles index by index: index 2 is pendingShipFragment under
        // "待发货", index 3 pendingReceiveFragment under "待签收".
        fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(pendingPayFragment);
        fragments.add(pendingShipFragment);
        fragments.add(pendingReceiveFragment);
        fragments.add(completedFragment);

        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("待付款");
        tabTitles.add("待发货");
        tabTitles.add("待签收");
        tabTitles.add("已完成");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(3)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(4)));

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        // With five pages, a limit of 5 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Selected after the adapter and tabs are linked so the tab bar follows, e.g. "2" opens
        // "待发货".
        viewPager.setCurrentItem(Integer.parseInt(position));
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center);

        // Read before initData because initData parses it; onCreate does not call initViews.
        position = getIntent().getStringExtra("position");
        initData();
    }
}
