/*
 * Fetches the template-one invitation images and shows them in a three-column grid with
 * pull-to-refresh. initView sets up the grid and its adapter over itemList. It also adds a scroll
 * listener that pauses Glide image loading while the list moves, and a refresh listener that runs
 * lazyLoad again. lazyLoad posts to the template endpoint. On success it turns each parsed item
 * into a map of preview URL, full URL and color, writes the maps into itemList and tells the
 * adapter to redraw. Every response ends the refresh animation with a success or failure flag.
 */
package com.nj.syz.youcard.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.InvitePicAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.InviteItemBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteTemplateOneFragment2 extends LazyLoadFragment {

    private EmptyRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AutoLinearLayout emptyView;
    private InvitePicAdapter adapter;
    /**
     * Rows passed to the adapter, each a map with the keys sltUrl, imgUrl and color. A successful
     * load refills this same list object rather than replacing it.
     */
    private List<Map<String, String>> itemList = new ArrayList<>();

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.fragment_invite_rv);
        refreshLayout = view.findViewById(R.id.invite_swipe_refresh);
        emptyView = view.findViewById(R.id.invite_empty_view);
        recyclerView.setEmptyView(emptyView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InvitePicAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Any state other than idle, such as dragging or settling, pauses image requests.
                // Only SCROLL_STATE_IDLE resumes them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动时恢复图片加载,滑动时暂停
                    Glide.with(InviteTemplateOneFragment2.this.getActivity()).resumeRequests();
                } else {
                    Glide.with(InviteTemplateOneFragment2.this.getActivity()).pauseRequests();
                }
            }
        });
        // A pull gesture just repeats lazyLoad. The indicator is closed later by the response
        // handlers.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                lazyLoad();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_partner;
    }

    @Override
    protected void lazyLoad() {
        // The youcard.template1 system property can override the endpoint. No parameter map is
        // sent (null).
        VolleyUtil.postUrl(getActivity(), System.getProperty("youcard.template1", "http://api.example/index.php?s=/Home/templateapi/index/s/1"), "http://api.example/index.php?s=/Home/templateapi/index/s/", null, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A failed request only stops the refresh indicator, and itemList keeps its old
                // rows.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String response) {
                // The regex matches one literal backslash, so every backslash is removed before
                // parsing. For example, a\/b becomes a/b.
                String jsonstr = response.replaceAll("\\\\", "");
                InviteItemBean inviteItemBean = new Gson().fromJson(jsonstr, InviteItemBean.class);
                String urlqz = inviteItemBean.getUrlqz();
                List<InviteItemBean.DataBean> itemList2 = inviteItemBean.getData();
                if (itemList2 != null) {
                    // The list is cleared only once a data list has arrived. A reply without one
                    // keeps the previous items on screen.
                    if (itemList.size() > 0) {
                        itemList.clear();
                    }
                    for (int i = 0; i < itemList2.size(); i++) {
                        Map<String, String> map = new HashMap();
                        String img = itemList2.get(i).getImg();
                        String sltimg = itemList2.get(i).getSltimg();
                        String color = itemList2.get(i).getColor();
                        // Each URL is the shared prefix followed by the item's path. A prefix P
                        // and an sltimg of x.jpg give Px.jpg.
                        map.put("sltUrl", urlqz + sltimg);
                        map.put("imgUrl", urlqz + img);
                        map.put("color", color);

                        itemList.add(map);
                    }
                    // Success is reported even when the data list is empty. In that case the grid
                    // ends up with no rows.
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                // This runs in both branches, so after any parsed reply the grid is redrawn from
                // itemList.
                adapter.notifyDataSetChanged();
            }
        });

    }
}
