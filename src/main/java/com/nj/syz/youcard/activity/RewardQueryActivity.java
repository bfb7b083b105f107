/*
 * Shows card rewards for one month: overall profit and merchant count, plus the chosen month's own
 * and team profit and card counts. onCreate builds the current month string, and initData binds
 * the views and shows that month. initViews then loads the figures for it through queryReward.
 * Tapping the time row opens a month picker whose choice reloads the figures, and the query button
 * opens RecommendCardActivity.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.d.g;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.RewardQueryBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RewardQueryActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView ivBack;
    private AutoLinearLayout timeLayout;
    private Button btnQuery;
    private TextView tvIncome, tvMerchant, tvMonthSelfProfit, tvMonthSelfCount, tvMonthTeamProfit, tvMonthTeamCount;
    /**
     * Month used for the first query, built in onCreate before initData and initViews read it. Its
     * month part is not zero-padded, for example "yyyy-7", unlike formatMonth's "yyyy-07".
     */
    private String monthStr;
    private TextView tvTime;
    private TextView tvTimeHint;

    @Override
    protected void initData() {
        ivBack = (ImageView) findViewById(R.id.common_img);
        timeLayout = (AutoLinearLayout) findViewById(R.id.reward_query_time_ll);
        btnQuery = (Button) findViewById(R.id.reward_query_btn);
        tvIncome = (TextView) findViewById(R.id.reward_query_tv_income);
        tvMerchant = (TextView) findViewById(R.id.reward_query_tv_merchant);
        tvMonthSelfProfit = (TextView) findViewById(R.id.month_self_profit);
        tvMonthSelfCount = (TextView) findViewById(R.id.month_self_count);
        tvMonthTeamProfit = (TextView) findViewById(R.id.month_team_profit);
        tvMonthTeamCount = (TextView) findViewById(R.id.month_team_count);
        tvTime = (TextView) findViewById(R.id.reward_query_time);
        tvTimeHint = (TextView) findViewById(R.id.reward_query_tv_time);

        ivBack.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
        tvTime.setText(monthStr);
        tvTimeHint.setText("佣金结算时间截止至" + DateUtil.getCurrentYear() + "-" + DateUtil.formatMonthDay(System.currentTimeMillis()));
    }

    @Override
    protected void initViews() {
        // Runs after initData in onCreate, so the views already exist when the reply arrives.
        queryReward(monthStr);
    }

    /**
     * Formats a date as a four-digit year and two-digit month. This is the form the picker
     * callback passes to queryReward.
     */
    private String formatMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Fetches reward totals for monthTime with a GET request. monthTime must contain "-", because
     * the success path splits on it to build the count labels.
     */
    public void queryReward(String monthTime) {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis()+"");
        map.put("token", SharedPrefUtil.getString(this, "token"));
        map.put("monthTime",monthTime);
        // Unlike the register and address requests, the sign here goes through encryptAndEncode.
        // It is still computed after all other entries.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map,false,false)));
        VolleyUtil.getWithParams(RewardQueryActivity.this, "flow/user/queryCardRewardMap", "flow/user/queryCardRewardMap", map, new JsonResponseCallback(this
                , JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onSuccess(String response) {
                RewardQueryBean rewardQueryBean = new Gson().fromJson(response, RewardQueryBean.class);
                if ("0000".equals(rewardQueryBean.getCode())) {
                    double allProfit = rewardQueryBean.getAllProfit();
                    int allSelfCount = rewardQueryBean.getAllSelfCount();
                    double selfProfit = rewardQueryBean.getMonthSelfProfit();
                    int selfCount = rewardQueryBean.getMonthSelfCount();
                    double teamProfit = rewardQueryBean.getMonthTeamProfit();
                    int teamCount = rewardQueryBean.getMonthTeamCount();
                    tvIncome.setText(allProfit + "");
                    tvMerchant.setText(allSelfCount + "");
                    tvMonthSelfProfit.setText(selfProfit + "");
                    // The label uses the month part after "-" exactly as given. "yyyy-07" yields
                    // "07月办卡" followed by the count, while the startup value "yyyy-7" yields
                    // "7月办卡".
                    tvMonthSelfCount.setText(monthTime.split("-")[1] + "月办卡" + selfCount + "张");
                    tvMonthTeamProfit.setText(teamProfit + "");
                    tvMonthTeamCount.setText(monthTime.split("-")[1] + "月办卡" + teamCount + "张");
                } else {
                    ToastUtil.show(rewardQueryBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_query);
        // getCurrentMonth is treated as zero-based (like Calendar.MONTH), so 1 is added: a value of 2
        // gives "-3".
        monthStr = DateUtil.getCurrentYear() + "-" + (DateUtil.getCurrentMonth() + 1);
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids not listed below do nothing.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.reward_query_time_ll:
                // On a pick, the overriding method below formats the date as yyyy-MM, shows it in
                // tvTime and reloads the rewards for that month.
                new com.bigkoo.pickerview.b.b(RewardQueryActivity.this, new g() {
                    @Override
                    public void a(Date date, View v) {
                        tvTime.setText(formatMonth(date));
                        queryReward(formatMonth(date));
                    }
                }).a(new boolean[]{true, true, false, false, false, false})
                        .b("取消")
                        .a("确定")
                        .g(18)
                        .f(18)
                        .c("日期选择")
                        .e(Color.BLACK)
                        .a(getResources().getColor(R.color.theme_color))
                        .b(getResources().getColor(R.color.theme_color))
                        .d(Color.WHITE)
                        .c(Color.WHITE)
                        .a()
                        .d();
                break;
            case R.id.reward_query_btn:
                // Opens RecommendCardActivity without extras and leaves this page on the back
                // stack.
                Intent intent = new Intent(this, RecommendCardActivity.class);
                startActivity(intent);
                break;
        }
    }
}
