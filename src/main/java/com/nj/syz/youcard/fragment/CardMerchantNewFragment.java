/*
 * Lists card applications from the shared card-list endpoint with search, load-more paging and
 * reload. Unlike the failed-state tab, it sends no cardState filter and labels every row as a new
 * entry whatever state the server returns. queryCards replaces dataList for first load, search and
 * reload, and appends to it for load-more, then redraws the adapter that wraps that same list. The
 * pageNo field holds the last page requested and is reset to 0 by search and reload. stateLayout
 * switches among loading, error, empty and list views.
 */
package com.nj.syz.youcard.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.CardMerchantAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.CardMerchantBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardMerchantNewFragment extends LazyLoadFragment {
    private EditText searchEdit;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<Map<String, String>> dataList = new ArrayList<>();
    private CardMerchantAdapter adapter;
    /**
     * Advanced by load-more. Search and reload reset it to page 0.
     */
    private int pageNo = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_merchant_fragment;
    }

    /**
     * The pageNo parameter is what gets sent. The field of the same name is changed only through
     * the qualified this in onError.
     */
    public void queryCards(String parms, int pageNo, final boolean isLoadingMore) {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(getContext(), "token"));
        map.put("parms", parms);
        map.put("pageNo", pageNo + "");
        // Signed over request_time, token, parms and pageNo. Any later put would not be covered.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map, false, false)));
        VolleyUtil.getWithParams(getContext(), "flow/user/queryCardList", "flow/user/queryCardList", map, new JsonResponseCallback(getContext(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A failed load-more undoes the increment made before the request. Example: field
                // 1, request for page 2 fails, field goes back to 1.
                if (!isLoadingMore) {
                    stateLayout.showError();
                } else {
                    CardMerchantNewFragment.this.pageNo--;
                }
                refreshLayout.g(false);
            }

            @Override
            public void onSuccess(String response) {
                CardMerchantBean cardMerchantBean = new Gson().fromJson(response, CardMerchantBean.class);
                if ("0000".equals(cardMerchantBean.getCode())) {
                    // Only a non-load-more request clears old rows, so each page of load-more is
                    // appended after the previous ones.
                    if (!isLoadingMore && dataList != null && dataList.size() > 0) {
                        dataList.clear();
                    }
                    List<CardMerchantBean.ListBean> list = cardMerchantBean.getList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map2 = new HashMap<String, String>();
                            String bankType = list.get(i).getBankeName();
                            // cardState is read but not used. The row text below is fixed.
                            String cardState = list.get(i).getCardState();
                            String createTime = list.get(i).getCreateDate();
                            String proname = list.get(i).getProName();
                            String sfzId = list.get(i).getSfzId();
                            String phone = list.get(i).getPhone();
                            map2.put("bankType", bankType);
                            // Every row gets the same new-entry label, unlike the failed-state
                            // tab, which maps the server's state codes.
                            map2.put("cardState", "新进件");
                            map2.put("createTime", createTime);
                            map2.put("proName", proname);
                            map2.put("sfzId", sfzId);
                            map2.put("phone", phone);
                            dataList.add(map2);
                        }
                        stateLayout.showCustomView();
                    } else {
                        // During load-more an empty page keeps the rows already shown instead of
                        // switching to the empty view.
                        if (!isLoadingMore) {
                            stateLayout.showEmpty();
                        }
                    }
                } else {
                    // A non-"0000" code shows the message and the empty view, and dataList is left
                    // as it was.
                    ToastUtil.show(cardMerchantBean.getMsg());
                    stateLayout.showEmpty();
                    refreshLayout.g(false);
                }
                // The adapter was built over dataList, so after the in-place changes above it is
                // told to redraw everything.
                adapter.notifyDataSetChanged();
                refreshLayout.g(true);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first load uses the field, which is still 0 unless load-more has advanced it, with
        // empty search text.
        queryCards("", pageNo, false);
    }

    @Override
    public void initView(View rootView) {
        searchEdit = (EditText) rootView.findViewById(R.id.card_merchant_et_search);
        stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
        // Inflated without a parent and installed as stateLayout's custom view. The refresh layout
        // and recycler come from this view, not rootView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.card_merchant_fragment, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.card_merchant_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.card_merchant_rv);
        stateLayout.setCustomView(view);
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("暂无新进件信息");
        stateLayout.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardMerchantAdapter(getContext(), dataList);
        recyclerView.setAdapter(adapter);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Both the search action and an Enter key reporting IME_NULL run the search.
                // Returning true stops further handling of the key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {//点击搜索按键后的操作
                    // Resetting the field together with requesting page 0 makes the next load-more
                    // fetch page 1 of the new results.
                    pageNo = 0;
                    queryCards(searchEdit.getText().toString(), 0, false);
                    handle = true;
                }
                return handle;
            }
        });


        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                // The page is incremented before the request and rolled back if the load-more
                // fails.
                queryCards(searchEdit.getText().toString(), ++pageNo, true);
            }
        });

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload repeats the current search from the first page.
                pageNo = 0;
                queryCards(searchEdit.getText().toString(), 0, false);
            }
        });

    }
}
