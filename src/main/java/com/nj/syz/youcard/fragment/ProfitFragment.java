/*
 * Builds the agent's earnings screen from two signed requests sent through VolleyUtil: one for the
 * agent record and one for the income summary. The income response fills the withdrawable balance,
 * task coins, six category rows, and two rows of per-month figures; the top row comes from selfMap
 * and the bottom row from teamMap. Both requests start on lazyLoad, on pull-to-refresh, and on an
 * EventBus TextHolder whose text is "10" (agent) or "9" (income). The agent request only stores
 * realName, which onClick later reads to pick where the top balance block leads. Only the income
 * request's callbacks end the refresh indicator; the agent request never touches it.
 */
package com.nj.syz.youcard.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ActiveCashBackActivity;
import com.nj.syz.youcard.activity.ActiveDetailActivity;
import com.nj.syz.youcard.activity.MerchantsExpandActivity;
import com.nj.syz.youcard.activity.OtherRewardActivity;
import com.nj.syz.youcard.activity.RealAuthenNewActivity;
import com.nj.syz.youcard.activity.RecommendCardActivity;
import com.nj.syz.youcard.activity.TotalProfitActivity;
import com.nj.syz.youcard.activity.WithdrawalActivity;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.bean.CurProfitMsgBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收益
 */
