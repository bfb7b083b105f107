/*
 * Shows the signed-in user's team of partners as a list that can be filtered, sorted, searched and
 * pulled to refresh. initData fills the filter labels, builds the filter popup, binds the views
 * and wires the listeners, and initViews then starts the first load. Every trigger (first load,
 * reload, pull-to-refresh, search, and choosing a filter) goes through loadPartnerList with the
 * current sort and filter fields. loadPartnerList sends a signed GET request and rebuilds
 * dataList, the list shared with PartnerListAdapter, from the JSON reply. The popup's item handler
 * is the only code that changes the four sort/filter fields, and it sets at most one of them to a
 * non-empty value at a time.
 */
package com.nj.syz.youcard.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.PartnerListAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.PartnerListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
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

public class PartnerListActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView filterView;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView totalCountView;
    private ArrayAdapter popupAdapter;
    private StateLayout stateLayout;
    private PartnerListAdapter adapter;
    private ListView popupListView;
    public SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    /**
     * Sort and filter state sent with every request; an empty string means that option is not
     * applied.
     */
    private String partnerCountOrder = "";
    private String amountOrder = "";
    private String merchantCountOrder = "";
    private String certificationFilter = "";
    /**
     * Row maps shared by reference with PartnerListAdapter, so this list must be changed in place
     * and never replaced.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Labels for the filter popup; their order must match the position cases in buildFilterPopup's
     * item handler.
     */
    private List<String> filterItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list);
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        filterItems.add("全部");
        filterItems.add("团队人数从高到底");
        filterItems.add("当月交易从高到底");
        filterItems.add("商户数量从高到底");
        filterItems.add("已实名");
        filterItems.add("未实名");
        filterItems.add("沉默成员");
        // Must run after filterItems is filled, because the popup's ArrayAdapter is created over
        // this same list.
        buildFilterPopup();
        // Views are bound here rather than in initViews, because onCreate runs initData first and
        // initViews then starts the first request, which needs stateLayout and the adapter to
        // exist.
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        filterView = (TextView) findViewById(R.id.common_tv2);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        View customView = LayoutInflater.from(this).inflate(R.layout.activity_partner_list_success_view, null);
        // 刷新控件
        refreshLayout = (SmartRefreshLayout) customView.findViewById(R.id.partner_list_refresh);
        recyclerView = (RecyclerView) customView.findViewById(R.id.partner_list_rv);
        totalCountView = (TextView) customView.findViewById(R.id.partner_list_tv_allcount);
        searchEdit = (EditText) customView.findViewById(R.id.partner_list_et_search);
        // The list, the total and the search box live in a separate layout that StateLayout swaps
        // in with showCustomView, alongside its loading, empty and error states.
        stateLayout.setCustomView(customView);
        stateLayout.setEmptyImgRes(R.drawable.img_not_partner);
        stateLayout.setEmptyText("暂未查询到合伙人数据");
        titleView.setText("团队列表");

        backButton.setOnClickListener(this);
        filterView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(PartnerListActivity.this));

        adapter = new PartnerListAdapter(PartnerListActivity.this, dataList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(i refreshlayout) {
                // Pull-to-refresh passes isRefresh true so the loading screen is not shown over
                // the list, and it sends an empty name, so the query ignores any text in the
                // search box.
                loadPartnerList(partnerCountOrder, amountOrder, merchantCountOrder, certificationFilter, "", true);
            }
        });

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                loadPartnerList(partnerCountOrder, amountOrder, merchantCountOrder, certificationFilter, "", false);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key sends a request; the keyboard is hidden for any editor
                // action, and returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    loadPartnerList(partnerCountOrder, amountOrder, merchantCountOrder, certificationFilter, searchEdit.getText().toString(), false);
                }
                DateUtil.hideKeyboard(searchEdit);
                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        loadPartnerList(partnerCountOrder, amountOrder, merchantCountOrder, certificationFilter, "", false);
    }

    // 获取合伙人列表数据
    public void loadPartnerList(String order, String amoutOrder, String merchantCountOrder, String certificationFilter, String nameFilter, final boolean isRefresh){
        if (!isRefresh) stateLayout.showLoading();
        Map<String, String > param = new HashMap<>();
        param.put("request_time", System.currentTimeMillis() + "");
        param.put("token", SharedPrefUtil.getString(PartnerListActivity.this, "token"));
        param.put("partnerCount", order);
        param.put("thisMonthAmount", amoutOrder);
        param.put("merchantCount", merchantCountOrder);
        param.put("realName", certificationFilter);
        param.put("name", nameFilter);
        // The signature is built from the map entries that exist at this point, so any parameter
        // added after this line would not be covered by it.
        param.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(param, false, false)));
        VolleyUtil.getWithParams(PartnerListActivity.this, "sys/user/queryPartnerMap", "sys/user/queryPartnerMap", param, new JsonResponseCallback(PartnerListActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                // The old rows are cleared before the reply is parsed, so an error code or an
                // empty result leaves the list empty and not stale.
                if(dataList.size() > 0){
                    dataList.clear();
                }
                PartnerListBean bean = new Gson().fromJson(response, PartnerListBean.class);
                // A code other than "0000" shows the server message and the empty state, and
                // finishes the refresh as failed.
                if ("0000".equals(bean.getCode())){
                    int allCount = bean.getBanseMap().getAllCount();
                    totalCountView.setText("总计人数: " + allCount + "位");
                    List<PartnerListBean.ListBean> list = bean.getList();
                    if (list != null && list.size() > 0){
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            String agentName = list.get(i).getAgentName();
                            String realName = list.get(i).getRealName();
                            int partnerCount = list.get(i).getPartnerCount();
                            int merchantCount = list.get(i).getMerchantCount();
                            String phone = list.get(i).getPhone();
                            String headImg = list.get(i).getHeadImg();
                            int agentId = list.get(i).getAgentId();
                            double thisMonthAmount = list.get(i).getThisMonthAmount();
                            map.put("agentName", agentName);
                            map.put("realName", realName);
                            map.put("partnerCount", partnerCount + "");
                            map.put("merchantCount", merchantCount + "");
                            map.put("phone", phone);
                            map.put("headImg", headImg);
                            map.put("agentId", agentId + "");
                            map.put("thisMonthAmount", DateUtil.formatMoney(thisMonthAmount));
                            // The type tag tells the adapter which filter produced the row. The
                            // first non-empty sort wins, then the certification value; for
                            // example, choosing the third popup item sets amountOrder to "DESC",
                            // so each row gets type "2", and choosing the first item leaves
                            // everything empty, so each row gets type "7".
                            if (!TextUtils.isEmpty(order)) {
                                map.put("type", "1");
                            } else if (!TextUtils.isEmpty(amoutOrder)) {
                                map.put("type", "2");
                            } else if (!TextUtils.isEmpty(merchantCountOrder)) {
                                map.put("type", "3");
                            } else if (certificationFilter.equals("已认证")) {
                                map.put("type", "4");
                            } else if (certificationFilter.equals("未认证")) {
                                map.put("type", "5");
                            } else if (certificationFilter.equals("slient")) {
                                map.put("type", "6");
                            } else {
                                map.put("type", "7");
                            }
                            dataList.add(map);
                        }
                        stateLayout.showCustomView();
                        // Refresh completion is reported as success when rows arrived, and also
                        // when an empty success result goes to the empty state.
                        refreshLayout.finishRefresh(true);
                    } else {
                        stateLayout.showEmpty();
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                    stateLayout.showEmpty();
                    refreshLayout.finishRefresh(false);
                }
                // Runs for every success branch, including the cleared-list cases, so the
                // RecyclerView always matches dataList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // A network or parse failure shows the error screen, whose reload listener repeats
                // the query with the current filters.
                stateLayout.showError();
                refreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Builds the full-screen filter popup once, over filterItems; choosing an item sets the four
     * sort/filter fields and reloads from the top.
     */
    public void buildFilterPopup(){
        View popView = View.inflate(PartnerListActivity.this, R.layout.partner_list_popup_item, null);
        popupListView = (ListView) popView.findViewById(R.id.partner_list_popup_list);
        popupView = popView.findViewById(R.id.partner_list_popup_view);
        popupAdapter = new ArrayAdapter(this, R.layout.partner_list_pop_list_item, filterItems);
        popupListView.setAdapter(popupAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case resets every field it does not use, so only one sort or filter applies
                // at a time. Position 0 clears them all.
                popupWindow.dismiss();
                switch (position){
                    case 0:
                        filterView.setText("全部");
                        partnerCountOrder = "";
                        amountOrder = "";
                        merchantCountOrder = "";
                        certificationFilter = "";
                        break;
                    case 1:
                        filterView.setText("团队");
                        partnerCountOrder = "DESC";
                        amountOrder = "";
                        merchantCountOrder = "";
                        certificationFilter = "";
                        break;
                    case 2:
                        filterView.setText("交易");
                        partnerCountOrder = "";
                        amountOrder = "DESC";
                        merchantCountOrder = "";
                        certificationFilter = "";
                        break;
                    case 3:
                        filterView.setText("商户");
                        partnerCountOrder = "";
                        amountOrder = "";
                        merchantCountOrder = "DESC";
                        certificationFilter = "";
                        break;
                    case 4:
                        filterView.setText("已实名");
                        partnerCountOrder = "";
                        amountOrder = "";
                        merchantCountOrder = "";
                        certificationFilter = "已认证";
                        break;
                    case 5:
                        filterView.setText("未实名");
                        partnerCountOrder = "";
                        amountOrder = "";
                        merchantCountOrder = "";
                        certificationFilter = "未认证";
                        break;
                    case 6:
                        filterView.setText("沉默成员");
                        partnerCountOrder = "";
                        amountOrder = "";
                        merchantCountOrder = "";
                        certificationFilter = "slient";
                        break;
                }
                // The reload drops the search text, because the name argument is empty.
                loadPartnerList(partnerCountOrder, amountOrder, merchantCountOrder, certificationFilter, "", false);
                recyclerView.scrollToPosition(0);
            }
        });
        // Tapping this part of the popup layout closes the popup without changing the filter.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Because the popup is not focusable and outside touches are ignored, the only ways to
        // close it are an item tap or a tap on popupView.
        popupWindow.setFocusable(false);
        ColorDrawable col = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(col);
        popupWindow.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.common_tv2:
                // Anchors the filter popup to the filter label in the title bar; the details of
                // the display are left to DateUtil.showPopupWindow.
                DateUtil.showPopupWindow(popupWindow, filterView, 0, 0);
                break;
        }
    }
}
