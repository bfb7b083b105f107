/*
 * Lists the user's other reward entries in a RecyclerView wrapped by a StateLayout that switches
 * among loading, content, empty and error views. initData inflates the content view and sets up
 * the layout, adapter and reload listener, and then initViews starts the first request.
 * loadRewardList sends a signed GET and turns each returned entry into a map of createTime, sn,
 * des and amount. It appends each map to the rewardList shared with the adapter and picks which
 * StateLayout view to show from the result.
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
import com.nj.syz.youcard.adapter.RewardAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.OtherRewardBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherRewardActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    /**
     * RewardAdapter is given this same list, so items appended here appear after
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> rewardList = new ArrayList<>();
    private RewardAdapter adapter;

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        //组件初始化
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        // The view is inflated with no parent and handed to StateLayout as its content view, so
        // the RecyclerView is looked up in it rather than in the activity layout.
        View currentView = LayoutInflater.from(this).inflate(R.layout.activity_other_reward_success_view, null);
        recyclerView = (RecyclerView) currentView.findViewById(R.id.other_reward_rv);
        //stateLayout组件属性设置
        stateLayout.setCustomView(currentView);
        // Loading shows at once because initViews sends the request right after this method.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        stateLayout.setEmptyText("暂无其他奖励明细");
        //其他控件属性设置
        titleText.setText("其他奖励明细");
        //添加点击事件
        backButton.setOnClickListener(this);
        //添加适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardAdapter(this, rewardList);
        recyclerView.setAdapter(adapter);
        //设置stateLayout监听
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // A reload resends the same request. New entries are appended to rewardList, which
                // nothing here clears.
                loadRewardList();
            }
        });
    }

    @Override
    protected void initViews() {
        loadRewardList();
    }

    /**
     * Fetches the reward list and appends one map per entry to rewardList.
     */
    public void loadRewardList() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // The signature covers only request_time and token, since sign is added after
        // buildSortedQuery reads the map.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "flow/user/queryOtherAmountList", "flow/user/queryOtherAmountList", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OtherRewardBean rewardBean = gson.fromJson(json, OtherRewardBean.class);
                if ("0000".equals(rewardBean.getCode())) {
                    List<OtherRewardBean.ListBean> otherRewardList = rewardBean.getList();
                    // A null or empty list shows the empty view instead of the content.
                    if (otherRewardList != null && otherRewardList.size() > 0) {
                        for (int i = 0; i < otherRewardList.size(); i++) {
                            Map<String, String> itemMap = new HashMap<String, String>();
                            int accountType = otherRewardList.get(i).getAccountType();
                            int supportType = otherRewardList.get(i).getSupportType();
                            double amount = otherRewardList.get(i).getAmount();
                            String createTime = otherRewardList.get(i).getCreateTime();
                            String sn = otherRewardList.get(i).getSn();
                            itemMap.put("createTime", createTime);
                            itemMap.put("sn", sn);
                            // accountType 8 and 9 each map to a fixed description; any other value
                            // gets the generic label.
                            if (8 == accountType) {
                                itemMap.put("des", "乐刷VIP激活奖励");
                            } else if (9 == accountType) {
                                itemMap.put("des", "拉卡拉宝盒奖励");
                            } else {
                                itemMap.put("des", "其他");
                            }
                            // supportType 1 adds a minus prefix and 2 a plus; for example, amount
                            // 50.0 with type 2 gives "+50.0元". Any other type leaves no amount key
                            // in the map.
                            if (1 == supportType) {
                                itemMap.put("amount", "-" + amount + "元");
                            } else if (2 == supportType) {
                                itemMap.put("amount", "+" + amount + "元");
                            }
                            rewardList.add(itemMap);
                        }
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // A code other than "0000" shows the server message and the empty view. The
                    // error view is used only from onError.
                    ToastUtil.show(rewardBean.getMsg());
                    stateLayout.showEmpty();
                }
                // This runs after every successful response, including a bad code, so the list
                // redraws with whatever rewardList holds.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                stateLayout.showError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        // initData must run after setContentView so findViewById can find state_layout and
        // common_img in this layout.
        setContentView(R.layout.activity_common_statelayout_rv);
        initData();
        initViews();
    }
}
