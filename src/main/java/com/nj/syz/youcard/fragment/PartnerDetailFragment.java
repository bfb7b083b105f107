/*
 * Shows one agent's figures for a chosen day of the current month: new agents, new merchants, and
 * self and team amounts. initView reads agentId from the arguments and sets selectedDate to
 * today's month-day text. It then builds a tab for each day of the month, selects and scrolls to
 * today's tab, and loads today's figures. After that, each tab selection reloads the figures for
 * that day. loadAgentInfo sends a signed GET with types=day and a time made of the current year
 * and the tab text, then passes the four values from a 0000 reply to the SuperTextView fields.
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

public class PartnerDetailFragment extends LazyLoadFragment {
    private TabLayout dayTabLayout;
    private TabLayout.Tab dayTab;
    /**
     * Month-day labels, one per day of the current month, in tab order; tabWidthBefore measures
     * its offsets from them.
     */
    private List<String> dayLabels = new ArrayList<>();
    private String agentId;
    private SuperTextView agentCountView, merchantCountView, teamAmountView, selfAmountView;
    /**
     * Today's month-day text. It must be set before dayTabData runs, because every tab is compared
     * against it.
     */
    private String selectedDate;

    // 动态获取月份下面的天数
    private void dayTabData() {
        // Builds one label per day up to getMaxDayOfMonth and pads month and day to two digits.
        // For example, if getCurrentMonth returns 2 and m is 4, the label is 03-05; if it returns
        // 10 and m is 20, the label is 11-21.
        for (int m = 0; m < DateUtil.getMaxDayOfMonth(); m++) {
            if (DateUtil.getCurrentMonth() < 9) {
                if (m < 9) {// 小于9的
                    dayLabels.add("0" + (DateUtil.getCurrentMonth() + 1) + "-0" + (m + 1));
                } else {
                    dayLabels.add("0" + (DateUtil.getCurrentMonth() + 1) + "-" + (m + 1));
                }
            } else {
                if (m < 9) {// 小于9的
                    dayLabels.add((DateUtil.getCurrentMonth() + 1) + "-0" + (m + 1));
                } else {
                    dayLabels.add((DateUtil.getCurrentMonth() + 1) + "-" + (m + 1));
                }
            }
        }
        for (int i = 0; i < dayLabels.size(); i++) {
            dayTab = dayTabLayout.newTab();
            dayTab.setText(dayLabels.get(i));
            dayTabLayout.addTab(dayTab);
            // The tab whose text equals selectedDate is selected and scrolled to as soon as it is
            // added.
            if (selectedDate.equals(dayTab.getText())) {
                scrollToTab(i);
            }
        }
    }

    // TabLayout中的Tab滚动到指定位置
    private void scrollToTab(final int currentPosition) {
        // 设置当前的滚动的Tab选中
        if (dayTabLayout.getTabAt(currentPosition) != null) {
            dayTabLayout.getTabAt(currentPosition).select();
        }
        // 当前选中的tab偏移量
        final int px = (int) (tabWidthBefore(currentPosition) * getActivity().getResources()
                .getDisplayMetrics().density);
        // The scroll is posted rather than run at once, so it happens on a later pass of the UI
        // thread, after the tab-building call has returned.
        dayTabLayout.post(new Runnable() {
            @Override
            public void run() {
                dayTabLayout.smoothScrollTo(px, 0);
            }
        });
    }

    // 当前tab以前的宽度
    private int tabWidthBefore(int currentPosition) {
        // Estimates the offset as 13 per character across all labels before the tab. At position 3
        // with three five-character labels, that is 15 × 13 = 195, which becomes 390 px at density
        // 2.
        String str = "";
        for (int i = 0; i < currentPosition; i++) {
            str += dayLabels.get(i);
        }
        return str.length() * 13;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_day;
    }

    @Override
    protected void lazyLoad() {

    }

    public void loadAgentInfo(String time) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        params.put("types", "day");
        params.put("agentId", agentId);
        params.put("time", time);
        // The sign string is built from every parameter except sign, which is put in afterwards.
        String sign = SignUtil.buildSortedQuery(params, false, false);
        String signStr = SignUtil.encryptAndEncode(sign);
        params.put("sign", signStr);
        String url = "sys/user/queryAgentInfo";
        VolleyUtil.getWithParams(getActivity(), url, url, params, new JsonResponseCallback(getActivity
                (), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String jsonObjectString) {
                Gson gson = new Gson();
                PartnerListDetailBean partnerListDetailBean = gson.fromJson
                        (jsonObjectString, PartnerListDetailBean.class);
                String code = partnerListDetailBean.getCode();
                // Only the code 0000 updates the fields; any other code shows the server message
                // and leaves the old values in place.
                if ("0000".equals(code)) {
                    int addAgentCount = partnerListDetailBean.getAddAgentCount();
                    int addMerchantCount = partnerListDetailBean.getAddMerchantCount();
                    double addSelfAmount = partnerListDetailBean.getAddSelfAmount();
                    double addTeamAmount = partnerListDetailBean.getAddTeamAmount();
                    agentCountView.b(addAgentCount + "人");
                    merchantCountView.b(addMerchantCount + "户");
                    // Each amount goes through Double.toString into BigDecimal and back to text,
                    // so 12.5 gives 12.5 and 3.0 gives 3.0. Unlike the two counts, the amounts get
                    // no unit character.
                    selfAmountView.b("" + new BigDecimal(Double.toString(addSelfAmount)).toString());
                    teamAmountView.b("" + new BigDecimal(Double.toString(addTeamAmount)).toString());
                } else {
                    ToastUtil.show(partnerListDetailBean.getMsg());
                }
            }
        });
    }

    @Override
    public void initView(View mView) {// Fragment传值
        // agentId comes from the fragment arguments and is sent with every loadAgentInfo call.
        agentId = getArguments().getString("agentId");
        selectedDate = DateUtil.formatMonthDay(System.currentTimeMillis());
        dayTabLayout = (TabLayout) mView.findViewById(R.id.partner_detail_tablayout1);
        agentCountView = (SuperTextView) mView.findViewById(R.id.stv_pld_tv1);
        merchantCountView = (SuperTextView) mView.findViewById(R.id.stv_pld_tv2);
        selfAmountView = (SuperTextView) mView.findViewById(R.id.stv_pld_tv3);
        teamAmountView = (SuperTextView) mView.findViewById(R.id.stv_pld_tv4);
        dayTabData();
        // Today's figures are loaded directly, because the tab selected in dayTabData was chosen
        // before the listener below was attached.
        loadAgentInfo(DateUtil.getCurrentYear() + "-" + selectedDate);
        dayTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The time sent is the current year, a dash and the tab text, for example the year
                // followed by -03-05.
                loadAgentInfo(DateUtil.getCurrentYear() + "-" + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
