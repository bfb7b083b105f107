/*
 * Shows the basic-class list for type "6" in a RecyclerView inside a SmartRefreshLayout, drawn by
 * BasicClassAdapter2. initView wires the views and the adapter over items, and lazyLoad starts
 * loadClasses. The response callback fills that shared list and then tells the adapter to redraw,
 * so the views and adapter must exist before the callback runs.
 */
package com.nj.syz.youcard.fragment.basicclass;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.BasicClassAdapter2;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.BasicClassBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicClassSixFragment extends LazyLoadFragment{
    private EmptyRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter by reference. The callback appends maps here and the
     * adapter reads the same object, so the field must keep pointing to this one list.
     */
    private List<Map<String, String>> items = new ArrayList<>();
    private BasicClassAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basic_class;
    }

    @Override
    protected void lazyLoad() {
        // The string "6" is sent as the "type" parameter and is part of the signed input.
        loadClasses("6");
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.card_class_rv);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.card_class_refresh);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // BasicClassAdapter2 is given items directly, so it sees every row the callback adds.
        adapter = new BasicClassAdapter2(getActivity(), items);
        recyclerView.setAdapter(adapter);

        refreshLayout.h(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                BasicClassSixFragment.this.refreshLayout.b(2000);
            }
        });
    }

    /**
     * 获取基础班列表
     * @param type 课程类型
     */
    private void loadClasses(String type) {
        // The signed parameters are the millisecond request_time, the token stored in shared
        // preferences, and type. buildSortedQuery orders them before encryptClean turns them into
        // the sign.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        params.put("type", type);
        String sign = SignUtil.encryptClean(SignUtil.buildSortedQuery(params,false, false));
        // sign is put into the map last so that it is sent but was not fed into its own
        // computation.
        params.put("sign", sign);
        VolleyUtil.postWithParams(getActivity(), "lession/getLessionList", "lession/getLessionList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                // A fresh Gson parses the full response into BasicClassBean.
                BasicClassBean basicClassBean = new Gson().fromJson(response, BasicClassBean.class);
                if ("0000".equals(basicClassBean.getCode())) {
                    List<BasicClassBean.ListBean> list = basicClassBean.getList();
                    // A "0000" response with a null or empty list leads to the server's msg being
                    // toasted, and no rows are added.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Flattens one entry into four string values. bannerId is an int
                            // converted by concatenation, for example 8 becomes "8", while title,
                            // imgUrl and jumpUrl are stored as returned.
                            Map<String, String> map = new HashMap<>();
                            int bannerId = list.get(i).getBannerId();
                            String title = list.get(i).getTitle();//标题
                            String imgUrl = list.get(i).getImgUrl();
                            String jumpUrl = list.get(i).getJumpUrl();//跳转页面地址
                            map.put("bannerId", bannerId + "");
                            map.put("title", title);
                            map.put("imgUrl", imgUrl);
                            map.put("jumpUrl", jumpUrl);
                            items.add(map);
                        }
                    } else {
                        ToastUtil.show(basicClassBean.getMsg());
                    }
                }
                // Called for every parsed response, including non-"0000" codes, so the adapter
                // always redraws from items.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
