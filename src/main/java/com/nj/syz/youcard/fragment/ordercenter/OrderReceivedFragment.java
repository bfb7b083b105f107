/*
 * Shows the orders awaiting signing in a pull-to-refresh list inside a StateLayout. initView
 * builds the list view, adapter and listeners. lazyLoad, pull-to-refresh, the reload button and an
 * EventBus message all call loadOrders. loadOrders signs a query and sends it through VolleyUtil,
 * and its callback rebuilds the shared orders list as string maps before notifying the adapter.
 * The fragment registers with EventBus in initView and unregisters in onDestroy, so the message
 * handler fires only between the two.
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
import com.nj.syz.youcard.event.TextHolder;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单中心的待签收的订单
 */
public class OrderReceivedFragment extends LazyLoadFragment {
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * Backing list owned by this fragment and handed to the adapter by reference; loadOrders
     * mutates it in place, then calls notifyDataSetChanged.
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
        // 订阅事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        stateLayout = view.findViewById(R.id.state_layout);
        // Inflated without a parent because StateLayout hosts it as its custom view; the list and
        // refresh layout are looked up inside it, not in the fragment view.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_center_success_view, null);
        recyclerView = view1.findViewById(R.id.fragment_order_center_rv);
        refreshLayout = view1.findViewById(R.id.order_center_smart_refresh);
        stateLayout.setCustomView(view1);
        // Loading stays visible until the first response switches to the list, empty or error
        // state.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("您还未有相关的订单");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps a reference to orders, so later clears and adds appear after
        // notifyDataSetChanged.
        adapter = new OrderListAdapter(getActivity(), orders, 3);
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
     * 加载待签收的所有订单
     */
    private void loadOrders() {
        // 进行网络请求，得到订单中心对应状态的订单信息
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        params.put("payState", "");
        params.put("orderState", "WAIT_SIGN");
        // The signature is built from the four entries present here, before sign is added, so it
        // never covers itself or any key put in later.
        String sign = SignUtil.buildSortedQuery(params, false, false);
        params.put("sign", SignUtil.encryptAndEncode(sign));
        // The same path is passed twice to VolleyUtil; the anonymous callback gets the current
        // static listeners, which its constructor stores back into the same static fields.
        VolleyUtil.getWithParams(getActivity(), "orders/user/queryOrdersList", "orders/user/queryOrdersList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
                // Stops the refresh spinner as failed and shows the error view, whose reload
                // button calls loadOrders again.
                refreshLayout.finishRefresh(false);
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String response) {
                // 解析数据，显示在界面上

                OrderCenterBean bean = new Gson().fromJson(response, OrderCenterBean.class);
                List<OrderCenterBean.OrderListBean> lists = bean.getOrderList();

                // Only code "0000" counts as success; comparing from the literal side sends a null
                // code to the else branch instead of throwing.
                if ("0000".equals(bean.getCode())) {
                    if (null != lists && lists.size() > 0) {
                        if (orders.size() > 0) {
                            orders.clear();
                        }
                        // Each bean becomes a flat string map for the adapter; numbers go through
                        // string concatenation, so a price of 10 is stored as "10.0" and a
                        // goodsNumber of 3 as "3".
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

                // Runs on every success path, empty or not, then ends the refresh animation.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    // EventBus接收订单中心的刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder textHolder) {
        String text = textHolder.getText();
        // Only a TextHolder with text "17" scrolls to the top and reloads; other texts are
        // ignored. ThreadMode.MAIN delivers it on the main thread, so touching views is allowed.
        if ("17".equals(text)) {
            recyclerView.scrollToPosition(0);
            loadOrders();
        }
    }

    @Override
    public void onDestroy() {
        // 销毁订阅
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Runs after unregistering, so EventBus stops delivering to this fragment before base
        // teardown; pairs with the register call in initView.
        super.onDestroy();
    }
}
