/*
 * Loads invitation templates from a template web service and shows their thumbnails in a
 * three-column grid that has an empty view. lazyLoad posts to the address in the system property
 * youcard.template3, or to the built-in default address if that property is not set. The
 * pull-to-refresh listener calls lazyLoad again, so the first load and a refresh take the same
 * path. Each returned item becomes a map holding a thumbnail URL, a full image URL and a color in
 * templates, the list the adapter was built with. Glide requests are paused while the grid
 * scrolls.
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

/**
 * 第一个模板
 */
public class InviteTemplateOneFragment extends LazyLoadFragment {

    private EmptyRecyclerView templateList;
    private AutoLinearLayout emptyView;
    private InvitePicAdapter templateAdapter;// 模板列表适配器
    private SmartRefreshLayout refreshLayout;
    private List<Map<String, String>> templates = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_partner;
    }

    @Override
    protected void lazyLoad() {
        // A system property can override the template address; without it the built-in default is
        // used.
        String url1 = System.getProperty("youcard.template3", "http://templates.example/index.php?s=/Home/templateapi/index/s/3");
        String url2 = "http://templates.example/index.php?s=/Home/templateapi/index/s/";
        VolleyUtil.postUrl(getActivity(), url1, url2, null, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String jsonObjectString) {
                // Every backslash is stripped before parsing; for example, img\/a.png in the raw
                // text becomes img/a.png.
                jsonObjectString = jsonObjectString.replaceAll("\\\\", "");
                Gson gson = new Gson();
                InviteItemBean inviteItemBean = gson.fromJson(jsonObjectString, InviteItemBean.class);
                // urlqz is the prefix joined to each relative image path, so a prefix P and a
                // sltimg value of a.png give the thumbnail URL P + a.png.
                String urlqz = inviteItemBean.getUrlqz();
                List<InviteItemBean.DataBean> data = inviteItemBean.getData();
                // A reply without data keeps the current templates and ends the refresh as failed.
                // A non-null list, even an empty one, replaces them.
                if (data != null) {
                    if (templates.size() > 0) {
                        templates.clear();
                    }
                    for (int i = 0; i < data.size(); i++) {
                        Map<String, String> templateData = new HashMap<>();
                        String img = data.get(i).getImg();
                        String sltimg = data.get(i).getSltimg();
                        String color = data.get(i).getColor();
                        templateData.put("sltUrl", urlqz + sltimg);
                        templateData.put("imgUrl", urlqz + img);
                        templateData.put("color", color);
                        templates.add(templateData);
                    }
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                templateAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView(View mView) {
        templateList = (EmptyRecyclerView) mView.findViewById(R.id.fragment_invite_rv);
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.invite_swipe_refresh);
        emptyView = mView.findViewById(R.id.invite_empty_view);
        templateList.setEmptyView(emptyView);
        // Three templates per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        templateList.setLayoutManager(layoutManager);
        templateAdapter = new InvitePicAdapter(getActivity(), templates);
        templateList.setAdapter(templateAdapter);
        templateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Thumbnails load only while the grid is idle; any drag or fling pauses Glide
                // requests until scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                // A refresh reruns the first-load request, which replaces the templates on
                // success.
                lazyLoad();
            }
        });
    }
}
