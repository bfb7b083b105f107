/*
 * Shows the shipping details of one order. The order number read from the launching intent is sent
 * in a signed request, and the response fills three header rows and a list of tracking entries.
 * The success view is inflated separately and handed to the state layout, which switches between
 * loading, empty, error and that custom view as the response is handled. Tracking entries arrive
 * as a JSON string nested inside the response and are parsed in a second pass into logisticsItems,
 * the list the adapter was built on. A reload from the error state reruns the same request through
 * initViews.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.CheckLogisticsAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.CheckLogisticsBean;
import com.nj.syz.youcard.bean.LogisticsInfoBean;
import com.nj.syz.youcard.bean.LogisticsMsgBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckLogisticsActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private StateLayout stateLayout;
    private SuperTextView orderNoView;
    private SuperTextView waybillView;
    private SuperTextView companyView;
    private CheckLogisticsAdapter adapter;
    private EmptyRecyclerView logisticsList;
    /**
     * Shared with the adapter; entries are appended and not cleared here, and notifyDataSetChanged
     * makes them show.
     */
    private List<CheckLogisticsBean> logisticsItems = new ArrayList<>();
    /**
     * Order number from the intent extra; it is null if the extra is absent and is sent as is.
     */
    private String orderNo;
    private TextView emptyView;


    private void loadLogistics(String orderNo) {
        Map<String, String> pmap = new HashMap<>();
        pmap.put("request_time", System.currentTimeMillis() + "");
        pmap.put("token", SharedPrefUtil.getString(this, "token"));
        pmap.put("orderNo", orderNo);
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(pmap, false, false));
        pmap.put("sign", sign);
        VolleyUtil.getWithParams(this, "orders/user/queryLogistics", "orders/user/queryLogistics", pmap, new JsonResponseCallback(
                this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LogisticsMsgBean logisticsMsgBean = gson.fromJson(response, LogisticsMsgBean.class);
                LogisticsMsgBean.LogisticsBean logistics = logisticsMsgBean.getLogistics();
                LogisticsMsgBean.OrderBean order = logisticsMsgBean.getOrder();
                String code = logisticsMsgBean.getCode();
                String msg = logisticsMsgBean.getMsg();
                if ("0000".equals(code)) {
                    // Without an order object the screen shows the empty state, even though the
                    // code was "0000".
                    if (null != order) {
                        // This local value comes from the response and hides the orderNo parameter
                        // and field inside this block.
                        String orderNo = order.getOrderNo();
                        String logisticsNum = order.getLogisticsNum();
                        int logisticsId = order.getLogisticsId();
                        orderNoView.b(orderNo);
                        waybillView.b(logisticsNum);

                        // logisticsId is an int, so logisticsId + "" always has at least one
                        // character and the emptiness test is always false. The branch therefore
                        // depends only on logistics being present.
                        if (!TextUtils.isEmpty(logisticsId + "") && null != logistics) {
                            String logisticName = logistics.getLogisticName();
                            companyView.b(logisticName);
                            // logisticsInfo is itself a JSON string, so it is decoded with a
                            // second fromJson call into its own bean.
                            String logisticsInfo = logisticsMsgBean.getLogisticsInfo();
                            if (null != logisticsInfo) {
                                LogisticsInfoBean logisticsInfoBean = gson.fromJson(logisticsInfo, LogisticsInfoBean.class);
                                String status = logisticsInfoBean.getStatus();
                                // Entries are added only when the nested status is the string
                                // "200"; any other status leaves the list empty while the header
                                // rows still show.
                                if ("200".equals(status)) {
                                    List<LogisticsInfoBean.DataBean> data = logisticsInfoBean.getData();
                                    if (null != data && data.size() > 0) {
                                        for (int i = 0; i < data.size(); i++) {
                                            String context = data.get(i).getContext();
                                            String time = data.get(i).getTime();
                                            logisticsItems.add(new CheckLogisticsBean(context, time));
                                        }
                                    }
                                }
                            }
                            // The custom view is shown whenever a carrier is present, even if no
                            // tracking entries were added.
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showEmpty();
                        }

                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    ToastUtil.show(msg);
                    stateLayout.showEmpty();
                }

                // Called for every successful response, so the adapter reflects the list after
                // each of the paths above.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // A network or server failure shows the error state, and its reload listener set
                // in initData retries the same order.
                stateLayout.showError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_logistics);

        // Read before initData and initViews, because initViews sends this value right away.
        orderNo = getIntent().getStringExtra("logisticsOrderNo");

        initData();
        initViews();
    }


    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);


        // Inflated without a parent; its rows and list are looked up on this view and appear only
        // when the state layout switches to its custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_check_logistics_success_view, null);
        orderNoView = view.findViewById(R.id.stv_logistics_order_no);
        waybillView = view.findViewById(R.id.stv_logistics_order_waybill);
        companyView = view.findViewById(R.id.stv_logistics_order_company);
        logisticsList = view.findViewById(R.id.logistics_rv);
        emptyView = (TextView) view.findViewById(R.id.logistics_tv_empty);
        logisticsList.setEmptyView(emptyView);

        stateLayout.setCustomView(view);

        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("暂无物流信息");


        titleText.setText("查看物流");

        backImage.setOnClickListener(this);

        // Vertical scrolling is turned off for the list itself, so it does not handle scroll
        // gestures on its own.
        logisticsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new CheckLogisticsAdapter(this, logisticsItems);
        logisticsList.setAdapter(adapter);

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reruns loadLogistics with the stored orderNo.
                initViews();
            }
        });
    }

    @Override
    protected void initViews() {
        loadLogistics(orderNo);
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
