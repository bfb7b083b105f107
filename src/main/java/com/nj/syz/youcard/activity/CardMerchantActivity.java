/*
 * Shows four status tabs over a ViewPager whose pages come from TabPagerAdapter, built with the
 * title array. initData wires the pager to the tab strip, and initViews does nothing more; the
 * back image closes the screen.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.TabPagerAdapter;
import com.nj.syz.youcard.base.ActivitySupport;

public class CardMerchantActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;

    /**
     * Tab order and count come from this array; both the pager adapter and the offscreen limit
     * read it.
     */
    private String[] titles = {"新进件", "审核中", "已批准", "已拒绝"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_merchant);
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        tabLayout = (TabLayout) findViewById(R.id.card_merchant_tab);
        viewPager = (ViewPager) findViewById(R.id.card_merchant_vp);

        backImage.setOnClickListener(this);

        adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, 1);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With four titles the limit is 3, so every page stays alive once created and switching
        // tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(titles.length - 1);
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
}
