/*
 * Lists the user's orders where both payState and orderState are "SUCCESS", through the signed
 * order query. StateLayout starts in loading and then shows the list, the empty view or the error
 * view. Pull-to-refresh and the error view's reload both call loadOrders, which rebuilds items and
 * notifies the adapter. Unlike the other two order tabs, this one does not subscribe to bus events
 * and sets no cancel listener on its adapter.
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

public class OrderCenterSuccessFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    /**
     * The adapter reads this same list object, so rows are replaced in place and the field is
     * never reassigned.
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
        stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
        // The list view is inflated without a parent and given to StateLayout as its custom view,
        // so the RecyclerView and refresh layout are looked up in that view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_center_success_view, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_order_center_rv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.order_center_smart_refresh);

        stateLayout.setCustomView(view);
        // The loading state remains until the first response selects another view.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("您还未有相关的订单");
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given items and the number 4 as its third argument. The pending tab
        // passes 1.
        adapter = new OrderListAdapter(getActivity(), items, 4);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                // Both pull-to-refresh and the reload button below run the same query again.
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
     * 订单中心 查询订单列表
     */
    private void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // Both filters are set to "SUCCESS" and are part of the signed input, along with
        // request_time and token.
        params.put("payState", "SUCCESS");
        params.put("orderState", "SUCCESS");
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false, false));
        // sign is computed from the four entries above and is added only afterwards.
        params.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "orders/user/queryOrdersList", "orders/user/queryOrdersList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network error, the refresh is closed with false and the error view is
                // shown. Its reload listener retries.
                refreshLayout.finishRefresh(false);
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String response) {
                OrderCenterBean orderCenterBean = new Gson().fromJson(response, OrderCenterBean.class);
                // orderList is read before the code check and is used only inside the "0000"
                // branch.
                List<OrderCenterBean.OrderListBean> orderList = orderCenterBean.getOrderList();
                if ("0000".equals(orderCenterBean.getCode())) {
                    if (orderList != null && orderList.size() > 0) {
                        // Existing rows are cleared only when the response carries at least one
                        // order, and then the list is rebuilt from scratch.
                        if (items.size() > 0) items.clear();//清空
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
                            map.put("des", "待付款");
                            map.put("payState", payState);
                            map.put("orderState", orderState);
                            map.put("orderNo", orderNo);
                            map.put("orderId", orderId);
                            map.put("coverImg", coverImg);
                            map.put("goodsName", goodsName);
                            map.put("model", model);
                            // Numbers are turned into text by concatenation: a goodsPrice of 199.0
                            // gives "199.0", and a goodsNumber of 1 gives "1".
                            map.put("price", price + "");
                            map.put("goodsNumber", goodsNumber + "");
                            map.put("createTime", createTime + "");
                            map.put("goodsPrice", goodsPrice + "");
                            items.add(map);
                        }
                        // Once rows exist, StateLayout switches from loading or empty to the list
                        // view.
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
                // Runs for every parsed response, so the adapter redraws from items and the
                // refresh indicator is closed.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }
}
