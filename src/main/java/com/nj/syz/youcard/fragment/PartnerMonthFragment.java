/*
 * Shows one agent's figures for a chosen month: new agents, new merchants, own amount and team
 * amount, with one tab per month of the current year. initView reads agentId from the arguments
 * and builds the current month as a YYYY-MM string. It then requests that month's figures, builds
 * twelve month tabs, scrolls to the current one and starts listening for tab selection. Each
 * selection passes the tab's label to loadPartnerDetail, which sends a signed query and writes the
 * four figures into the views. lazyLoad is empty, so all loading starts from initView.
 */
package com.nj.syz.youcard.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.PartnerListDetailBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerMonthFragment extends LazyLoadFragment {
    private SuperTextView agentCountView, merchantCountView, selfAmountView, teamAmountView;
    private TabLayout monthTabLayout;
    private TabLayout.Tab monthTab;
    /**
     * Tab labels filled by loadMonthTabs. The method only appends, so calling it twice would
     * duplicate every label.
     */
    private List<String> months = new ArrayList<>();
    private String currentMonth, agentId;

    @Override
    protected int getLayoutId() {
        return R.layout.item_month;
    }

    @Override
    protected void lazyLoad() {

    }

    public void loadPartnerDetail(String time) {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        map.put("types", "month");
        map.put("agentId", agentId);
        map.put("time", time);
        // Signs all five entries already in the map; sign goes in last so it is not part of its
        // own input.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map, false, false)));

        // The request path is also used as the tag.
        VolleyUtil.getWithParams(getActivity(), "sys/user/queryAgentInfo", "sys/user/queryAgentInfo", map, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                PartnerListDetailBean bean = new Gson().fromJson(response, PartnerListDetailBean.class);
                if ("0000".equals(bean.getCode())) {
                    // Counts get a unit suffix. Amounts are turned into text through
                    // Double.toString and then BigDecimal, so 12.5 shows as 12.5.
                    int agentCount = bean.getAddAgentCount();
                    int merchantCount = bean.getAddMerchantCount();
                    double selfAmount = bean.getAddSelfAmount();
                    double teamAmount = bean.getAddTeamAmount();
                    //设置显示
                    agentCountView.b(agentCount + "人");
                    merchantCountView.b(merchantCount + "户");
                    selfAmountView.b("" + new BigDecimal(Double.toString(selfAmount)).toString());
                    teamAmountView.b("" + new BigDecimal(Double.toString(teamAmount)).toString());
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // getArguments() must be non-null and carry agentId from whoever creates this fragment.
        agentId = getArguments().getString("agentId");
        // Displays the month value plus one, zero-padded below 9. A value of 4 gives YYYY-05 and
        // 10 gives YYYY-11, matching the tab labels.
        if (DateUtil.getCurrentMonth() < 9) {
            currentMonth = DateUtil.getCurrentYear() + "-0" + (DateUtil.getCurrentMonth() + 1);
        } else {
            currentMonth = DateUtil.getCurrentYear() + "-" + (DateUtil.getCurrentMonth() + 1);
        }
        // The request goes out before the four views below are looked up, so the handler relies on
        // the reply arriving after initView has returned.
        loadPartnerDetail(currentMonth);
        monthTabLayout = view.findViewById(R.id.partner_detail_tablayout2);
        agentCountView = view.findViewById(R.id.stv_pld_tv1);
        merchantCountView = view.findViewById(R.id.stv_pld_tv2);
        selfAmountView = view.findViewById(R.id.stv_pld_tv3);
        teamAmountView = view.findViewById(R.id.stv_pld_tv4);

        // Tabs are added and the current month is selected before the listener below is attached,
        // so that selection does not start a second load.
        loadMonthTabs();

        monthTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab label is already in YYYY-MM form and is sent unchanged as the time
                // parameter.
                loadPartnerDetail(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadMonthTabs() {
        // Labels run from YYYY-01 to YYYY-12 for the current year only. Months 1 to 9 get a
        // leading zero, the same format as currentMonth.
        for (int i = 0; i < 12; i++) {
            if (i < 9) {
                months.add(DateUtil.getCurrentYear() + "-" + 0 + (i + 1));
            } else {
                months.add(DateUtil.getCurrentYear() + "-" + (i + 1));
            }
        }
        for (int i = 0; i < months.size(); i++) {
            monthTab = monthTabLayout.newTab();
            monthTab.setText(months.get(i));
            monthTabLayout.addTab(monthTab);
            if (currentMonth.equals(monthTab.getText())) {
                scrollToTab(i);
            }
        }
    }

    private void scrollToTab(int tabIndex) {
        // Guards against an index with no tab before selecting it.
        if (monthTabLayout.getTabAt(tabIndex) != null) {
            monthTabLayout.getTabAt(tabIndex).select();
        }
        // Turns the dp estimate from monthsWidth into pixels using screen density. For tab 4 at
        // density 2: 4 labels × 7 characters × 8 = 224, then 448 px.
        final int scrollX = (int) (monthsWidth(tabIndex) * getActivity().getResources().getDisplayMetrics().density);
        // Posted so the scroll runs after the newly added tabs have been laid out.
        monthTabLayout.post(new Runnable() {
            @Override
            public void run() {
                monthTabLayout.smoothScrollTo(scrollX, 0);
            }
        });
    }

    /**
     * Estimates the width of the tabs before tabIndex at 8 per label character. With
     * seven-character labels, each tab counts as 56.
     */
    private int monthsWidth(int tabIndex) {
        String text = "";
        for (int i = 0; i < tabIndex; i++) {
            text += months.get(i);
        }
        return text.length() * 8;
    }

}
