/*
 * Shows the basic-class list for type "5" in a RecyclerView inside a SmartRefreshLayout. initView
 * binds the views and creates the adapter over the items list. lazyLoad then calls loadClasses,
 * whose signed POST fills that same list from the response. onSuccess uses adapter, so initView
 * must have run before a response can arrive.
 */
package com.nj.syz.youcard.fragment.basicclass;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.BasicClassAdapter;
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

public class BasicClassFiveFragment extends LazyLoadFragment{
    private EmptyRecyclerView recyclerView;
    /**
     * Row data shared with the adapter by reference. The adapter is given this same list, so the
     * field is only added to and never reassigned. Each row is a map from string keys to string
     * values.
     */
    private List<Map<String, String>> items = new ArrayList<>();
    private BasicClassAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_basic_class;
    }

    @Override
    protected void lazyLoad() {
        // The string "5" is sent as the "type" parameter and is included in the signature.
        loadClasses("5");
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.card_class_rv);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.card_class_refresh);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over items itself, so rows added later appear once
        // notifyDataSetChanged is called.
        adapter = new BasicClassAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);

        refreshLayout.h(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshLayout) {
                BasicClassFiveFragment.this.refreshLayout.b(2000);
            }
        });
    }

    /**
     * 获取基础班列表
     * @param type 课程类型
     */
    private void loadClasses(String type){
        // request_time is the current time in milliseconds as a decimal string, and token is read
        // from shared preferences. Together with type, these three entries are what the signature
        // covers.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        params.put("type", type);
        String sign = SignUtil.encryptClean(SignUtil.buildSortedQuery(params,false, false));
        // The sign entry is added only after the signature has been computed, so it is not part of
        // its own input.
        params.put("sign", sign);
        VolleyUtil.postWithParams(getActivity(), "lession/getLessionList", "lession/getLessionList", params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                // The whole response text is parsed into BasicClassBean with a new Gson instance
                // on each call.
                BasicClassBean basicClassBean = new Gson().fromJson(response, BasicClassBean.class);
                if ("0000".equals(basicClassBean.getCode()))
                {
                    List<BasicClassBean.ListBean> list = basicClassBean.getList();
                    // When the code is "0000" but the list is null or empty, the server's msg is
                    // shown as a toast instead.
                    if (list != null && list.size() > 0)
                    {
                        for (int i = 0; i < list.size(); i++)
                        {
                            // Each entry becomes a map with the keys bannerId, title, imgUrl and
                            // jumpUrl. The int bannerId is turned into text by concatenation, so
                            // 37 becomes "37".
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
                    }else {
                        ToastUtil.show(basicClassBean.getMsg());
                    }
                }
                // Runs after every parsed response, whatever its code, so the list is redrawn from
                // items in each case.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
