/*
 * Shows a paged list of notices fetched from the server, one row per returned item. loadPage
 * builds a signed parameter map and sends it. Its callback turns each item into a map of display
 * strings and appends it to notices, the same list the adapter was built on, then refreshes the
 * adapter. initData wires the views and the load-more listener and must run before initViews,
 * which requests page 0. pageNo is the shared page cursor that load more advances and the error
 * path rolls back.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.CardAssAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.NoticeListBean;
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

public class CardFriendAssActivity extends ActivitySupport implements View.OnClickListener {


    private ImageView backImage;
    private TextView titleText;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CardAssAdapter adapter;
    /**
     * Backing list handed to the adapter in initData; rows are only appended, so successive pages
     * accumulate, and nothing in this class clears it.
     */
    private List<Map<String, String>> notices = new ArrayList<>();
    /**
     * Index of the last page requested; initViews sends 0 as the first page.
     */
    private int pageNo = 0;


    /**
     * The pageNo parameter shadows the field, so the callback reaches the field through
     * CardFriendAssActivity.this. loadMore decides whether an empty or failed result shows the
     * empty state (first load) or leaves the current rows in place (load more).
     */
    public void loadPage(int pageNo, final boolean loadMore) {
        Map<String, String> pmap = new HashMap<>();
        pmap.put("request_time", System.currentTimeMillis() + "");
        pmap.put("token", SharedPrefUtil.getString(this, "token"));
        pmap.put("pageNo", pageNo + "");
        // The sign is computed from the other three parameters before it is added, so it does not
        // cover itself, and anything put into pmap after this line is sent outside the signed set.
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(pmap, false, false));
        pmap.put("sign", sign);

        VolleyUtil.getWithParams(this, "notice/user/queryAssList", "notice/user/queryAssList", pmap, new JsonResponseCallback(
                this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                NoticeListBean noticeBean = gson.fromJson(response, NoticeListBean.class);
                List<NoticeListBean.ListBean> list = noticeBean.getList();
                String code = noticeBean.getCode();
                String msg = noticeBean.getMsg();

                // Only the response code "0000" counts as success; any other code shows the server
                // message and switches to the empty state, even during load more.
                if ("0000".equals(code)) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> maps = new HashMap<>();
                            String createTime = list.get(i).getCreateTime();
                            double amount = list.get(i).getAmount();
                            int accountType = list.get(i).getAccountType();
                            int supportType = list.get(i).getSupportType();
                            double profit = list.get(i).getProfit();

                            maps.put("createTime", createTime);

                            // Concatenating a double keeps its decimal form, so a profit of 3.0
                            // becomes "3.0" followed by the unit suffix.
                            maps.put("profit", profit + "元");
                            maps.put("accountType", accountType + "");
                            maps.put("supportType", supportType + "");

                            // The sign prefix follows supportType: 1 with amount 12.5 stores
                            // "-12.5", 2 stores "+12.5", and any other value leaves the "amount"
                            // key absent.
                            if (1 == supportType) {
                                maps.put("amount", "-" + amount);
                            } else if (2 == supportType) {
                                maps.put("amount", "+" + amount);
                            }

                            // accountType picks the three fixed label strings for the row; a value
                            // outside 1 to 8 matches no case, and the row then has no "top",
                            // "center" or "bottom" keys.
                            switch (accountType) {
                                case 1:
                                    maps.put("top", "提现通知");
                                    maps.put("center", "提现日期");
                                    maps.put("bottom", "参与提现交易");
                                    break;
                                case 2:
                                    maps.put("top", "商城支出");
                                    maps.put("center", "商城支出日期");
                                    maps.put("bottom", "参与商城支出交易");
                                    break;
                                case 3:
                                    maps.put("top", "商户拓展分润");
                                    maps.put("center", "分润日期");
                                    maps.put("bottom", "参与分润交易");
                                    break;
                                case 4:
                                    maps.put("top", "团队推广分润");
                                    maps.put("center", "分润日期");
                                    maps.put("bottom", "参与分润交易");
                                    break;
                                case 5:
                                    maps.put("top", "激活返现");
                                    maps.put("center", "激活返现日期");
                                    maps.put("bottom", "参与激活返现交易");
                                    break;
                                case 6:
                                    maps.put("top", "推荐办卡");
                                    maps.put("center", "推荐办卡日期");
                                    maps.put("bottom", "参与推荐办卡交易");
                                    break;
                                case 7:
                                    maps.put("top", "其他奖励");
                                    maps.put("center", "其他奖励日期");
                                    maps.put("bottom", "参与其他奖励交易");
                                    break;
                                case 8:
                                    maps.put("top", "乐刷VIP激活返现");
                                    maps.put("center", "乐刷VIP返现日期");
                                    maps.put("bottom", "参与乐刷VIP交易");
                                    break;
                            }

                            notices.add(maps);
                        }

                        stateLayout.showCustomView();
                    } else {
                        // An empty page during load more keeps the existing rows visible; only the
                        // first load falls back to the empty state.
                        if (!loadMore) {
                            stateLayout.showEmpty();
                        }
                    }

                } else {
                    ToastUtil.show(msg);
                    stateLayout.showEmpty();
                    refreshLayout.g(false);
                }

                // Runs on every successful response whatever the code, so the adapter always sees
                // the rows appended above.
                adapter.notifyDataSetChanged();
                refreshLayout.g(true);
            }

            @Override
            public void onError(VolleyError error) {
                if (!loadMore) {
                    stateLayout.showEmpty();
                } else {
                    // Undoes the load-more listener's pre-increment, so the next attempt asks for
                    // the same page again; the first load made no increment, so there is nothing
                    // to undo.
                    CardFriendAssActivity.this.pageNo--;
                }
                refreshLayout.g(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);

        initData();
        initViews();
    }


    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);

        // Inflated without a parent, so the refresh layout and list are looked up on this view
        // rather than on the activity; it appears only through the state layout's custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_card_ass_success_rv, null);
        refreshLayout = view.findViewById(R.id.card_ass_refresh);
        recyclerView = view.findViewById(R.id.card_ass_rv);

        stateLayout.setCustomView(view);
        // The loading state stays until the first response switches to the list or to the empty
        // state.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_msg);
        stateLayout.setEmptyText("暂无示例助手消息");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same notices list, so appending to it and then calling
        // notifyDataSetChanged is how new rows appear.
        adapter = new CardAssAdapter(this, notices);
        recyclerView.setAdapter(adapter);

        titleText.setText("示例助手");

        backImage.setOnClickListener(this);

        // Load-more advances pageNo before the request. The index is rolled back when the
        // request fails.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            // Pre-increment: after the initial page 0, the first trigger requests page 1, and a
            // failed request drops the index back to 0.
            @Override
            public void a(i layout) {
                // fetch the next page
                loadPage(++pageNo, true);
            }
        });
    }

    @Override
    protected void initViews() {
        // First request, for page 0 and not load more, so an empty or failed result shows the
        // empty state.
        loadPage(pageNo, false);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
