/*
 * Shows the agent's card-referral profit as a flat list built from paged replies of
 * user/getRecommendCardList. Each month in a reply becomes a title row (type 11) unless monthList
 * already has it, followed by one row (type 10) per day. onCreate runs initData, which builds the
 * StateLayout, the list and the listeners, then initViews, which loads page 0. Pull-up raises
 * pageNo and appends, a reload clears everything and starts again at page 0, and a failed
 * load-more lowers pageNo back.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.RecommendCardAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.RecommendCardBean;
import com.nj.syz.youcard.bean.RecommendCardListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推卡分润明细: one title row per month with its income, then one row per day with the agent's
 * own card referrals on top and the team's below. Pages load on pull-up.
 */
public class RecommendCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecommendCardAdapter adapter;
    /**
     * The adapter is given this same list, so rows added or cleared here appear once
     * notifyDataSetChanged is called.
     */
    private List<RecommendCardBean> dataList = new ArrayList<>();
    /**
     * Months that already have a title row, so a month split over two pages gets one title.
     */
    private List<String> monthList = new ArrayList<>();
    /**
     * Page index sent as "pageNo", from 0, raised before each load-more.
     */
    private int pageNo = 0;

    /**
     * The pageNo argument is what gets sent, while the field is what gets rolled back on failure.
     * loadMore chooses between the empty and error screens for a first page and keeping the
     * current list for later pages.
     */
    public void loadPage(int pageNo, final boolean loadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("pageNo", pageNo + "");
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "user/getRecommendCardList", "user/getRecommendCardList", params, new JsonResponseCallback(
                this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                RecommendCardListBean bean = new Gson().fromJson(response, RecommendCardListBean.class);
                if ("0000".equals(bean.getCode())) {
                    List<RecommendCardListBean.ListBean> list = bean.getList();
                    if (list != null && list.size() > 0) {
                        for (RecommendCardListBean.ListBean month : list) {
                            // Example: page 0 ends partway through month M and page 1 starts with
                            // M again. The second time M is seen no title row is added, and its
                            // further days simply follow.
                            if (!monthList.contains(month.getTime())) {
                                monthList.add(month.getTime());
                                // Type 11 is the month title row: it carries the time and the
                                // income text but no day maps.
                                dataList.add(new RecommendCardBean(month.getTime(), "收入:" + month.getAmount() + "元", null, null, 11));
                            }
                            List<RecommendCardListBean.ListBean.ObjListBean> days = month.getObjList();
                            if (days != null) {
                                for (RecommendCardListBean.ListBean.ObjListBean day : days) {
                                    // Each day gets one row whose top map holds the agent's own
                                    // referrals and whose bottom map holds the team's. Example:
                                    // selfCount 3 and selfProfit 12.5 give topNum "3张" and
                                    // topMonkey "+12.5".
                                    Map<String, String> top = new HashMap<>();
                                    top.put("topData", day.getDayTime());
                                    top.put("topDes", "自推办卡");
                                    top.put("topNum", day.getSelfCount() + "张");
                                    top.put("topMonkey", "+" + day.getSelfProfit());
                                    Map<String, String> bottom = new HashMap<>();
                                    bottom.put("bottomData", day.getDayTime());
                                    bottom.put("bottomDes", "团队办卡");
                                    bottom.put("bottomNum", day.getTeamCount() + "张");
                                    bottom.put("bottomMonkey", "+" + day.getTeamProfit());
                                    List<Map<String, String>> topList = new ArrayList<>();
                                    topList.add(top);
                                    List<Map<String, String>> bottomList = new ArrayList<>();
                                    bottomList.add(bottom);
                                    dataList.add(new RecommendCardBean(null, null, topList, bottomList, 10));
                                }
                            }
                        }
                        // On load-more, an empty page leaves the view as it is; only an empty
                        // first page shows the empty screen.
                        stateLayout.showCustomView();
                    } else if (!loadMore) {
                        stateLayout.showEmpty();
                    }
                    refreshLayout.g(true);
                } else {
                    ToastUtil.show(bean.getMsg());
                    if (!loadMore) {
                        stateLayout.showEmpty();
                    } else {
                        // Undoes the ++pageNo from the pull-up, so the next pull-up asks for the
                        // same page again instead of skipping it.
                        RecommendCardActivity.this.pageNo--;
                    }
                    refreshLayout.g(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                if (!loadMore) {
                    stateLayout.showError();
                } else {
                    // Same rollback as for an error reply: the page that failed to arrive is
                    // requested again on the next pull-up.
                    RecommendCardActivity.this.pageNo--;
                }
                refreshLayout.g(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);

        // The refresh layout and the list live in the StateLayout's custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_card_ass_success_rv, null);
        // Both views are looked up in the inflated custom view, not in the activity layout,
        // because they are not part of the activity layout.
        refreshLayout = view.findViewById(R.id.card_ass_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.card_ass_rv);
        stateLayout.setCustomView(view);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        stateLayout.setEmptyText("暂无推卡分润明细");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendCardAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        titleText.setText("推卡分润明细");
        backImage.setOnClickListener(this);

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload resets paging and both lists before asking for page 0, so the month title
                // rows are rebuilt from scratch.
                pageNo = 0;
                dataList.clear();
                monthList.clear();
                loadPage(pageNo, false);
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.i layout) {
                // Pre-increment raises the field before the call, so the first pull-up after page
                // 0 asks for page 1.
                loadPage(++pageNo, true);
            }
        });
    }

    @Override
    protected void initViews() {
        // First load of page 0; initData has already put the StateLayout into its loading state.
        loadPage(pageNo, false);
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
