/*
 * Shows a paged list of profit details for one category, chosen by the "type" argument ("1"
 * merchant expansion, "2" team promotion), inside a StateLayout that switches between loading,
 * empty, error and the list. initView starts two independent requests: the member level, which
 * rebuilds the adapter when it returns, and page 0 of the trade-separation list. Each page is
 * flattened into items as a date header row built with code 11, followed by one row built with
 * code 10 for each day, carrying that day's per-terminal maps. Load-more raises pageNo and
 * appends; reload clears the shared state and starts again from page 0.
 */
package com.nj.syz.youcard.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.TeamPromoteAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.ProfitRiseTipBean;
import com.nj.syz.youcard.bean.TeamPromoteBean1;
import com.nj.syz.youcard.bean.TradeSeparateBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.DividerDecoration;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.c.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户拓展 团队推广
 */
public class TeamPromoteFragment extends LazyLoadFragment {

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TeamPromoteAdapter adapter;
    private String type;//类型 1，拓展商户分润 2，团队推广分润
    private String level;//会员等级
    /**
     * The list is shared with every adapter built in this class; each one is given this same list.
     * Rows appear by appending here and then calling notifyDataSetChanged.
     */
    private List<TeamPromoteBean1> items = new ArrayList<>();
    /**
     * Running total over every page loaded so far, used only to decide between the empty and
     * success states.
     */
    private double totalAmount = 0;
    /**
     * Index of the last page requested, starting at 0. loadTradeList receives the page as a
     * parameter that shadows this field, so its callbacks adjust the field through
     * TeamPromoteFragment.this.pageNo.
     */
    private int pageNo = 0;
    /**
     * Group header dates already added, so a date split across two pages gets only one header row.
     * It is cleared on reload.
     */
    private List<String> loadedDays = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_promote_fragment;
    }

    /**
     * Left empty; all loading is started from initView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initView(View view) {
        // Requires arguments holding a "type" string. With any value other than "1" or "2", the
        // default empty text stays and each day row gets an empty description.
        type = getArguments().getString("type");

        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        // The list and its refresh layout live in a separately inflated view that is handed to
        // StateLayout as its custom view, so they are looked up in successView rather than in
        // view.
        View successView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_team_promote_success_view, null);
        recyclerView = (RecyclerView) successView.findViewById(R.id.team_promote_rv);
        refreshLayout = (SmartRefreshLayout) successView.findViewById(R.id.team_promote_refresh);
        stateLayout.setCustomView(successView);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_trading);
        if ("1".equals(type)) {
            stateLayout.setEmptyText("暂无商户拓展明细");
        } else if ("2".equals(type)) {
            stateLayout.setEmptyText("暂无团队推广明细");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration());
        // The adapter is built while level is still null, because loadLevel has not finished yet;
        // loadLevel rebuilds the adapter with the level once it returns.
        adapter = new TeamPromoteAdapter(getActivity(), level, items);
        recyclerView.setAdapter(adapter);

        // The two requests run at the same time. If rows arrive before the level, loadLevel's
        // rebuilt adapter still shows them, because it is given the same items list.
        loadLevel();
        loadTradeList("", type, pageNo, false);

        refreshLayout.a(new b() {
            @Override
            public void a(i refreshLayout) {
                // pageNo is advanced before the request and rolled back if the load-more fails.
                pageNo++;
                loadTradeList("", type, pageNo, true);
            }
        });

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload resets the page, items, loadedDays and totalAmount.
                pageNo = 0;
                items.clear();
                loadedDays.clear();
                totalAmount = 0;
                // Notifying right after clearing empties the visible list while page 0 is fetched
                // again.
                adapter.notifyDataSetChanged();
                loadTradeList("", type, pageNo, false);
            }
        });
    }

    /**
     * 获取会员等级
     */
    private void loadLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // Signed like the other requests: request_time and token are signed, and sign is added
        // last.
        String signStr = SignUtil.buildSortedQuery(params, false, false);
        String sign = SignUtil.encryptAndEncode(signStr);
        params.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "sys/user/queryLv",
                "sys/user/queryLv", params,
                new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    // On failure, level stays null and the adapter built in initView remains in
                    // use.
                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        ProfitRiseTipBean profitRiseTipBean = new
                                Gson().fromJson(response, ProfitRiseTipBean.class);
                        String code = profitRiseTipBean.getCode();
                        String msg = profitRiseTipBean.getMsg();
                        if ("0000".equals(code)) {
                            // The level is kept as a string, for example lv 3 becomes "3". A new
                            // adapter over the same items replaces the old one, and the notify
                            // after the branch runs on whichever adapter is current, including
                            // after a failing code.
                            int lv = profitRiseTipBean.getLv();
                            level = lv + "";
                            adapter = new TeamPromoteAdapter(getActivity(), level, items);
                            recyclerView.setAdapter(adapter);
                        } else {
                            ToastUtil.show(msg);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 获取分润明细列表
     */
    public void loadTradeList(String terminalType, String types, int pageNo, final boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // Every call in this class passes "" for terminalType and the fragment's type for types.
        params.put("terminalType", terminalType);
        params.put("types", types);
        params.put("pageNo", pageNo + "");
        // All five parameters go into the signed query before sign is added. pageNo is sent as a
        // decimal string, so page 2 becomes "2".
        String signStr = SignUtil.buildSortedQuery(params, false, false);
        String sign = SignUtil.encryptAndEncode(signStr);
        params.put("sign", sign);
        VolleyUtil.getWithParams(getActivity(), "transaction/user/queryTradeSeparationList",
                "transaction/user/queryTradeSeparationList", params,
                new JsonResponseCallback(getActivity(),
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError e) {
                        // A failed first load or reload switches to the error state. A failed
                        // load-more keeps the list and undoes the pageNo increment, so the next
                        // load-more asks for the same page again.
                        if (!isLoadMore) {
                            stateLayout.showError();
                        } else {
                            TeamPromoteFragment.this.pageNo--;
                        }
                        refreshLayout.g(false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        TradeSeparateBean tradeSeparateBean =
                                new Gson().fromJson(response, TradeSeparateBean.class);
                        List<TradeSeparateBean.ListBean> tradeSeparateBeanList = tradeSeparateBean.getList();

                        String code = tradeSeparateBean.getCode();
                        String msg = tradeSeparateBean.getMsg();
                        if ("0000".equals(code)) {
                            if (tradeSeparateBeanList != null && tradeSeparateBeanList.size() > 0) {
                                for (int i = 0; i < tradeSeparateBeanList.size(); i++) {
                                    String time = tradeSeparateBeanList.get(i).getTime();
                                    double amount = tradeSeparateBeanList.get(i).getAmount();
                                    // The total is summed per date group across all pages. For
                                    // example, groups of 1.5 and 0 on page 0 and 2 on page 1 leave
                                    // totalAmount at 3.5.
                                    totalAmount += amount;
                                    List<TradeSeparateBean.ListBean.ObjListBean> objListBeanList
                                            = tradeSeparateBeanList.get(i).getObjList();
                                    // A date group with no day entries still adds to totalAmount
                                    // but produces no rows, not even a header.
                                    if (objListBeanList != null && objListBeanList.size() > 0) {
                                        TeamPromoteBean1 teamPromoteBean = null;
                                        // The header is added only the first time a date is seen.
                                        // It shows the amount from the page that introduced that
                                        // date, so if the date continues on a later page, the
                                        // header keeps the first page's figure.
                                        if (!loadedDays.contains(time)) {
                                            teamPromoteBean =
                                                    new TeamPromoteBean1(time, "+" + amount + "元", "", ""
                                                            , "", null, 11);
                                            items.add(teamPromoteBean);
                                        }
                                        // Recording the date is what keeps a second header from
                                        // being added when the same date reappears on a later
                                        // page.
                                        if (!loadedDays.contains(time)) {
                                            loadedDays.add(time);
                                        }
                                        for (int j = 0; j < objListBeanList.size(); j++) {
                                            // Each day row gets its own list with one map per
                                            // terminal. The amounts are stored as strings by
                                            // joining doubles to "", so 1200 becomes "1200.0", and
                                            // des is always empty.
                                            List<Map<String, String>> daySpList = new ArrayList<>();
                                            String dayTime = objListBeanList.get(j).getDayTime();
                                            double dayAmount = objListBeanList.get(j).getDayAmount();
                                            List<TradeSeparateBean.ListBean.ObjListBean.DaySpListBean>
                                                    daySpListBeanList = objListBeanList.get(j).getDaySpList();
                                            if (daySpListBeanList != null && daySpListBeanList.size() > 0) {
                                                Map<String, String> daySpMap;
                                                for (int k = 0; k < daySpListBeanList.size(); k++) {
                                                    daySpMap = new HashMap<>();
                                                    String terminalName = daySpListBeanList.get(k).getTerminalName();
                                                    double amountTran = daySpListBeanList.get(k).getAmountTran();//交易额
                                                    double amountProfit = daySpListBeanList.get(k).getAmountProfit();
                                                    daySpMap.put("terminalName", terminalName);
                                                    daySpMap.put("amountTran", amountTran + "");
                                                    daySpMap.put("amountProfit", amountProfit + "");
                                                    daySpMap.put("des", "");
                                                    daySpList.add(daySpMap);
                                                }
                                            }
                                            String describe = "";
                                            // The description follows the fragment's type field,
                                            // not the types parameter; every call made in this
                                            // class passes the same value for both.
                                            if ("1".equals(type)) {
                                                describe = "商户拓展分润";
                                            } else if ("2".equals(type)) {
                                                describe = "团队推广分润";
                                            }
                                            // The day amount gets a leading +, so 8.5 shows as
                                            // "+8.5", with no 元 suffix, unlike the header's
                                            // amount.
                                            TeamPromoteBean1 teamPromoteBean1 =
                                                    new TeamPromoteBean1("", "", describe, dayTime
                                                            , "+" + dayAmount, daySpList, 10);
                                            items.add(teamPromoteBean1);
                                        }
                                    }
                                }
                                // Emptiness is judged on the cumulative total, not on
                                // the number of rows, so rows with zero amounts are still treated
                                // as empty.
                                if (totalAmount == 0) {
                                    stateLayout.showEmpty();
                                } else {
                                    stateLayout.showCustomView();
                                }
                            } else {
                                // An empty page during load-more leaves the current state
                                // unchanged; only a first load or a reload switches to the empty
                                // view.
                                if (!isLoadMore) {
                                    stateLayout.showEmpty();
                                }
                            }
                        } else {
                            // For a non-"0000" code, the message is shown, a load-more has its
                            // page increment undone, and the empty state is shown.
                            ToastUtil.show(msg);
                            if (isLoadMore) {
                                TeamPromoteFragment.this.pageNo--;
                            }
                            stateLayout.showEmpty();
                            refreshLayout.g(false);
                        }
                        // Notifies for every parsed response, so the current adapter reflects
                        // whatever items now holds.
                        adapter.notifyDataSetChanged();
                        refreshLayout.g(true);
                    }
                });
    }

}
