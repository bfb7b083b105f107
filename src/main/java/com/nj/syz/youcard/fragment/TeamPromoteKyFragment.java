/*
 * Shows one paged list of earnings detail for the terminal type and type passed in the fragment
 * arguments, with all loading started from initView rather than lazyLoad. initView wraps an
 * inflated success view, holding a RecyclerView and a SmartRefreshLayout, in a StateLayout and
 * then fetches page 0. The reload listener restarts from page 0, and the refresh listener fetches
 * the next page. loadTradeList signs a GET to the trade separation endpoint and flattens the
 * nested response into tradeList as date header rows followed by per-terminal detail rows. pageNo,
 * dateList and totalAmount persist across calls and are reset only by the reload listener.
 */
package com.nj.syz.youcard.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.TeamPromoteKyAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.TeamPromoteKyBean;
import com.nj.syz.youcard.bean.TradeSeparateBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.DividerDecoration;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//团队推广fragment
public class TeamPromoteKyFragment extends LazyLoadFragment {

    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private TeamPromoteKyAdapter adapter;
    private String terminalType;
    private String type;
    /**
     * Flat rows shown by the adapter: one header row per date group followed by its detail rows,
     * appended across pages.
     */
    private List<TeamPromoteKyBean> tradeList = new ArrayList<>();
    /**
     * Running sum of group amounts over every page loaded since the last reload; it alone decides
     * between the empty state and the content view.
     */
    private double totalAmount = 0;
    /**
     * Index of the last page requested; starts at 0 and is stepped back by one when a next-page
     * request fails.
     */
    private int pageNo = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * Dates that already have a header row, so a group that spans two pages gets only one header.
     */
    private List<String> dateList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_promote_fragment;
    }

    /**
     * Left empty: the first fetch is issued from initView instead.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initView(View inflate) {
        Bundle arguments = getArguments();
        terminalType = arguments.getString("terminalType");
        type = arguments.getString("type");
        stateLayout = (StateLayout) inflate.findViewById(R.id.state_layout);
        // Inflated without a parent and handed to StateLayout as its custom view; recyclerView and
        // refreshLayout are found inside this view, not inside inflate.
        View successView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_team_promote_success_view, null);
        recyclerView = (RecyclerView) successView.findViewById(R.id.team_promote_rv);
        refreshLayout = (SmartRefreshLayout) successView.findViewById(R.id.team_promote_refresh);
        stateLayout.setCustomView(successView);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        // Any type other than "1" or "2" leaves the empty text unset here.
        if ("1".equals(type)) {//商户拓展
            stateLayout.setEmptyText("暂无商户拓展明细");
        } else if("2".equals(type)){//团队推广
            stateLayout.setEmptyText("暂无团队推广明细");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration());
        // Created once; later fetches change tradeList and call notifyDataSetChanged instead of
        // creating a new adapter.
        adapter = new TeamPromoteKyAdapter(getActivity(), tradeList);
        recyclerView.setAdapter(adapter);
        // pageNo is still 0 here, and isLoad false makes the response replace rows rather than
        // append them.
        loadTradeList(terminalType, type, pageNo, false);
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // All cross-page state is reset before page 0 is refetched; without clearing
                // dateList, dates seen earlier would get no header after the list is cleared.
                pageNo = 0;
                dateList.clear();
                totalAmount = 0;
                loadTradeList(terminalType, type, 0, false);
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                // Pre-increments the field so the request and pageNo agree, e.g. after page 0 this
                // asks for page 1; isLoad true makes the response append.
                loadTradeList(terminalType, type, ++pageNo, true);
            }
        });
    }

    public void loadTradeList(String terminalType, final String type, int pageNo, final boolean isLoad) {
        Map<String, String> params = new HashMap<>();
        // Millisecond timestamp as a decimal string, included among the signed parameters.
        params.put("request_time", System.currentTimeMillis() + "");
        String token = SharedPrefUtil.getString(getActivity(), "token");
        params.put("token", token);
        params.put("terminalType", terminalType);
//        APP 团队获益：type 2 商户拓展 ：type 1
        params.put("types", type);
        params.put("pageNo", pageNo + "");
        // The signature is computed before "sign" is put, so it never covers its own value; any
        // parameter added after this point is left out of it.
        String signStr = SignUtil.buildSortedQuery(params, false, false);
        String sign = SignUtil.encryptAndEncode(signStr);
        params.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "transaction/user/queryTradeSeparationList", "transaction/user/queryTradeSeparationList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
                // A first or reload fetch switches to the error state; a next-page fetch steps
                // pageNo back, e.g. from 3 to 2, so the next ++pageNo asks for page 3 again.
                if (!isLoad) {
                    stateLayout.showError();
                } else {
                    TeamPromoteKyFragment.this.pageNo--;
                }
                refreshLayout.g(false);
            }

            @Override
            public void onSuccess(String response) {
                // The body is parsed and beanList is read before the code is checked.
                TradeSeparateBean tradeManageBean = new Gson().fromJson(response, TradeSeparateBean.class);
                List<TradeSeparateBean.ListBean> beanList = tradeManageBean.getList();
                if ("0000".equals(tradeManageBean.getCode())) {
                    // Only a non-append fetch clears old rows; a next-page fetch keeps them.
                    if (tradeList != null && tradeList.size() > 0 && !isLoad) {
                        tradeList.clear();
                    }
                    if (beanList != null && beanList.size() > 0) {
                        for (int beanI = 0; beanI < beanList.size(); beanI++) {
                            String time = beanList.get(beanI).getTime();
                            double amount = beanList.get(beanI).getAmount();
                            // Added even when the group has no objList, so a group with an amount
                            // but no detail rows still counts toward the empty check.
                            totalAmount += amount;
                            List<TradeSeparateBean.ListBean.ObjListBean> listBeans = beanList.get(beanI).getObjList();
                            if (listBeans != null && listBeans.size() > 0) {
                                // The header row (last argument 11) shows the date and the income
                                // text, e.g. amount 12.5 gives "收入:12.5元"; it must be added before
                                // the date is recorded, or the next check would suppress it.
                                if (!dateList.contains(time)) {
                                    TeamPromoteKyBean bean = new TeamPromoteKyBean(time, "收入:" + amount + "元", "", "", "", "", 11);
                                    tradeList.add(bean);
                                }
                                if (!dateList.contains(time)) {
                                    dateList.add(time);
                                }
                                // Each day entry expands into one detail row (last argument 10)
                                // per terminal, e.g. amountTran 200.0 and amountProfit 1.5 become
                                // "200.0" and "+1.5" under that entry's dayTime.
                                for (int i = 0; i < listBeans.size(); i++) {
                                    String dayTime = listBeans.get(i).getDayTime();
                                    List<TradeSeparateBean.ListBean.ObjListBean.DaySpListBean> daySpListBeans = listBeans.get(i).getDaySpList();
                                    if (daySpListBeans != null && daySpListBeans.size() > 0) {
                                        for (int k = 0; k < daySpListBeans.size(); k++) {
                                            String terminalName = daySpListBeans.get(k).getTerminalName();
                                            double amountTran = daySpListBeans.get(k).getAmountTran();
                                            double amountProfit = daySpListBeans.get(k).getAmountProfit();
                                            TeamPromoteKyBean bean = new TeamPromoteKyBean("", "", dayTime, "(" + terminalName + "闪付)", amountTran + "", "+" + amountProfit, 10);
                                            tradeList.add(bean);
                                        }
                                    }
                                }
                            }
                        }
                        // Decided by the cumulative amount, not by row count: if all groups so far
                        // sum to 0, the empty state shows even when detail rows were added.
                        if (totalAmount == 0) {
                            stateLayout.showEmpty();
                        } else {
                            stateLayout.showCustomView();
                        }
                    } else {
                        // An empty page on a next-page fetch leaves the current view and pageNo
                        // unchanged.
                        if (!isLoad) {
                            stateLayout.showEmpty();
                        }
                    }
                } else {
                    // A non-"0000" code shows the server message, steps pageNo back for a
                    // next-page fetch and switches to the empty state regardless of isLoad.
                    ToastUtil.show(tradeManageBean.getMsg());
                    if (isLoad) {
                        TeamPromoteKyFragment.this.pageNo--;
                    }
                    stateLayout.showEmpty();
                    refreshLayout.g(false);
                }
                // Reached on every success response, including the non-"0000" branch.
                adapter.notifyDataSetChanged();
                refreshLayout.g(true);
            }
        });
    }
}
