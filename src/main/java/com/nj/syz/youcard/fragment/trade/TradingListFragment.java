/*
 * Lists trade volume page by page for one agent. The first load comes from lazyLoad, later pages
 * come from the refresh layout's callback, and a retry comes from the state layout. All of these
 * go through loadTradingList, which signs the request, parses the reply into TradingManagerBean
 * and flattens it into tradingList. The list is replaced on a first-page load and appended to on
 * later pages, and pageNo is stepped back when a later page fails. The state layout shows loading,
 * the list, an empty view or an error.
 */
package com.nj.syz.youcard.fragment.trade;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.MyTradingActivity;
import com.nj.syz.youcard.adapter.TradingContentAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.TradingManagerBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trade volume of the agent that MyTradingActivity names (its userId, or "0" for oneself), one
 * total row per period followed by its terminal rows, as in MyTradingNewActivity. Pages load on
 * pull-up; getTypes() picks the period.
 */
abstract class TradingListFragment extends LazyLoadFragment {

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private TradingContentAdapter adapter;
    /**
     * The adapter holds this same instance, so it is cleared and filled in place and must never be
     * reassigned; each map is one row with leftString, amount and type.
     */
    private List<Map<String, String>> tradingList = new ArrayList<>();
    /**
     * Last page asked for. It is raised before a request, so a failed later page is stepped back
     * and the next attempt asks for it again.
     */
    private int pageNo = 1;

    /**
     * "month" or "day"
     */
    protected abstract String getTypes();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_promote_fragment;
    }

    @Override
    public void initView(View view) {
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        // Inflated without a parent and handed to the state layout, which shows it as the custom
        // view.
        View successView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_team_promote_success_view, null);
        RecyclerView recyclerView = (RecyclerView) successView.findViewById(R.id.team_promote_rv);
        refreshLayout = (SmartRefreshLayout) successView.findViewById(R.id.team_promote_refresh);
        stateLayout.setCustomView(successView);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        stateLayout.setEmptyText("暂无交易");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TradingContentAdapter(getActivity(), tradingList);
        recyclerView.setAdapter(adapter);
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // A retry starts over from page 1 and replaces the list.
                pageNo = 1;
                loadTradingList(pageNo, false);
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.i layout) {
                // Raises pageNo first, so the request asks for the next page, e.g. page 2 after
                // the first.
                loadTradingList(++pageNo, true);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadTradingList(pageNo, false);
    }

    private void loadTradingList(int page, final boolean isLoadMore) {
        // The host activity must be MyTradingActivity, or this cast throws ClassCastException.
        String userId = ((MyTradingActivity) getActivity()).userId;
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        params.put("pageNo", page + "");
        params.put("agentId", userId == null ? "0" : userId);
        params.put("types", getTypes());
        // Signs every parameter put above. sign is added afterwards, so it is not part of its own
        // input, and any parameter added after this line would be sent unsigned.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(getActivity(), "transaction/user/queryTransactionTimeList",
                "transaction/user/queryTransactionTimeList/" + getTypes(), params, new JsonResponseCallback(getActivity(),
                        JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                        // A failed first page shows the error view with its retry; a failed later
                        // page keeps the rows already shown and undoes the pageNo increment.
                        if (!isLoadMore) {
                            stateLayout.showError();
                        } else {
                            pageNo--;
                        }
                        refreshLayout.g(false);
                    }

                    @Override
                    public void onSuccess(String json) {
                        TradingManagerBean tradingBean = new Gson().fromJson(json, TradingManagerBean.class);
                        // "0000" is the only code treated as success; any other code shows msg in
                        // a toast.
                        if ("0000".equals(tradingBean.getCode())) {
                            if (!isLoadMore) {
                                tradingList.clear();
                            }
                            List<TradingManagerBean.MapBean.ListBean> list = tradingBean.getMap().getList();
                            if (list != null) {
                                for (TradingManagerBean.MapBean.ListBean item : list) {
                                    Map<String, String> itemMap = new HashMap<>();
                                    itemMap.put("leftString", item.getTime());
                                    // Double.toString followed by BigDecimal gives the shortest
                                    // decimal text of the value: 0.1 becomes "0.1" rather than the
                                    // long expansion that new BigDecimal(0.1) would print.
                                    itemMap.put("amount", new BigDecimal(Double.toString(item.getAmount())).toString());
                                    // Rows are tagged "1" for a period total and "2" for each
                                    // terminal under it, so TradingContentAdapter can tell them
                                    // apart.
                                    itemMap.put("type", "1");
                                    tradingList.add(itemMap);
                                    List<TradingManagerBean.MapBean.ListBean.ObjListBean> objList = item.getObjList();
                                    if (objList != null) {
                                        for (TradingManagerBean.MapBean.ListBean.ObjListBean obj : objList) {
                                            Map<String, String> dataMap = new HashMap<>();
                                            dataMap.put("leftString", obj.getTerminalName());
                                            dataMap.put("amount", new BigDecimal(Double.toString(obj.getAmountTran())).toString());
                                            dataMap.put("type", "2");
                                            tradingList.add(dataMap);
                                        }
                                    }
                                }
                            }
                            // Checks the whole list, so a later page that adds no rows still shows
                            // the rows loaded before.
                            if (tradingList.size() > 0) {
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showEmpty();
                            }
                            refreshLayout.g(true);
                        } else {
                            ToastUtil.show(tradingBean.getMsg());
                            if (!isLoadMore) {
                                stateLayout.showEmpty();
                            } else {
                                pageNo--;
                            }
                            refreshLayout.g(false);
                        }
                        // Runs after every parsed reply so the adapter matches tradingList.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
