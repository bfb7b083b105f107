/*
 * Lists the terminals of one type fetched from the server, inside a StateLayout that switches
 * among loading, content, empty and error views. onCreate reads "MachineType", initData builds the
 * content view, adapter and reload hook and shows loading, then initViews starts
 * queryTerminalsByType. Each reply adds rows to detailList, which MyMachineAdapter displays; a
 * network error shows the error view, whose reload runs the same query again.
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
import com.nj.syz.youcard.adapter.MyMachineAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MachineDetailBean;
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

@SuppressWarnings("ALL")
public class MachineDetailActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private StateLayout stateLayout;
    private RecyclerView detailRecycler;
    /**
     * Kept so both the first load and the reload hook query the same type.
     */
    private String machineType;

    private MyMachineAdapter detailAdapter;
    private List<Map<String, String>> detailList = new ArrayList<>();

    //根据机具类型查询机具列表
    public void queryTerminalsByType(String middleType) {
        // Sends the type with an empty isActivation value and an md5 sign over the sorted
        // parameters. On "0000" each terminal becomes a map of model, sn and an activation label;
        // a non-empty list shows the content view, while an empty list or any other code shows the
        // empty view, the latter with the server message.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("terminalType", middleType);
        params.put("isActivation", "");
        params.put("sign", SignUtil.md5(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "terminal/queryTerByTypeList",
                "terminal/queryTerByTypeList", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        MachineDetailBean detailBean = new Gson().fromJson(response, MachineDetailBean.class);
                        if ("0000".equals(detailBean.getCode())) {
                            List<MachineDetailBean.TerminalListBean> terminalList = detailBean.getTerminalList();
                            if ((terminalList != null) && (terminalList.size() > 0)) {
                                for (int i = 0; i < terminalList.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    String model = terminalList.get(i).getModel();
                                    String sn = terminalList.get(i).getSn();
                                    int isActivation = terminalList.get(i).getIsActivation();
                                    map.put("model", model);
                                    map.put("sn", sn);
                                    // Example: a terminal with isActivation 2 gets the label
                                    // "已激活"; a value other than 1 or 2 gets no "isActivation" key
                                    // at all.
                                    if (1 == isActivation) {
                                        map.put("isActivation", "未激活");
                                    } else if (2 == isActivation) {
                                        map.put("isActivation", "已激活");
                                    }
                                    detailList.add(map);
                                }
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showEmpty();
                            }
                        } else {
                            ToastUtil.show(detailBean.getMsg());
                            stateLayout.showEmpty();
                        }
                        // Runs after every code branch, so the adapter is refreshed whether rows
                        // were added or not.
                        detailAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        stateLayout.showError();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);
        machineType = getIntent().getStringExtra("MachineType");
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        stateLayout = findViewById(R.id.state_layout);

        // Inflated with no parent and handed to the StateLayout; the recycler is looked up inside
        // it, not in the activity layout, since findViewById on the activity would not search it
        // before it is attached.
        View successView = LayoutInflater.from(this).inflate(R.layout.activity_machine_detail_success_view, null);
        detailRecycler = successView.findViewById(R.id.machine_detail_rv);
        stateLayout.setCustomView(successView);

        stateLayout.setEmptyText("暂无机具详情");
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        // The loading view stays up until the first reply or error switches it.
        stateLayout.showLoading();
        titleText.setText("详情");
        backImage.setOnClickListener(this);
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new MyMachineAdapter(this, detailList); //适配器
        detailRecycler.setAdapter(detailAdapter);

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                queryTerminalsByType(machineType);
            }
        });
    }

    @Override
    protected void initViews() {
        queryTerminalsByType(machineType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
