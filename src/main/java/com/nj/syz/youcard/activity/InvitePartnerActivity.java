/*
 * Shows the invite-partner screen as four tabs whose pages come from TabPagerAdapter. initData
 * links the TabLayout and the ViewPager so that tabs and pages follow each other, and the back
 * image closes the activity.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.TabPagerAdapter;
import com.nj.syz.youcard.base.ActivitySupport;

public class InvitePartnerActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Titles of the four tabs, passed to TabPagerAdapter.
     */
    private String[] tabTitles = {"推荐", "节日", "活动", "创业"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_partner);
        initData();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        tabLayout = (TabLayout) findViewById(R.id.invite_parent_tab);
        viewPager = (ViewPager) findViewById(R.id.invite_parent_vp);
        titleText.setText("邀请合伙人");
        backImage.setOnClickListener(this);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, 0);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With four pages, a limit of 3 on each side keeps every page within range of the current
        // one, so switching tabs never destroys a page.
        viewPager.setOffscreenPageLimit(3);
    }



    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                this.finish();
                break;
        }
    }
}
