/*
 * Fetches the user's activation cash-back records and shows them as a grouped list inside a
 * StateLayout. onCreate calls initData to build the list, adapter and loading state, then
 * initViews sends a signed GET request. Its callback flattens the nested period, day and terminal
 * response into dataList, which the adapter shares. It then switches the layout to the content,
 * empty or error view. The reload listener runs initViews again.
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
import com.nj.syz.youcard.adapter.CashBackAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.ActiveCashBackBean;
import com.nj.syz.youcard.bean.CashBackBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.DividerDecoration;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCashBackActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView  titleView;

    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private CashBackAdapter adapter;
    /**
     * Flat row list shared by reference with CashBackAdapter, so rows appended here appear after
     * notifyDataSetChanged. Each period adds one row built with 11 as the last constructor
     * argument, followed by one row built with 10 for each of its days.
     */
    List<CashBackBean> dataList = new ArrayList<>();

    /**
     * Sum of all period amounts received. Zero selects the empty view even when rows were added.
     */
    private int totalAmount = 0;

    @Override
    protected void initViews() {
        // Only request_time (in milliseconds) and the stored token are signed. The sign is
        // computed over their sorted query and added afterwards, so the signature does not cover
        // itself.
        Map<String, String> params = new HashMap<String, String>();
        params.put("request_time", System.currentTimeMillis()+"" );
        params.put("token", SharedPrefUtil.getString(this, "token"));
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false));
        params.put("sign", sign);
        VolleyUtil.getWithParams(ActiveCashBackActivity.this, "flow/user/queryActivInfoList", "flow/user/queryActivInfoList", params, new JsonResponseCallback(ActiveCashBackActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {

                // A failed request shows the error view, whose reload listener calls initViews
                // again.
                stateLayout.showError();

            }

            @Override
            public void onSuccess(String response) {

                ActiveCashBackBean bean = new Gson().fromJson(response, ActiveCashBackBean.class);
                List<ActiveCashBackBean.ListBean> list = bean.getList();
                // Only code "0000" counts as success. Any other code toasts the server message and
                // shows the empty view.
                if ("0000".equals(bean.getCode())) {
                    if(list!=null&&list.size()>0){

                        CashBackBean cashBackBean;

                        //一级大标题
                        for(int i =0;i<list.size();i++){

                            String liveDate = list.get(i).getTime();
                            double liveTotalAmount = list.get(i).getAmount();
                            // Compound assignment narrows to int after each addition, so the
                            // fraction is dropped: 0 + 2.5 gives 2, then 2 + 0.4 gives 2 again.
                            totalAmount += liveTotalAmount;
                            List<ActiveCashBackBean.ListBean.ObjListBean> objList = list.get(i).getObjList();

                            // A period with no day entries adds no header row, but its amount
                            // still counts toward totalAmount.
                            if(objList!=null&&objList.size()>0){

                                cashBackBean = new CashBackBean(liveDate, "激活收入:"+liveTotalAmount+"元", "", "", null, 11);
                                dataList.add(cashBackBean);

                                for(int j =0;j<objList.size();j++){

                                    List<Map<String, String>> cashBackDetailList = new ArrayList<>();
                                    String terminalTime = objList.get(j).getDayTime();

                                    double dayIncomeTotal = objList.get(j).getDayAmountSum();
                                    List<ActiveCashBackBean.ListBean.ObjListBean.TerminalListBean> terminalList = objList.get(j).getTerminalList();

                                    // A day with no terminals still adds its row, with an empty
                                    // detail list.
                                    if(terminalList!=null&&terminalList.size()>0){
                                        for(int k =0;k<terminalList.size();k++){
                                            Map<String,String> cashBack = new HashMap<String,String>();
                                            String name = terminalList.get(k).getTerminalName();
                                            String liveSN = terminalList.get(k).getSn();
                                            double dayIncome = terminalList.get(k).getAmount();
                                            cashBack.put("terminalName", name);
                                            cashBack.put("sn", liveSN);
                                            // Uses Java's double-to-string, so an amount of 5
                                            // shows as "+5.0元".
                                            cashBack.put("dayAmount", "+"+dayIncome+"元");
                                            cashBackDetailList.add(cashBack);
                                        }
                                    }

                                    cashBackBean = new CashBackBean("", "", terminalTime, "合计:"+dayIncomeTotal+"元", cashBackDetailList, 10);
                                    dataList.add(cashBackBean);
                                }
                            }
                        }

                        // Example: two periods with amounts 0.3 and 0.4 each leave totalAmount at
                        // 0, so the empty view shows even though rows were built.
                        if (totalAmount == 0) {
                            stateLayout.showEmpty();

                        }else{
                            stateLayout.showCustomView();
                        }

                    }else {
                        stateLayout.showEmpty();
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                    stateLayout.showEmpty();
                }
                // Runs on every success branch, so the list redraws whatever dataList holds at
                // that point.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {

        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);

        // The RecyclerView lives in a separately inflated layout handed to StateLayout as its
        // custom view. It is visible only after showCustomView, and the loading view shows until
        // the response arrives.
        View cashBackView = LayoutInflater.from(ActiveCashBackActivity.this).inflate(R.layout.activity_cash_back_success_view, null);
        recyclerView = (RecyclerView)cashBackView.findViewById(R.id.activity_cash_back_rv);
        stateLayout.setCustomView(cashBackView);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        stateLayout.setEmptyText("暂无激活返现明细");
        recyclerView.setLayoutManager(new LinearLayoutManager(ActiveCashBackActivity.this));
        recyclerView.addItemDecoration(new DividerDecoration());

        adapter = new CashBackAdapter(ActiveCashBackActivity.this, dataList);
        recyclerView.setAdapter(adapter);

        titleView.setText(R.string.activity_cash_back_detail);

        backButton.setOnClickListener(this);

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                initViews();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);

        // initData must run before initViews, because the request callbacks use stateLayout and
        // adapter.
        initData();
        initViews();

    }
}
