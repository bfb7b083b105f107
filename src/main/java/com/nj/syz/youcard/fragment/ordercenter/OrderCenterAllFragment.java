/*
 * Lists all of the user's orders by sending empty payState and orderState filters to the signed
 * order query. A StateLayout switches between loading, the list view, an empty view and an error
 * view as responses arrive. Reloads come from pull-to-refresh, the reload button, the adapter's
 * cancel callback and a bus event whose text is "15". Every reload goes through loadOrders, which
 * rebuilds items and notifies the adapter. The fragment registers on the default EventBus in
 * initView and unregisters in onDestroy.
 */
package com.nj.syz.youcard.fragment.ordercenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.UnpaidOrderAdapter;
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

public class OrderCenterAllFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private UnpaidOrderAdapter adapter;
    /**
     * Rows shared with UnpaidOrderAdapter by reference. loadOrders clears and refills this same
     * list, so it must never be replaced.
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
        // Registers this fragment for bus events; onDestroy() unregisters it, and the two calls must stay
        // paired.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
        // The list view is inflated on its own with no parent and handed to StateLayout as its
        // custom view. That is why the refresh layout and RecyclerView are looked up in view
        // rather than rootView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_center_success_view, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.order_center_smart_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_order_center_rv);

        stateLayout.setCustomView(view);
        // The loading state stays up until the first response switches to the list, empty or error
        // view.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        // The empty image and text are set here and are used whenever showEmpty is called later.
        stateLayout.setEmptyText("您还未有相关的订单");
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UnpaidOrderAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                // A pull-to-refresh reruns the full query. loadOrders ends the refresh itself
                // through finishRefresh in each callback path.
                loadOrders();
            }
        });
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // The reload listener on StateLayout lets the error view retry with the same
                // request.
                loadOrders();
            }
        });
        adapter.setListener(new UnpaidOrderAdapter.OrderCancelListener() {
            @Override
            public void onOrderCancelled() {
                // After a cancel, the list scrolls to the first row before reloading, so the user
                // sees the top of the rebuilt list.
                recyclerView.scrollToPosition(0);
                loadOrders();
            }
        });
    }

    // 收到刷新事件后回到顶部并重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder textHolder) {
        // Only the text "15" triggers a reload here; any other text is ignored. The pending list
        // reacts to "16" instead.
        if ("15".equals(textHolder.getText())) {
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
        // Empty strings are sent for both filters and are still included in the signed input.
        params.put("payState", "");
        params.put("orderState", "");
        // The sign is built before "sign" itself is added.
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false, false));
        params.put("sign", sign);
        // Sent as a GET with the parameters, unlike the basic-class list, which posts them.
        VolleyUtil.getWithParams(getActivity(), "orders/user/queryOrdersList", "orders/user/queryOrdersList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network failure, the pull-to-refresh is ended with false and the error view
                // is shown. Its reload listener calls loadOrders again.
                refreshLayout.finishRefresh(false);
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String response) {
                // orderList is read before the code is checked. It is only used inside the "0000"
                // branch.
                OrderCenterBean orderCenterBean = new Gson().fromJson(response, OrderCenterBean.class);
                List<OrderCenterBean.OrderListBean> orderList = orderCenterBean.getOrderList();
                if ("0000".equals(orderCenterBean.getCode())) {
                    // The old rows are cleared only when the new list has entries, and then the
                    // list is refilled from scratch.
                    if (orderList != null && orderList.size() > 0) {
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
                            // des is chosen from the state pair. PENDING gives "待付款" whatever
                            // orderState is. SUCCESS with WAIT_SIGN gives "待签收". A pair matching
                            // no branch, such as SUCCESS with an unknown orderState, leaves the
                            // map without a des key.
                            if ("PENDING".equals(payState)) {
                                map.put("des", "待付款");
                            } else if ("CANCEL".equals(payState)) {
                                map.put("des", "交易关闭");
                            } else if ("SUCCESS".equals(payState) && "WAIT_SHIP".equals(orderState)) {
                                map.put("des", "提醒发货");
                            } else if ("SUCCESS".equals(payState) && "WAIT_SIGN".equals(orderState)) {
                                map.put("des", "待签收");
                            } else if ("SUCCESS".equals(payState) && "SUCCESS".equals(orderState)) {
                                map.put("des", "已完成");
                            }
                            map.put("payState", payState);
                            map.put("orderState", orderState);
                            map.put("orderNo", orderNo);
                            map.put("orderId", orderId);
                            map.put("coverImg", coverImg);
                            map.put("goodsName", goodsName);
                            map.put("model", model);
                            // Numbers become text through concatenation: a price of 9.9 gives
                            // "9.9", 10.0 gives "10.0", and a goodsNumber of 2 gives "2". A null
                            // createTime becomes the text "null".
                            map.put("price", price + "");
                            map.put("goodsNumber", goodsNumber + "");
                            map.put("createTime", createTime + "");
                            map.put("goodsPrice", goodsPrice + "");
                            items.add(map);
                        }
                        // The list view is shown only after at least one row has been built.
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmpty();
                    }
                } else {
                    // For a non-"0000" code, the refresh is ended with false, the server's msg is
                    // toasted, and the empty view is shown.
                    refreshLayout.finishRefresh(false);
                    ToastUtil.show(orderCenterBean.getMsg());
                    stateLayout.showEmpty();
                }
                // These run after every branch of a parsed response, so the adapter redraws and
                // the refresh indicator is closed.
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so no bus event reaches this fragment once
        // it is being torn down.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
