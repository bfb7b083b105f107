/*
 * Shows personal and team transaction totals and counts fetched from the server, and switches
 * between two periods. It also fades the toolbar in as the page scrolls and opens other screens
 * from three grid tiles. The text of summaryDescText doubles as the current period: a successful
 * load of type "1" or "2" writes its label, and the refresh icon reads that label to request the
 * other type. lazyLoad and pull-to-refresh always request type "1". The click, scroll and network
 * callbacks all use the views that initView looks up.
 */
package com.nj.syz.youcard.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.InvitePartnerActivity;
import com.nj.syz.youcard.activity.MerchantListActivity;
import com.nj.syz.youcard.activity.PartnerListActivity;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.GetAgentNumBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.TranslucentScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class AllyFragment extends LazyLoadFragment implements View.OnClickListener {

    private TranslucentScrollView scrollView;
    private AutoRelativeLayout toolbar;
    private TextView titleText;
    private SmartRefreshLayout refreshLayout;
    private AutoRelativeLayout gridPartner;
    private AutoRelativeLayout gridMerchant;
    private AutoRelativeLayout gridPartnerList;
    private TextView personalAmountText;
    private TextView personalMerchantCountText;
    private TextView personalAgentCountText;
    private TextView teamAmountText;
    private TextView teamAgentCountText;
    private TextView teamMerchantCountText;
    private ImageView refreshImage;
    private TextView summaryDescText;
    private TextView item1DescText;
    private TextView item2DescText;

    /**
     * The toolbar opacity follows the vertical scroll offset: transparent at the top, fully opaque
     * from 200 pixels down, linear in between.
     */
    private void initScrollListener() {
        scrollView.setOnScrollChangedListener(new TranslucentScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Offsets of 0 or less cover the top position and any overscroll above it.
                if (y <= 0) {
                    toolbar.getBackground().setAlpha(0);
                    titleText.setTextColor(getResources().getColor(R.color.tv_normal_color));
                } else if (y > 0 && y <= 200) {
                    if (toolbar != null) {
                        toolbar.setBackgroundResource(R.drawable.toobar_gradient_bg);
                        // Example: y = 150 gives scale 0.75 and alpha 191.25, which the cast below
                        // truncates to 191. The title turns white because y is above 100.
                        float scale = (float) y / 200;
                        // The title keeps its normal color up to y = 100, which is alpha 127, and
                        // turns white past it.
                        float alpha = (255 * scale);
                        if (y <= 100) {
                            titleText.setTextColor(getResources().getColor(R.color.tv_normal_color));
                        } else {
                            titleText.setTextColor(Color.WHITE);
                        }
                        // Alpha is applied after setBackgroundResource because the resource call
                        // installs the drawable whose alpha is set here.
                        toolbar.getBackground().setAlpha((int) alpha);
                    }
                } else {
                    toolbar.getBackground().setAlpha(255);
                    titleText.setTextColor(Color.WHITE);
                }


            }
        });
    }

    /**
     * Requests the summary for one period type and fills both cards. "1" relabels the cards as
     * yesterday's figures and "2" as this month's. A loading dialog is shown first and dismissed
     * on every path below.
     */
    private void loadAllyData(final String type) {
        DateUtil.showLoading(getContext(), "加载中...");
        Map<String, String> map = new HashMap<>();
        // The timestamp and token are added before signing so that both are covered by the
        // signature.
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(getContext(),"token"));
        map.put("type", type);
        // The sign is computed over the sorted query of the entries already in the map, so it is
        // added last and is not part of its own input.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map, false, false)));
        VolleyUtil.getWithParams(getContext(), "transaction/user/getEdxpand", "transaction/user/getEdxpand", map, new JsonResponseCallback(getContext(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A network failure ends the pull-to-refresh as failed and leaves the previous
                // figures and labels on screen.
                refreshLayout.finishRefresh(false);
                DateUtil.dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                // The response is parsed before the code check. The personal and team sections are
                // read first and only used when the code is "0000".
                GetAgentNumBean getAgentNumBean = new Gson().fromJson(response, GetAgentNumBean.class);
                GetAgentNumBean.PersonalBean personal = getAgentNumBean.getPersonal();
                GetAgentNumBean.TeamBean teamBean = getAgentNumBean.getTeam();
                if ("0000".equals(getAgentNumBean.getCode())) {
                    // A missing section is skipped, so its card keeps whatever values it showed
                    // before.
                    if (personal != null) {
                        double personalAmount = personal.getAmount();
                        int personalAgentCount = personal.getAgentCount();
                        int personalMerchantCount = personal.getMerchantCount();
                        personalAmountText.setText(DateUtil.formatMoney(personalAmount));
                        personalAgentCountText.setText(personalAgentCount + "");
                        personalMerchantCountText.setText(personalMerchantCount + "");
                    }
                    if (teamBean != null) {
                        double teamAmount = teamBean.getAmount();
                        int teamAgentcount = teamBean.getAgentCount();
                        int teamMerchantCount = teamBean.getMerchantCount();
                        teamAmountText.setText(DateUtil.formatMoney(teamAmount));
                        teamAgentCountText.setText(teamAgentcount + "");
                        teamMerchantCountText.setText(teamMerchantCount + "");
                    }

                    // Only "1" and "2" change the labels. Any other type updates the figures but
                    // leaves the period labels, and with them the toggle state, unchanged.
                    if ("1".equals(type)) {
                        item1DescText.setText("昨日自营商户交易总额 (元)");
                        item2DescText.setText("昨日团队商户交易总额 (元)");
                        summaryDescText.setText("昨日数据");
                    } else if ("2".equals(type)) {
                        item1DescText.setText("当月自营商户交易总额 (元)");
                        item2DescText.setText("当月团队商户交易总额 (元)");
                        summaryDescText.setText("当月数据");
                    }
                    DateUtil.dismissLoading();
                } else {
                    ToastUtil.show(getAgentNumBean.getMsg());
                    refreshLayout.finishRefresh(false);
                    DateUtil.dismissLoading();
                }
                // Runs after both branches, so every successful HTTP response ends the refresh
                // animation.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ally_new;
    }

    @Override
    protected void lazyLoad() {
        // The first visible load and every pull-to-refresh request type "1". A refresh while
        // viewing monthly data therefore switches back to yesterday's.
        loadAllyData("1");
    }

    @Override
    public void initView(View view) {
        scrollView = (TranslucentScrollView) view.findViewById(R.id.ally_scrollview);
        toolbar = (AutoRelativeLayout) view.findViewById(R.id.ally_toolbar);
        titleText = (TextView) view.findViewById(R.id.ally_title);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.ally_smart_refresh);
        gridPartner = (AutoRelativeLayout) view.findViewById(R.id.ally_grid1);
        gridMerchant = (AutoRelativeLayout) view.findViewById(R.id.ally_grid2);
        gridPartnerList = (AutoRelativeLayout) view.findViewById(R.id.ally_grid3);
        personalAmountText = (TextView) view.findViewById(R.id.ally_item1_tv_num);
        personalAgentCountText = (TextView) view.findViewById(R.id.ally_item1_tv_left_top);
        personalMerchantCountText = (TextView) view.findViewById(R.id.ally_item1_tv_right_top);
        teamAmountText = (TextView) view.findViewById(R.id.ally_item2_tv_num);
        teamAgentCountText = (TextView) view.findViewById(R.id.ally_item2_tv_left_top);
        teamMerchantCountText = (TextView) view.findViewById(R.id.ally_item2_tv_right_top);
        refreshImage = (ImageView) view.findViewById(R.id.ally_img_refresh);
        summaryDescText = (TextView) view.findViewById(R.id.ally_tv_des);
        item1DescText = (TextView) view.findViewById(R.id.ally_item1_tv_des);
        item2DescText = (TextView) view.findViewById(R.id.ally_item2_tv_des);

        gridPartner.setOnClickListener(this);
        gridMerchant.setOnClickListener(this);
        gridPartnerList.setOnClickListener(this);
        refreshImage.setOnClickListener(this);

        // Called before the refresh listener is registered and before the scroll listener is set
        // up.
        refreshLayout.h();
        // A pull gesture reuses lazyLoad, so it refetches type "1" regardless of the period being
        // shown.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                lazyLoad();
            }
        });
        initScrollListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ally_grid1:
                startActivity(new Intent(getContext(), InvitePartnerActivity.class));
                break;
            case R.id.ally_grid2:
                startActivity(new Intent(getContext(), MerchantListActivity.class));
                break;
            case R.id.ally_grid3:
                startActivity(new Intent(getContext(), PartnerListActivity.class));
                break;
            case R.id.ally_img_refresh:
                // The icon toggles the period by reading the label set by the last successful
                // load: yesterday's text requests "2" and this month's requests "1". If the label
                // holds neither text, no request is made.
                if (summaryDescText.getText().toString().equals("昨日数据")) {
                    loadAllyData("2");
                } else if (summaryDescText.getText().toString().equals("当月数据")) {
                    loadAllyData("1");
                }
                break;
            default:
                break;
        }
    }
}
