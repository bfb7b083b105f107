/*
 * Shows the orders awaiting shipment, with SUCCESS as payState, in a pull-to-refresh list inside a
 * StateLayout. initView wires the list, adapter, refresh and reload listeners. lazyLoad and both
 * listeners call loadOrders, which sends a signed query and rebuilds the orders list in its
 * callback. Unlike the awaiting-signing screen, it subscribes to no EventBus messages, so it
 * refreshes only on these triggers.
 */
package com.nj.syz.youcard.fragment.ordercenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.OrderListAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.OrderCenterBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单中心的待发货的订单
 */
public class OrderShippedFragment extends LazyLoadFragment {
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * The adapter reads this list by reference; it is refilled in place on each successful
     * non-empty response.
     */
    private List<Map<String, String>> orders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_center_fragment;
    }

    @Override
    protected void lazyLoad() {

        loadOrders();

    }

    @Override
    public void initView(View view) {
        stateLayout = view.findViewById(R.id.state_layout);

        // Hosted by StateLayout as its custom view, so the list and refresh layout are found
        // inside this view rather than the fragment root.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_center_success_view, null);
        recyclerView = view1.findViewById(R.id.fragment_order_center_rv);
        refreshLayout = view1.findViewById(R.id.order_center_smart_refresh);
        stateLayout.setCustomView(view1);
        // Stays on the loading view until the first response from loadOrders chooses list, empty
        // or error.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("您还未有相关的订单");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes 2 where the awaiting-signing screen passes 3; the adapter holds the list itself,
        // so later changes show after notifyDataSetChanged.
        adapter = new OrderListAdapter(getActivity(), orders, 2);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                loadOrders();

            }
        });

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                loadOrders();
            }
        });

    }

    /**
     * 加载待发货的所有订单
     */
    private void loadOrders() {
        // 进行网络请求，得到订单中心对应状态的订单信息
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // payState SUCCESS and orderState WAIT_SHIP select the orders this tab lists; both are
        // part of the signed parameters.
        params.put("payState", "SUCCESS");
        params.put("orderState", "WAIT_SHIP");
        // Signed over the four entries present here; sign is added afterwards, so the signature
        // excludes itself and any key added later.
        String sign = SignUtil.buildSortedQuery(params, false, false);
        params.put("sign", SignUtil.encryptAndEncode(sign));
        // The anonymous subclass passes the current static listeners to its constructor, which
        // writes them back to the same shared fields.
        VolleyUtil.getWithParams(getActivity(), "orders/user/queryOrdersList", "orders/user/queryOrdersList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // Marks the refresh as failed and shows the error view; its reload listener calls
                // loadOrders again.
                refreshLayout.finishRefresh(false);
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String response) {
                // 解析数据，显示在界面上

                OrderCenterBean bean = new Gson().fromJson(response, OrderCenterBean.class);
                List<OrderCenterBean.OrderListBean> lists = bean.getOrderList();

                // A null or non-"0000" code takes the else branch: toast the server message and
                // show the empty view.
                if ("0000".equals(bean.getCode())) {
                    if (null != lists && lists.size() > 0) {
                        if (orders.size() > 0) {
                            // Clears before refilling so a refresh replaces rows rather than
                            // appending duplicates.
                            orders.clear();
                        }
                        // Numbers are stringified by concatenation: a goodsPrice of 25 becomes
                        // "25.0", and a goodsNumber of 2 becomes "2".
                        for (int i = 0; i < lists.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            String payState = lists.get(i).getPayState();
                            String orderState = lists.get(i).getOrderState();
                            String orderNo = lists.get(i).getOrderNo();
                            String orderId = lists.get(i).getOrderId();
                            String coverImg = lists.get(i).getCoverImg();
                            String goodsName = lists.get(i).getGoodsName();
                            String model = lists.get(i).getModel();
                            double price = lists.get(i).getPrice();
                            int goodsNumber = lists.get(i).getGoodsNumber();
                            String createTime = lists.get(i).getCreateTime();
                            double goodsPrice = lists.get(i).getGoodsPrice();

                            map.put("des", "待付款");
                            map.put("payState", payState);
                            map.put("orderState", orderState);
                            map.put("orderNo", orderNo);
                            map.put("orderId", orderId);
                            map.put("coverImg", coverImg);
                            map.put("goodsName", goodsName);
                            map.put("model", model);
                            map.put("price", price + "");
                            map.put("goodsNumber", goodsNumber + "");
                            map.put("createTime", createTime + "");
                            map.put("goodsPrice", goodsPrice + "");
                            orders.add(map);
                        }
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    refreshLayout.finishRefresh(false);
                    ToastUtil.show(bean.getMsg());
                    stateLayout.showEmpty();
                }
                // Reached on every success path, so the adapter redraws and the refresh spinner
                // stops in each case.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }


}
