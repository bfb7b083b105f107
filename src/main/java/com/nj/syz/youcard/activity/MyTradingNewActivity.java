/*
 * Shows the agent's trading totals by day or month, per sub-agent, page by page. A one-tab
 * drop-down picks day or month, a left ListView lists sub-agents from querySubAgentList, and a
 * RecyclerView shows rows from queryTransactionTimeList. The fields timeType, agentId and pageNo
 * hold the current query; date picks, agent taps and load-more change them and call
 * loadTradingList. flag false means a fresh first page, with a loading dialog and a cleared list,
 * and flag true appends. initData must run before initViews, which uses the option list and menu
 * adapter made in initDropMenu.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.DropDownAdapter;
import com.nj.syz.youcard.adapter.TradingContentAdapter;
import com.nj.syz.youcard.adapter.TradingTitleAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.GetSubAgentListBean;
import com.nj.syz.youcard.bean.TradingManagerBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.DropDownMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTradingNewActivity extends ActivitySupport implements View.OnClickListener {

    private DropDownAdapter menuAdapter;
    private TradingContentAdapter tradingAdapter;
    /**
     * Overwritten with the map's totalNum on every "0000" page response.
     */
    private int totalNum;

    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private ListView agentListView;
    private RecyclerView tradingRecyclerView;
    private TradingTitleAdapter agentAdapter;
    /**
     * Bound to agentAdapter, so it is changed in place and never replaced; each entry has the keys
     * "name" and "agentId".
     */
    private List<Map<String, String>> agentList = new ArrayList<>();
    private int selectedIndex = 0;
    private DropDownMenu dropDownMenu;
    private SmartRefreshLayout refreshLayout;
    /**
     * One title gives dropDownMenu one tab, matching the single popup ListView added to
     * popupViews.
     */
    private String[] dateTabTitles = {"日维度"};
    private List<View> popupViews = new ArrayList<>();
    private List<String> dateOptions;
    private List<String> sortOptions;
    private List<String> agentSortOptions;
    /**
     * Bound to tradingAdapter; each row has "leftString", "amount" and "type" ("1" for a time
     * total, "2" for a terminal row).
     */
    private List<Map<String, String>> tradingList = new ArrayList<>();
    /**
     * Current query: timeType is "day" or "month", pageNo counts from 1, and agentId starts at
     * "0".
     */
    private String timeType = "day";
    private int pageNo = 1;
    private String agentId = "0";

    /**
     * Builds the option lists and the date popup, then hands the popup and the content view to
     * dropDownMenu; it needs dropDownMenu already found.
     */
    private void initDropMenu(View view) {
        dateOptions = new ArrayList<>();
        sortOptions = new ArrayList<>();
        agentSortOptions = new ArrayList<>();
        dateOptions.add("日纬度");
        dateOptions.add("月维度");
        sortOptions.add("根据等级从高到低");
        sortOptions.add("根据等级从低到高");
        sortOptions.add("根据交易总额从高到低");
        sortOptions.add("根据交易总额从低到高");
        agentSortOptions.add("根据卡友交易从高到低");
        agentSortOptions.add("根据卡友交易从低到高");
        agentSortOptions.add("根据瑞和宝交易从高到低");
        agentSortOptions.add("根据瑞和宝交易从低到高");

        final ListView view1 = new ListView(this);
        menuAdapter = new DropDownAdapter(this, dateOptions);
        view1.setDividerHeight(0);
        view1.setAdapter(menuAdapter);

        popupViews.add(view1);

        view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The menu shows the new choice at once, while the reload is posted 100 ms later
                // on the main thread.
                menuAdapter.setSelectedPosition(position);
                dropDownMenu.setTabText(dateOptions.get(position));
                dropDownMenu.closeMenu();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more goes on with agent "0", the one shown and selected here.
                        agentId = "0";
                        // Positions 0 and 1 differ only in timeType. Both move the agent highlight
                        // to row 0, reset pageNo to 1, scroll to the top and load page 1 with a
                        // loading dialog; e.g. picking "月维度" sends types=month, pageNo=1,
                        // agentId=0.
                        if (position == 0) {
                            timeType = "day";
                            selectedIndex = position;
                            agentAdapter.setSelectedPosition(0);
                            agentAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            tradingRecyclerView.scrollToPosition(0);
                            loadTradingList("0", timeType, pageNo, false);
                        } else if (position == 1) {
                            timeType = "month";
                            selectedIndex = position;
                            agentAdapter.setSelectedPosition(0);
                            agentAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            tradingRecyclerView.scrollToPosition(0);
                            loadTradingList("0", timeType, pageNo, false);
                        }
                    }
                }, 100);
            }
        });

        // Titles and popups are passed as parallel lists, one each here; view becomes the content
        // below the menu.
        dropDownMenu.setDropDownViews(Arrays.asList(dateTabTitles), popupViews, view);
    }

    /**
     * initViews passes an empty grade. A "0000" reply with a non-empty list replaces agentList; an
     * empty or null list keeps the old entries, and notify runs on every successful reply.
     */
    private void loadSubAgents(final String grade) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("grade", grade);
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "sys/user/querySubAgentList",
                "sys/user/querySubAgentList", params, new JsonResponseCallback(this,
                        JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError arg) {
                    }

                    @Override
                    public void onSuccess(String json) {

                        GetSubAgentListBean subAgentListBean = new Gson().fromJson(json, GetSubAgentListBean.class);
                        List<GetSubAgentListBean.ListBean> list = subAgentListBean.getList();

                        if ("0000".equals(subAgentListBean.getCode())) {

                            if (list != null && list.size() > 0) {
                                // Clearing only when new entries exist means an empty reply leaves
                                // the shown agents in place.
                                if (agentList != null && agentList.size() > 0) {
                                    agentList.clear();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    String name = list.get(i).getName();
                                    // This local shadows the field, so loading sub-agents never
                                    // changes the agent being queried.
                                    String agentId = list.get(i).getAgentId();
                                    map.put("name", name);
                                    map.put("agentId", agentId);
                                    agentList.add(map);
                                }
                            }

                        } else {
                            ToastUtil.show(subAgentListBean.getMsg());
                        }

                        agentAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The pageNo argument is the page asked for, while MyTradingNewActivity.this.pageNo is the
     * field that load-more increments; callbacks compare the two to decide on rollback.
     */
    public void loadTradingList(String agentId, final String type, final int pageNo, final boolean flag) {
        if (!flag) {
            DateUtil.showLoading(this, "正在加载...");
        }

        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("pageNo", pageNo + "");
        params.put("agentId", agentId);
        params.put("types", type);
        // Signed last so the sign covers pageNo, agentId and types along with token and time.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "transaction/user/queryTransactionTimeList",
                "transaction/user/queryTransactionTimeList", params, new JsonResponseCallback(this,
                        JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError arg) {
                        refreshLayout.g(false);
                        DateUtil.dismissLoading();
                        // A failed load-more steps the field back only if no other load has moved
                        // it, e.g. a failure on page 3 sets it to 2 so the next load-more asks for
                        // 3 again; if a date pick had reset it to 1, it stays 1.
                        if (flag && MyTradingNewActivity.this.pageNo == pageNo) {
                            MyTradingNewActivity.this.pageNo = pageNo - 1;
                        }
                    }

                    @Override
                    public void onSuccess(String json) {

                        TradingManagerBean tradingBean = new Gson().fromJson(json, TradingManagerBean.class);

                        // A fresh load clears the rows for any parsed reply, including a
                        // non-"0000" code, before the code is checked.
                        if (!flag) {
                            if (tradingList.size() > 0) tradingList.clear();
                        }

                        if ("0000".equals(tradingBean.getCode())) {

                            TradingManagerBean.MapBean mapBean = tradingBean.getMap();
                            // On "0000" the map is read without a null check.
                            totalNum = mapBean.getTotalNum();
                            List<TradingManagerBean.MapBean.ListBean> list = mapBean.getList();

                            if (list != null && list.size() > 0) {

                                // Rows of type "1" are time totals, followed by their terminal rows of type "2"
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> itemMap = new HashMap<>();
                                    String time = list.get(i).getTime();
                                    double amount = list.get(i).getAmount();
                                    itemMap.put("leftString", time);
                                    // Going through Double.toString keeps the double's short
                                    // decimal text, e.g. 1234.5 becomes "1234.5" instead of a long
                                    // binary expansion.
                                    itemMap.put("amount", new BigDecimal(Double.toString(amount)).toString());
                                    itemMap.put("type", "1");
                                    tradingList.add(itemMap);

                                    List<TradingManagerBean.MapBean.ListBean.ObjListBean> objList = list.get(i).getObjList();
                                    if (objList != null && objList.size() > 0) {
                                        for (int j = 0; j < objList.size(); j++) {
                                            Map<String, String> dataMap = new HashMap<>();
                                            String terminalName = objList.get(j).getTerminalName();
                                            double amountTran = objList.get(j).getAmountTran();
                                            dataMap.put("leftString", terminalName);
                                            dataMap.put("amount", new BigDecimal(Double.toString(amountTran)).toString());
                                            dataMap.put("type", "2");
                                            tradingList.add(dataMap);
                                        }
                                    }
                                }
                            }

                        } else {
                            ToastUtil.show(tradingBean.getMsg());
                            // A server error on load-more steps pageNo back the same way as
                            // onError does.
                            if (flag && MyTradingNewActivity.this.pageNo == pageNo) {
                                MyTradingNewActivity.this.pageNo = pageNo - 1;
                            }
                            DateUtil.dismissLoading();
                            refreshLayout.g(false);
                        }

                        // Runs for every parsed reply, so the adapter also sees a list cleared by
                        // a failed fresh load.
                        tradingAdapter.notifyDataSetChanged();
                        refreshLayout.g(true);
                        DateUtil.dismissLoading();
                    }
                });
    }

    @Override
    protected void initData() {
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        rightText = findViewById(R.id.common_tv2);
        dropDownMenu = findViewById(R.id.dropDownMenu);

        // Inflated without a parent and handed to dropDownMenu in initDropMenu; the agent list,
        // trading list and refresh layout are found inside it, not in the activity layout.
        View viewTradingContent = LayoutInflater.from(this).inflate(R.layout.my_trading_drop_menu_content, null);

        agentListView = viewTradingContent.findViewById(R.id.title_listview);
        tradingRecyclerView = viewTradingContent.findViewById(R.id.content_listview);
        refreshLayout = viewTradingContent.findViewById(R.id.my_trading_refresh);
        this.initDropMenu(viewTradingContent);

        titleText.setText("交易管理");
        backImage.setOnClickListener(this);

        // Both adapters hold the same list objects the load callbacks fill, which is why those
        // callbacks only call notifyDataSetChanged.
        agentAdapter = new TradingTitleAdapter(this, agentList);
        agentListView.setAdapter(agentAdapter);

        tradingAdapter = new TradingContentAdapter(this, tradingList);
        tradingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tradingRecyclerView.setAdapter(tradingAdapter);

        agentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selectedIndex = position;
                agentAdapter.setSelectedPosition(position);
                agentAdapter.notifyDataSetChanged();
                pageNo = 1;
                // Stored in the field so later load-more pages keep querying this agent; timeType
                // is kept from the last date pick.
                agentId = agentList.get(position).get("agentId");
                loadTradingList(agentId, timeType, pageNo, false);
                tradingRecyclerView.scrollToPosition(0);
            }
        });

        // The callback raises pageNo before asking for it with flag true, so rows are appended;
        // loadTradingList undoes the raise if that page fails.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(i refreshlayout) {
                pageNo++;
                loadTradingList(agentId, timeType, pageNo, true);
            }
        });
    }

    @Override
    protected void initViews() {
        // The first date option is marked chosen, sub-agents load with an empty grade, and page 1
        // loads for agent "0" by day.
        menuAdapter.setSelectedPosition(0);
        dropDownMenu.setTabText(dateOptions.get(0));
        this.loadSubAgents("");
        loadTradingList(agentId, timeType, pageNo, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trading_new);
        // initData must come first: initViews uses dateOptions, menuAdapter and the adapters it
        // creates.
        initData();
        initViews();
    }
}