public class ProfitFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Verification status taken from the agent record. It stays null until loadAgentInfo succeeds
     * with a non-null agent. onClick compares it with "已认证", so any other value, null included,
     * sends the top item to real-name authentication.
     */
    private String realName;

    private AutoLinearLayout totalProfitLayout;
    private SmartRefreshLayout refreshLayout;
    private SuperTextView selfProfitView;//自盲分润
    private SuperTextView teamProfitView;//团队分润
    private SuperTextView activeProfitView;
    private SuperTextView cardProfitView;//推卡分润
    private SuperTextView otherRewardView;//其它奖励
    private SuperTextView activityProfitView;//活动
    private TextView taskAmountText;//任务猴币
    private TextView withdrawalAmountText;//提现猴币
    /**
     * The month labels for both rows are set once in initView and are not recomputed on refresh,
     * so they reflect the month at the time the view was built.
     */
    private TextView topLastTwoMonthLabel;
    private TextView topLastMonthLabel;
    private TextView topNextMonthLabel;
    private TextView bottomLastTwoMonthLabel;
    private TextView bottomLastMonthLabel;
    private TextView bottomNextMonthLabel;
    private AutoRelativeLayout topItemLayout;
    /**
     * Top row amounts, filled from the income response's selfMap: the month before last, last
     * month, the available figure, and next month's estimate. The bottom row fields below are
     * filled from teamMap in the same order.
     */
    private TextView topLastTwoAmount;
    private TextView topLastAmount;
    private TextView topWithAmount;
    private TextView topNextAmount;
    private TextView bottomLastTwoAmount;
    private TextView bottomLastAmount;
    private TextView bottomWithAmount;
    private TextView bottomNextAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit;
    }

    /**
     * Starts both loads together. They are independent, so their responses may arrive in either
     * order and neither waits for the other.
     */
    @Override
    protected void lazyLoad() {
        loadAgentInfo();
        loadIncome();
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy(); registering a second time without onDestroy() running
        // in between would make EventBus throw, so initView must run once per matching onDestroy().
        EventBus.getDefault().register(this);

        totalProfitLayout = (AutoLinearLayout) view.findViewById(R.id.profit_ll);//累计
        selfProfitView = (SuperTextView) view.findViewById(R.id.profit_stv3);//我的（自盲分润）
        teamProfitView = (SuperTextView) view.findViewById(R.id.profit_stv4);//团队（推广分润）
        activeProfitView = (SuperTextView) view.findViewById(R.id.profit_stv5);//活动返现
        cardProfitView = (SuperTextView) view.findViewById(R.id.profit_stv6);//推卡分润
        otherRewardView = (SuperTextView) view.findViewById(R.id.profit_stv7);//其它奖励
        activityProfitView = (SuperTextView) view.findViewById(R.id.profit_stv8);//活动参与

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.profit_smart_refresh);
        topLastTwoMonthLabel = (TextView) view.findViewById(R.id.fragment_profit_top_last_two_month);//上上个月
        topLastMonthLabel = (TextView) view.findViewById(R.id.fragment_profit_top_last_month);//上个月
        topNextMonthLabel = (TextView) view.findViewById(R.id.fragment_profit_top_next_month);//下个月（预估）
        bottomLastTwoMonthLabel = (TextView) view.findViewById(R.id.fragment_profit_bottom_last_two_month);//上上个月
        bottomLastMonthLabel = (TextView) view.findViewById(R.id.fragment_profit_bottom_last_month);//上个月
        bottomNextMonthLabel = (TextView) view.findViewById(R.id.fragment_profit_bottom_next_month);//下个月

        taskAmountText = (TextView) view.findViewById(R.id.profit_tv_statistical_monkey);//任务猴币
        withdrawalAmountText = (TextView) view.findViewById(R.id.profit_withdrawal_monkey);//可提现
        topItemLayout = (AutoRelativeLayout) view.findViewById(R.id.profit_top_item_rl);

        topLastTwoAmount = (TextView) view.findViewById(R.id.tv_top_num1);
        topLastAmount = (TextView) view.findViewById(R.id.tv_top_num2);
        topWithAmount = (TextView) view.findViewById(R.id.tv_top_num3);
        topNextAmount = (TextView) view.findViewById(R.id.tv_top_num4);
        bottomLastTwoAmount = (TextView) view.findViewById(R.id.tv_bottom_num1);
        bottomLastAmount = (TextView) view.findViewById(R.id.tv_bottom_num2);
        bottomWithAmount = (TextView) view.findViewById(R.id.tv_bottom_num3);
        bottomNextAmount = (TextView) view.findViewById(R.id.tv_bottom_num4);

        // Each label is the result of DateUtil.getMonthOffset joined to 月. For example, if the
        // helper returns plain month numbers and the current month is March, the labels read 1月,
        // 2月 and 4月预估. No label is set here for the available-amount column.
        topLastTwoMonthLabel.setText(DateUtil.getMonthOffset(-2) + "月");
        topLastMonthLabel.setText(DateUtil.getMonthOffset(-1) + "月");
        topNextMonthLabel.setText(DateUtil.getMonthOffset(1) + "月预估");
        bottomLastTwoMonthLabel.setText(DateUtil.getMonthOffset(-2) + "月");
        bottomLastMonthLabel.setText(DateUtil.getMonthOffset(-1) + "月");
        bottomNextMonthLabel.setText(DateUtil.getMonthOffset(1) + "月预估");

        // All eight tappable items use the fragment as their listener, and onClick tells them
        // apart by view id.
        topItemLayout.setOnClickListener(this);
        totalProfitLayout.setOnClickListener(this);
        selfProfitView.setOnClickListener(this);
        teamProfitView.setOnClickListener(this);
        activeProfitView.setOnClickListener(this);
        cardProfitView.setOnClickListener(this);
        otherRewardView.setOnClickListener(this);
        activityProfitView.setOnClickListener(this);

        refreshLayout.h();
        // The listener's parameter shadows the refreshLayout field but is not used; loadIncome's
        // callbacks finish the indicator through the field.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                loadAgentInfo();
                loadIncome();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the self and the team profit rows open MerchantsExpandActivity and differ only in
        // the "type" extra, "1" or "2". The other category rows open their own screens with no
        // extras.
        switch (v.getId()) {
            case R.id.profit_stv3://自盲分润
                Intent intent = new Intent(getActivity(), MerchantsExpandActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.profit_stv4://团队分润（推广分润）
                Intent intent2 = new Intent(getActivity(), MerchantsExpandActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;

            case R.id.profit_stv5://活动返现
                Intent intent3 = new Intent(getActivity(), ActiveCashBackActivity.class);
                startActivity(intent3);
                break;

            case R.id.profit_stv6://推卡分润
                startActivity(new Intent(getActivity(), RecommendCardActivity.class));
                break;

            case R.id.profit_stv7://其它奖励
                startActivity(new Intent(getActivity(), OtherRewardActivity.class));
                break;

            case R.id.profit_stv8://活动参与
                Intent intent4 = new Intent(getActivity(), ActiveDetailActivity.class);
                startActivity(intent4);
                break;

            case R.id.profit_top_item_rl:
                // Until loadAgentInfo has succeeded, realName is null, so a tap goes to
                // RealAuthenNewActivity with FromToRealAuthen set to "fragment_profit", even for
                // an agent who is already verified.
                if ("已认证".equals(realName)) {
                    startActivity(new Intent(getActivity(), WithdrawalActivity.class));
                } else {
                    Intent intent1 = new Intent(getActivity(), RealAuthenNewActivity.class);
                    intent1.putExtra("FromToRealAuthen", "fragment_profit");
                    startActivity(intent1);
                }
                break;

            case R.id.profit_ll:
                startActivity(new Intent(getActivity(), TotalProfitActivity.class));
                break;

            default:

                break;
        }
    }

    /**
     * MAIN delivery keeps both loaders on the UI thread, where their callbacks update views. Any
     * text other than "10" or "9" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder event) {
        if ("10".equals(event.getText())) {//获取账户信息
            loadAgentInfo();

        } else if ("9".equals(event.getText())) {//获取收益信息
            loadIncome();
        }
    }

    /**
     * 获取账户信息
     */
    private void loadAgentInfo() {
        Map<String, String> agentParams = new HashMap<>();
        agentParams.put("request_time", System.currentTimeMillis() + "");
        agentParams.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // SignUtil sorts request_time and token into a query string and signs it. sign is added
        // only after that, so it is not part of the signed text, and any parameter put into the
        // map after this point would go out unsigned.
        String signStr = SignUtil.buildSortedQuery(agentParams, false, false);
        String sign = SignUtil.encryptAndEncode(signStr);
        agentParams.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "sys/user/getAgentByToken",
                "sys/user/getAgentByToken", agentParams,
                new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    // Network failures leave realName at its previous value and show nothing from
                    // this callback.
                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        CurAgentInfoBean curAgentInfoBean = new
                                Gson().fromJson(response, CurAgentInfoBean.class);
                        // getAgent is read before the code is checked, so it may be null for a
                        // failing code. It is only used after both the code and the null check
                        // pass.
                        CurAgentInfoBean.AgentBean agentBean = curAgentInfoBean.getAgent();

                        String code = curAgentInfoBean.getCode();
                        String msg = curAgentInfoBean.getMsg();
                        // Only code "0000" counts as success. Any other code shows the server
                        // message as a toast and leaves realName untouched.
                        if ("0000".equals(code)) {
                            if (agentBean != null) {
                                realName = agentBean.getRealName();
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * 获取收益信息
     */
    private void loadIncome() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // Signed in the same way as loadAgentInfo: request_time and token go into the signed
        // query, and sign is appended last.
        String signStr = SignUtil.buildSortedQuery(params, false, false);
        String sign = SignUtil.encryptAndEncode(signStr);
        params.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "transaction/user/getIncome",
                "transaction/user/getIncome", params,
                new JsonResponseCallback(getActivity(),
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError e) {
                        // A network failure marks the refresh as unsuccessful and leaves every
                        // figure as it was shown before.
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        CurProfitMsgBean curProfitMsgBean =
                                new Gson().fromJson(response, CurProfitMsgBean.class);
                        CurProfitMsgBean.SelfMapBean selfMapBean = curProfitMsgBean.getSelfMap();
                        CurProfitMsgBean.TeamMapBean teamMapBean = curProfitMsgBean.getTeamMap();

                        String code = curProfitMsgBean.getCode();
                        String msg = curProfitMsgBean.getMsg();
                        // On "0000" the balance, task coins and six category rows are always
                        // rewritten. Each monthly row is rewritten only when its map is present,
                        // so a missing selfMap or teamMap keeps the numbers shown before.
                        if ("0000".equals(code)) {
                            double availableAmount = curProfitMsgBean.getAvailableAmount();//可用
                            double taskAmount = curProfitMsgBean.getTaskAmount();//任务商币
                            double selfAmount = curProfitMsgBean.getSelfAmount();//自盲分润
                            double teamAmount = curProfitMsgBean.getTeamAmount();//团队分润
                            double activAmount = curProfitMsgBean.getActivAmount();//活动返现
                            double cardAmount = curProfitMsgBean.getCardAmount();//推卡分润
                            double otherAmount = curProfitMsgBean.getOtherAmount();//其它奖励
                            double activityAmount = curProfitMsgBean.getActivityAmount();//活动参与

                            // The withdrawable balance uses roundToTwo while every other figure
                            // uses formatMoney, so the two may round or pad differently.
                            withdrawalAmountText.setText(DateUtil.roundToTwo(availableAmount) + "元");
                            taskAmountText.setText(DateUtil.formatMoney(taskAmount) + "元");
                            selfProfitView.b(DateUtil.formatMoney(selfAmount) + "元");
                            teamProfitView.b(DateUtil.formatMoney(teamAmount) + "元");
                            activeProfitView.b(DateUtil.formatMoney(activAmount) + "元");
                            cardProfitView.b(DateUtil.formatMoney(cardAmount) + "元");
                            otherRewardView.b(DateUtil.formatMoney(otherAmount) + "元");
                            activityProfitView.b(DateUtil.formatMoney(activityAmount) + "元");

                            if (selfMapBean != null) {
                                double lastTwoAmount = selfMapBean.getLastTwoAmount();//上上个月收益
                                double lastAmount = selfMapBean.getLastAmount();//上个月收益
                                double with = selfMapBean.getWith();//可用
                                double nextAmount = selfMapBean.getNextAmount();//下个月（预估）
                                // The + "" turns the formatted value into a String for setText.
                                // Unlike the summary figures above, the monthly amounts carry no 元
                                // suffix.
                                topLastTwoAmount.setText(DateUtil.formatMoney(lastTwoAmount) + "");
                                topLastAmount.setText(DateUtil.formatMoney(lastAmount) + "");
                                topWithAmount.setText(DateUtil.formatMoney(with) + "");
                                topNextAmount.setText(DateUtil.formatMoney(nextAmount) + "");
                            }

                            if (teamMapBean != null) {
                                double lastTwoAmount = teamMapBean.getLastTwoAmount();//上上个月收益
                                double lastAmount = teamMapBean.getLastAmount();//上个月收益
                                double with = teamMapBean.getWith();//可用
                                double nextAmount = teamMapBean.getNextAmount();//下个月（预估）
                                bottomLastTwoAmount.setText(DateUtil.formatMoney(lastTwoAmount) + "");
                                bottomLastAmount.setText(DateUtil.formatMoney(lastAmount) + "");
                                bottomWithAmount.setText(DateUtil.formatMoney(with) + "");
                                bottomNextAmount.setText(DateUtil.formatMoney(nextAmount) + "");
                            }

                        } else {
                            // For a non-"0000" code, the server message is shown and every figure
                            // is left unchanged.
                            ToastUtil.show(msg);
                            refreshLayout.finishRefresh(false);
                        }
                        // Reached for every response that parsed, whatever its code.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is paired with the registration in initView. After it runs, TextHolder events no
        // longer reach this fragment, and a new initView may register again.
        EventBus.getDefault().unregister(this);
    }

}
