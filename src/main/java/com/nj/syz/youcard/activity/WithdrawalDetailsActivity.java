/*
 * Account detail list: it requests the first page of records, turns each record into a row map and
 * shows the rows in a RecyclerView placed inside a StateLayout. The StateLayout starts in the
 * loading state. It switches to the list when rows arrive, to the empty view for an empty list or
 * a non-"0000" code, and to the error view on a network error, where a reload runs the same
 * request again.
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
import com.nj.syz.youcard.adapter.WithdrawalDetailAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.WithdrawalDetailBean;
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

/**
 * 提现明细
 */
public class WithdrawalDetailsActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView imgCommon;
    private TextView tvCommonTitle;
    private RecyclerView recyclerView;
    private WithdrawalDetailAdapter adapter;
    /**
     * Handed to the adapter at construction; each response appends rows here before
     * notifyDataSetChanged is called.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();
    private StateLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);

        initData();
        initViews();
    }

    @Override
    protected void initData() {
        imgCommon = findViewById(R.id.common_img);
        tvCommonTitle = findViewById(R.id.common_tv1);
        stateLayout = findViewById(R.id.state_layout);

        // The RecyclerView lives in a separately inflated layout that is given to StateLayout as
        // its custom view, so it is looked up on ev and not on the activity.
        View ev = LayoutInflater.from(WithdrawalDetailsActivity.this)
                .inflate(R.layout.activity_success_rv, null);
        recyclerView = ev.findViewById(R.id.recycleview);
        stateLayout.setCustomView(ev);
        // Loading is shown before any request, and the empty image and text are set up front for
        // the later showEmpty calls.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        stateLayout.setEmptyText("暂无账户明细");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawalDetailAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        tvCommonTitle.setText("账户明细");

        imgCommon.setOnClickListener(this);
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload reuses initViews, which only sends the request and leaves the views bound
                // in initData as they are.
                initViews();
            }
        });
    }

    @Override
    protected void initViews() {
        // Page "0" is the only page requested; the sign is computed over request_time, token and
        // pageNo.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("pageNo", "0");
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "flow/user/queryFlowTaskList", "flow/user/queryFlowTaskList", params, new JsonResponseCallback(WithdrawalDetailsActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String result) {
                WithdrawalDetailBean withdrawalDetailBean = new Gson().fromJson(result, WithdrawalDetailBean.class);
                String code = withdrawalDetailBean.getCode();
                if ("0000".equals(code)) {
                    List<WithdrawalDetailBean.ListBean> list = withdrawalDetailBean.getList();
                    // A null or empty list is shown as empty, the same as an error code below.
                    if ((list != null) && (list.size() > 0)) {
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            String createTime = list.get(i).getCreateTime();
                            double takeAmount = list.get(i).getTakeAmount();
                            map.put("createTime", createTime);
                            // Every row gets the label 提现, and takeAmount becomes text through
                            // string concatenation, e.g. 100.0 for 100.
                            map.put("des", "提现");
                            map.put("takeAmount", "" + takeAmount);
                            dataList.add(map);
                        }
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    String msg = withdrawalDetailBean.getMsg();
                    ToastUtil.show(msg);
                    stateLayout.showEmpty();
                }
                // Runs after every successful response, whatever the branch, so the adapter picks
                // up any rows appended above.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img://返回
                finish();
                break;
        }
    }


}
