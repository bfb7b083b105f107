/*
 * Shows a paged, searchable list of card applications that the server reports in the AUDIT state.
 * initView connects three triggers to loadCards: the search box, the refresh layout's load-more
 * listener and the state layout's reload button. loadCards sends a signed GET to
 * flow/user/queryCardList and turns each returned item into a string map in cardList, the list
 * handed to the adapter. pageIndex is the shared page cursor: searches and reloads set it to 0,
 * and load-more advances it. The flag argument separates a fresh load, which replaces the rows and
 * drives the loading, empty and error views, from a load-more, which appends.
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

/**
 * 审核中
 */
public class CardAuditFragment extends LazyLoadFragment {
    private CardMerchantAdapter adapter;
    /**
     * Backing list given to the adapter in initView; it is only assigned here, and loadCards
     * clears and appends to it in place before calling notifyDataSetChanged.
     */
    private List<Map<String, String>> cardList = new ArrayList<>();
    private EditText searchEdit;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Last page requested; it starts at 0, which is the page lazyLoad asks for on the first load.
     */
    private int pageIndex = 0;

    /**
     * key is the search text sent as parms, and is empty on the first load; page_no is the page to
     * fetch. flag is true only for the load-more listener's call and false for the first load, a
     * search and a reload.
     */
    public void loadCards(String key, int page_no, boolean flag) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        params.put("cardState", "AUDIT");
        params.put("parms", key);
        params.put("pageNo", page_no + "");
        // The signature covers every parameter put so far, timestamp and token included. sign is
        // put only after it is computed, so it is not part of the string it signs.
        String sign = SignUtil.buildSortedQuery(params, false, false);
        String signStr = SignUtil.encryptAndEncode(sign);
        params.put("sign", signStr);
        String url = "flow/user/queryCardList";
        VolleyUtil.getWithParams(getActivity(), url, url, params, new JsonResponseCallback(getActivity
                (), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A failed fresh load swaps the list for the error view. A failed load-more keeps
                // the rows already shown and decrements the pageIndex that the listener advanced.
                if (!flag) {
                    stateLayout.showError();
                } else {
                    pageIndex--;
                }
                refreshLayout.g(false);
            }

            @Override
            public void onSuccess(String jsonObjectString) {
                Gson gson = new Gson();
                CardMerchantBean cardMerchantBena = gson.fromJson(jsonObjectString,
                        CardMerchantBean.class);
                String code = cardMerchantBena.getCode();
                // Only the code 0000 counts as success; any other code shows the server message
                // and the empty view.
                if ("0000".equals(code)) {
                    // A fresh load drops the old rows first, so a search shows only its own
                    // matches; a load-more keeps them and appends the new page below.
                    if (!flag && cardList != null && cardList.size() > 0) {
                        cardList.clear();
                    }
                    List<CardMerchantBean.ListBean> list = cardMerchantBena.getList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> cardData = new HashMap<>();
                            String bankType = list.get(i).getBankeName();
                            String cardState = list.get(i).getCardState();
                            String createTime = list.get(i).getCreateDate();
                            String proName = list.get(i).getProName();
                            String sfzId = list.get(i).getSfzId();
                            String phone = list.get(i).getPhone();
                            cardData.put("bankType", bankType);
                            // AUDIT, FAIL and SUCCESS each get their own label; any other state,
                            // null included, falls through to the last label.
                            if ("AUDIT".equals(cardState)) {
                                cardData.put("cardState", "审核中");
                            } else if ("FAIL".equals(cardState)) {
                                cardData.put("cardState", "审核失败");
                            } else if ("SUCCESS".equals(cardState)) {
                                cardData.put("cardState", "核卡通过");
                            } else {
                                cardData.put("cardState", "新进件");
                            }
                            cardData.put("createTime", createTime);
                            cardData.put("proName", proName);
                            cardData.put("sfzId", sfzId);
                            cardData.put("phone", phone);
                            cardList.add(cardData);
                        }
                        stateLayout.showCustomView();
                    } else if (!flag) {
                        stateLayout.showEmpty();
                    }
                } else {
                    ToastUtil.show(cardMerchantBena.getMsg());
                    stateLayout.showEmpty();
                    refreshLayout.g(false);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.g(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_merchant_fragment;
    }

    @Override
    protected void lazyLoad() {
        loadCards("", pageIndex, false);
    }

    @Override
    public void initView(View mView) {
        searchEdit = (EditText) mView.findViewById(R.id.card_merchant_et_search);
        stateLayout = (StateLayout) mView.findViewById(R.id.state_layout);
        // The refresh layout and the list live in card_merchant_fragment, which is inflated
        // without a parent and installed as the state layout's custom view. For that reason they
        // are looked up in that view and not in mView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_merchant_fragment, null);
        refreshLayout = view.findViewById(R.id.card_merchant_refresh);
        recyclerView = view.findViewById(R.id.card_merchant_rv);
        stateLayout.setCustomView(view);
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);// 设置占位图片
        stateLayout.setEmptyText("暂无审核中信息");
        // The loading view stays until the first response switches to the custom, empty or error
        // view.
        stateLayout.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CardMerchantAdapter(getActivity(), cardList);
        recyclerView.setAdapter(adapter);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView editText, int i, KeyEvent keyEvent) {
                // IME_NULL covers the hardware enter key.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {
                    // A search always asks for page 0 and resets pageIndex, so the next
                    // load-more goes on from page 1 of the new results.
                    pageIndex = 0;
                    loadCards(searchEdit.getText().toString(), 0, false);
                    return true;
                }
                return false;
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                // pageIndex is advanced before the request is sent and rolled back if it fails,
                // so a failed page is asked for again on the next try.
                loadCards(searchEdit.getText().toString(), ++pageIndex, true);
            }
        });

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload restarts from page 0 and uses whatever text is currently in the search
                // box.
                pageIndex = 0;
                loadCards(searchEdit.getText().toString(), 0, false);
            }
        });
    }
}
