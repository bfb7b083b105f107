/*
 * Full-screen first-run guide: on creation it stores isFirstEnterApp false and isFirstEnterMain
 * true, then fills a ViewPager with one center-cropped ImageView per entry in welcomeImages. A
 * page listener keeps currentPage in step with the selected page. The start button opens
 * LoginActivity and closes the guide only while the last page is selected.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.ViewPagerAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class WelcomeActivity extends ActivitySupport implements View.OnClickListener {

    private Button startButton;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<View> pageViews;
    /**
     * Index of the selected page; it starts at 0, the pager's first page, and changes through
     * onPageSelected.
     */
    private int currentPage;
    private static final int[] welcomeImages = new int[]{
            R.drawable.img_welcome1,
            R.drawable.img_welcome2,
            R.drawable.img_welcome3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set on the window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        //非第一次进入app
        SharedPrefUtil.putBoolean2(this, "isFirstEnterApp", false);
        //进入主页
        SharedPrefUtil.putBoolean2(this, "isFirstEnterMain", true);
        // Both flags are written before the pages are built, so the guide counts as seen even if
        // the user leaves it before finishing.
        initData();
        initViews();
    }

    /**
     * 跳转登录界面
     */
    private void openLogin() {
        // The guide is finished so Back does not return to it.
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        WelcomeActivity.this.finish();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.welcome_vp);
        startButton = (Button) findViewById(R.id.btn_start);//进入按钮

        // Views are appended to the existing list, so each call adds welcomeImages.length pages.
        if (null == pageViews) {
            pageViews = new ArrayList<View>();
        }
        for (int i = 0; i < welcomeImages.length; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(welcomeImages[i]);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中裁剪
            pageViews.add(image);
        }
        startButton.setOnClickListener(this);
        // The adapter gets the list of page views, one page per image.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start://立即体验
                // With three images the button acts only when currentPage is 2; on earlier pages a
                // click does nothing.
                if (currentPage == welcomeImages.length - 1) {
                    openLogin();
                }
                break;
        }
    }
}
