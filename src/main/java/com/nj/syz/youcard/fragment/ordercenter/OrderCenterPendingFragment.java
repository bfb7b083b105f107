/*
 * Lists the user's orders whose payState is "PENDING", using the same signed order query as the
 * other order tabs. StateLayout moves from loading to the list, empty or error view depending on
 * the response. Pull-to-refresh, the error view's reload, the adapter's cancel callback and a bus
 * event with text "16" all call loadOrders. Each load empties items on a "0000" code and refills
 * it from the response. Registration on the default EventBus in initView is undone in onDestroy.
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
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderCenterPendingFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * Shared with OrderListAdapter by reference. It is cleared and refilled in place, so the
     * adapter keeps seeing the current rows.
     */
    private List<Map<String, String>> items = new ArrayList<>();
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_center_fragment;
    }

    @Override
    protected void lazyLoad() {
        loadOrders();
    }

    @Override
    public void initView(View rootView) {
        // Registers for bus events; onDestroy() unregisters it, and the two calls must stay paired.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
        // The list view is inflated separately and set as StateLayout's custom view, so its
        // refresh layout and RecyclerView are found in view and not in rootView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_center_success_view, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_order_center_rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.order_center_smart_refresh);

        stateLayout.setCustomView(view);
        // Loading is shown until a response picks the list, empty or error view.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("您还未有相关的订单");
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The third argument passed here is 1, where the success tab passes 4.
        adapter = new OrderListAdapter(getActivity(), items, 1);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                // Pull-to-refresh reruns the query. loadOrders closes the indicator in every
                // callback path.
                loadOrders();
            }
        });
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                loadOrders();
            }
        });
        adapter.setOnOrderChangeListener(new OrderListAdapter.OnOrderChangeListener() {
            @Override
            public void onOrderCancelled() {
                // After a cancel in the adapter, the list is reloaded without first scrolling to
                // the top.
                loadOrders();
            }
        });
    }

    // 收到刷新事件后回到顶部并重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder textHolder) {
        // Only the text "16" is handled here; the all-orders tab listens for "15".
        if ("16".equals(textHolder.getText())) {
            recyclerView.scrollToPosition(0);
            loadOrders();
        }
    }

    /**
     * 订单中心 查询订单列表
     */
    private void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // payState is fixed to "PENDING" and orderState is left empty. Both are part of the signed
        // input.
        params.put("payState", "PENDING");
        params.put("orderState", "");
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false, false));
        // sign is added after being computed from the other four entries, so it does not sign
        // itself.
        params.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "orders/user/queryOrdersList", "orders/user/queryOrdersList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A network error closes the refresh with false and shows the error view, from
                // which the user can reload.
                refreshLayout.finishRefresh(false);
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String response) {
                OrderCenterBean orderCenterBean = new Gson().fromJson(response, OrderCenterBean.class);
                List<OrderCenterBean.OrderListBean> orderList = orderCenterBean.getOrderList();
                if ("0000".equals(orderCenterBean.getCode())) {
                    // Clearing happens before the list check, so a "0000" response with no orders
                    // leaves items empty before the empty view is shown.
                    if (items.size() > 0) items.clear();//清空
                    if (orderList != null && orderList.size() > 0) {
                        for (int i = 0; i < orderList.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            String payState = orderList.get(i).getPayState(); //	PENDING:待付款;CANCEL:交易关闭;SUCCESS:已支付 orderState	WAIT_SHIP:待发货;WAIT_SIGN:已发货待签收;SUCCESS:签收完成
                            String orderState = orderList.get(i).getOrderState();
                            String orderNo = orderList.get(i).getOrderNo();   //订单编号
                            String orderId = orderList.get(i).getOrderId();  //订单id
                            String coverImg = orderList.get(i).getCoverImg(); //商品封面图
                            String goodsName = orderList.get(i).getGoodsName(); //商品名称
                            String model = orderList.get(i).getModel();      //商品规格
                            double price = orderList.get(i).getPrice(); //商品单价
                            int goodsNumber = orderList.get(i).getGoodsNumber(); //商品数量
                            String createTime = orderList.get(i).getCreateTime();
                            double goodsPrice = orderList.get(i).getGoodsPrice(); //商品总金额
                            // Every row gets des "待付款", since this query asks only for PENDING
                            // orders.
                            map.put("des", "待付款");
                            map.put("payState", payState);
                            map.put("orderState", orderState);
                            map.put("orderNo", orderNo);
                            map.put("orderId", orderId);
                            map.put("coverImg", coverImg);
                            map.put("goodsName", goodsName);
                            map.put("model", model);
                            // Numeric fields are stored as text by concatenation: a price of 12.5
                            // gives "12.5", and a goodsNumber of 3 gives "3".
                            map.put("price", price + "");
                            map.put("goodsNumber", goodsNumber + "");
                            map.put("createTime", createTime + "");
                            map.put("goodsPrice", goodsPrice + "");
                            items.add(map);
                        }
                        // The list view is shown only when rows were built from a non-empty list.
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // For a non-"0000" code, the refresh is closed with false, the server's msg is
                    // toasted, and the empty view is shown.
                    refreshLayout.finishRefresh(false);
                    ToastUtil.show(orderCenterBean.getMsg());
                    stateLayout.showEmpty();
                }
                // Runs after every parsed response, so the adapter redraws from items and the
                // refresh indicator is closed.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus stops delivering events to this fragment.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
