/*
 * Shows a course screen with a header image loaded from the server and two fixed tabs, each backed
 * by its own fragment in a ViewPager. initData looks up the views, builds the fragment and title
 * lists in matching order, and binds them to the pager and tab strip. initViews, called after it,
 * starts the header request. The request carries a signed parameter map, and a successful response
 * only sets the header image through Glide.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.OrderPagerAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.ClassHeaderBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.fragment.basicclass.BasicClassFiveFragment;
import com.nj.syz.youcard.fragment.basicclass.BasicClassSixFragment;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardFriendClassActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private ImageView headerImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BasicClassFiveFragment basicFragment;
    private BasicClassSixFragment intermediateFragment;
    /**
     * Fragments and tabTitles are index-aligned: position 0 holds the basic course fragment and
     * position 1 the intermediate one.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private OrderPagerAdapter adapter;


    private void loadClassHeader() {
        Map<String, String> pmap = new HashMap<>();
        pmap.put("request_time", System.currentTimeMillis() + "");
        pmap.put("token", SharedPrefUtil.getString(this, "token"));
        // The sign is computed over request_time and token before it is put into the map, so it
        // does not cover itself.
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(pmap, false, false));
        pmap.put("sign", sign);

        VolleyUtil.getWithParams(this, "lession/getLessionHeader", "lession/getLessionHeader", pmap, new JsonResponseCallback(
                this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ClassHeaderBean classHeaderBean = gson.fromJson(response, ClassHeaderBean.class);
                String code = classHeaderBean.getCode();
                String msg = classHeaderBean.getMsg();
                // Only the code "0000" loads the image; other codes show the server message and
                // leave the header as laid out.
                if ("0000".equals(code)) {
                    ClassHeaderBean.LessionBean lession = classHeaderBean.getLession();
                    String imgUrl = lession.getImgUrl();
                    // Glide is bound to this activity, so the image load follows the activity's
                    // lifecycle.
                    Glide.with(CardFriendClassActivity.this)
                            .load(imgUrl)
                            .into(headerImage);
                } else {
                    ToastUtil.show(msg);
                }
            }

            // A failed request leaves the header image untouched and shows no message.
            @Override
            public void onError(VolleyError error) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_friend_class);

        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        headerImage = (ImageView) findViewById(R.id.activity_card_class_img);
        tabLayout = (TabLayout) findViewById(R.id.activity_card_class_tab);
        viewPager = (ViewPager) findViewById(R.id.activity_card_class_vp);

        titleText.setText("示例课堂");
        backImage.setOnClickListener(this);

        basicFragment = new BasicClassFiveFragment();
        intermediateFragment = new BasicClassSixFragment();

        fragments = new ArrayList<>();
        fragments.add(basicFragment);
        fragments.add(intermediateFragment);

        tabTitles = new ArrayList<>();
        tabTitles.add("基础必修课");
        tabTitles.add("中级必修课");

        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));

        adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager removes the tabs added above, creates one tab per adapter page from
        // the adapter's page titles, and keeps the selection in step with the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initViews() {
        loadClassHeader();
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
