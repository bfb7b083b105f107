/*
 * Shows the user's accumulated profit: onCreate binds the title, total text and six
 * ProfitProgressBar views, then requests a signed month-by-month profit list. The success callback
 * writes the formatted total and copies each month into ProfitProgressBean objects in profitList.
 * Once at least six are held, renderProfitBars fills the six bars, measuring each amount against
 * the largest one. isRatioBelowThreshold and percentOf turn an amount and that maximum into a
 * two-decimal ratio, so small non-zero months get a fixed bar value of 40 and the rest get their
 * whole percentage.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.ProfitProgressBean;
import com.nj.syz.youcard.bean.TotalProfitBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.ProfitProgressBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 累计收益
 */
public class TotalProfitActivity extends ActivitySupport implements View.OnClickListener {

    private TextView titleText;
    private ImageView backImage;

    private TextView totalMoneyText;
    /**
     * Six bars, filled in order from entries 0 to 5 of the list passed to renderProfitBars.
     */
    private ProfitProgressBar profitBar1;
    private ProfitProgressBar profitBar2;
    private ProfitProgressBar profitBar3;
    private ProfitProgressBar profitBar4;
    private ProfitProgressBar profitBar5;
    private ProfitProgressBar profitBar6;

    private SuperTextView growText;

    /**
     * Largest amount among all entries passed to the latest renderProfitBars call; each bar's
     * ratio is measured against it.
     */
    private double maxAmount;

    /**
     * Filled by the success callback, which only appends to it, so the bars use the first six
     * entries it holds.
     */
    private List<ProfitProgressBean> profitList = new ArrayList<>();

    /**
     * 渲染收益的progress_bar的数据
     */
    private void renderProfitBars(List<ProfitProgressBean> list) {
        // Seeds the maximum with the first entry and scans the whole list, so an entry past index
        // 5 can raise the maximum even though it gets no bar. Example: amounts 100, 250, 0, 50,
        // 80, 20 give maxAmount 250.
        maxAmount = list.get(0).getAmount();
        for (int i = 0; i < list.size(); i++) {
            double temp = list.get(i).getAmount();
            if (maxAmount < temp) {
                maxAmount = temp;
            }
        }
        // Reads indices 0 to 5, so the list must hold at least six entries or get throws
        // IndexOutOfBoundsException; the caller checks size >= 6 before calling.
        double amount1 = list.get(0).getAmount();
        double amount2 = list.get(1).getAmount();
        double amount3 = list.get(2).getAmount();
        double amount4 = list.get(3).getAmount();
        double amount5 = list.get(4).getAmount();
        double amount6 = list.get(5).getAmount();

        // A month of exactly zero gets text "0", bar value 100 and the white / tv_normal_color
        // pair, with no ratio computed.
        if (0.0 == amount1) {
            profitBar1.setData(list.get(0).getMonth(),
                    "0",
                    100,
                    getResources().getColor(R.color.color_white),
                    getResources().getColor(R.color.tv_normal_color));
        } else {
            // Reached only when this amount is non-zero while the maximum is exactly zero, which
            // takes negative amounts; it falls back to the zero-month display.
            if (0.0 == maxAmount) {
                profitBar1.setData(list.get(0).getMonth(),
                        "0",
                        100,
                        getResources().getColor(R.color.color_white),
                        getResources().getColor(R.color.tv_normal_color));
            } else {
                // A ratio under 0.40 after rounding gets the fixed bar value 40 instead of its
                // percentage. Example with maxAmount 250: amount 50 gives 0.20, so the bar gets 40
                // and text "50.0", because concatenating a double uses Double.toString.
                if (isRatioBelowThreshold(amount1, maxAmount)) {
                    profitBar1.setData(list.get(0).getMonth(),
                            amount1 + "",
                            40,
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                } else {
                    // Otherwise the bar value is the truncated percentage. Amount 100 against 250
                    // gives 0.40, which is not below the threshold, so percentOf returns 40; an
                    // amount of 250 returns 100.
                    profitBar1.setData(list.get(0).getMonth(),
                            amount1 + "",
                            percentOf(amount1, maxAmount),
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                }
            }
        }

        // Entry 1, under the same three-way choice as bar 1: zero amount, zero maximum, then ratio
        // below or at least 0.40.
        if (0.0 == amount2) {
            profitBar2.setData(list.get(1).getMonth(),
                    "0",
                    100,
                    getResources().getColor(R.color.color_white),
                    getResources().getColor(R.color.tv_normal_color));
        } else {
            if (0.0 == maxAmount) {
                profitBar2.setData(list.get(1).getMonth(),
                        "0",
                        100,
                        getResources().getColor(R.color.color_white),
                        getResources().getColor(R.color.tv_normal_color));
            } else {
                if (isRatioBelowThreshold(amount2, maxAmount)) {
                    profitBar2.setData(list.get(1).getMonth(),
                            amount2 + "",
                            40,
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                } else {
                    profitBar2.setData(list.get(1).getMonth(),
                            amount2 + "",
                            percentOf(amount2, maxAmount),
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                }
            }
        }

        // Entry 2, same rules as bar 1.
        if (0.0 == amount3) {
            profitBar3.setData(list.get(2).getMonth(),
                    "0",
                    100,
                    getResources().getColor(R.color.color_white),
                    getResources().getColor(R.color.tv_normal_color));
        } else {
            if (0.0 == maxAmount) {
                profitBar3.setData(list.get(2).getMonth(),
                        "0",
                        100,
                        getResources().getColor(R.color.color_white),
                        getResources().getColor(R.color.tv_normal_color));
            } else {
                if (isRatioBelowThreshold(amount3, maxAmount)) {
                    profitBar3.setData(list.get(2).getMonth(),
                            amount3 + "",
                            40,
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                } else {
                    profitBar3.setData(list.get(2).getMonth(),
                            amount3 + "",
                            percentOf(amount3, maxAmount),
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                }
            }
        }

        // Entry 3, same rules as bar 1.
        if (0.0 == amount4) {
            profitBar4.setData(list.get(3).getMonth(),
                    "0",
                    100,
                    getResources().getColor(R.color.color_white),
                    getResources().getColor(R.color.tv_normal_color));
        } else {
            if (0.0 == maxAmount) {
                profitBar4.setData(list.get(3).getMonth(),
                        "0",
                        100,
                        getResources().getColor(R.color.color_white),
                        getResources().getColor(R.color.tv_normal_color));
            } else {
                if (isRatioBelowThreshold(amount4, maxAmount)) {
                    profitBar4.setData(list.get(3).getMonth(),
                            amount4 + "",
                            40,
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                } else {
                    profitBar4.setData(list.get(3).getMonth(),
                            amount4 + "",
                            percentOf(amount4, maxAmount),
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                }
            }
        }

        // Entry 4, same rules as bar 1.
        if (0.0 == amount5) {
            profitBar5.setData(list.get(4).getMonth(),
                    "0",
                    100,
                    getResources().getColor(R.color.color_white),
                    getResources().getColor(R.color.tv_normal_color));
        } else {
            if (0.0 == maxAmount) {
                profitBar5.setData(list.get(4).getMonth(),
                        "0",
                        100,
                        getResources().getColor(R.color.color_white),
                        getResources().getColor(R.color.tv_normal_color));
            } else {
                if (isRatioBelowThreshold(amount5, maxAmount)) {
                    profitBar5.setData(list.get(4).getMonth(),
                            amount5 + "",
                            40,
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                } else {
                    profitBar5.setData(list.get(4).getMonth(),
                            amount5 + "",
                            percentOf(amount5, maxAmount),
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                }
            }
        }

        // Entry 5, the last bar drawn; later list entries only affect maxAmount.
        if (0.0 == amount6) {
            profitBar6.setData(list.get(5).getMonth(),
                    "0",
                    100,
                    getResources().getColor(R.color.color_white),
                    getResources().getColor(R.color.tv_normal_color));
        } else {
            if (0.0 == maxAmount) {
                profitBar6.setData(list.get(5).getMonth(),
                        "0",
                        100,
                        getResources().getColor(R.color.color_white),
                        getResources().getColor(R.color.tv_normal_color));
            } else {
                if (isRatioBelowThreshold(amount6, maxAmount)) {
                    profitBar6.setData(list.get(5).getMonth(),
                            amount6 + "",
                            40,
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                } else {
                    profitBar6.setData(list.get(5).getMonth(),
                            amount6 + "",
                            percentOf(amount6, maxAmount),
                            getResources().getColor(R.color.theme_color),
                            getResources().getColor(R.color.color_white));
                }
            }
        }
    }

    /**
     * 计算比率，是否小于40%
     *
     * @param numerator 分子
     * @param denr      分母
     * @return true  小于 ； false  >=
     */
    public boolean isRatioBelowThreshold(double numerator, double denr) {
        boolean flag = false;
        // A zero denominator returns false, so the caller must treat zero itself; renderProfitBars
        // checks maxAmount before calling.
        if (0.0 == denr) {
            flag = false;
        } else {
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // The numerator is cast to float before dividing, and the result is rounded to two
            // decimals. A ratio of 0.396 becomes 0.40, which is not below the threshold. Uses a
            // period as decimal separator, so parseDouble reads the text in any default locale.
            String mark = df.format((float) numerator / denr);
            // The comparison is against 0.4 after rounding, so 0.394 rounds to 0.39 and counts as
            // below.
            double con = 0.4;
            double ratio = Double.parseDouble(mark);
            if (Double.compare(ratio, con) < 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 求占比
     *
     * @param numerator 分子
     * @param denr      分母
     * @return 百分比：0.20 --> 格式化 --》 0.20 --》 20
     */
    public int percentOf(double numerator, double denr) {
        int temp = 0;
        if (0.0 == denr) {
            // A zero denominator gives 100.
            temp = 100;
        } else {
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // Multiplies by 100 before formatting, so the two decimals are hundredths of a
            // percent; the numerator is narrowed to float first.
            String mark = df.format((float) numerator / denr * 100.0);
            // intValue truncates toward zero: 123.456 against 200 gives 61.728, formatted as
            // "61.73", returned as 61.
            temp = Double.valueOf(mark).intValue();
        }

        return temp;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initData() {
        // Looks up views in activity_total_profit, so onCreate must call setContentView before
        // this.
        backImage = (ImageView) findViewById(R.id.common_img);//返回
        titleText = (TextView) findViewById(R.id.common_tv1);//页标题

        totalMoneyText = (TextView) findViewById(R.id.total_profit_tv_money);//累计收益的总金额
        growText = (SuperTextView) findViewById(R.id.stv_baiyi_grow);//成长值

        profitBar1 = (ProfitProgressBar) findViewById(R.id.profit_pb1);//月份收益1
        profitBar2 = (ProfitProgressBar) findViewById(R.id.profit_pb2);
        profitBar3 = (ProfitProgressBar) findViewById(R.id.profit_pb3);
        profitBar4 = (ProfitProgressBar) findViewById(R.id.profit_pb4);
        profitBar5 = (ProfitProgressBar) findViewById(R.id.profit_pb5);
        profitBar6 = (ProfitProgressBar) findViewById(R.id.profit_pb6);

        titleText.setText("累计收益");
        backImage.setOnClickListener(this);
        // growText gets the listener, but onClick has a case only for the back image.
        growText.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        //获取签名
        Map<String, String> paramsMap = new HashMap<>();
        // Current time in milliseconds as decimal text, signed together with the saved token.
        paramsMap.put("request_time", System.currentTimeMillis() + "");
        paramsMap.put("token", SharedPrefUtil.getString(this, "token"));
        // The sign is computed while the map holds only request_time and token, then added, so the
        // signed text does not include the sign itself.
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(paramsMap, false, false));
        paramsMap.put("sign", sign);

        //获取累计收益
        VolleyUtil.getWithParams(this, "flow/user/queryMonthProfitSumList", "flow/user/queryMonthProfitSumList", paramsMap,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

                    @Override
                    public void onSuccess(String o) {
                        // Parses the raw body with Gson; only code "0000" updates the page, and
                        // any other code leaves it as it is.
                        TotalProfitBean result = new Gson().fromJson(o, TotalProfitBean.class);
                        if ("0000".equals(result.getCode())) {
                            double totalAmount = result.getTotalAmount();
                            List<TotalProfitBean.MonthListBean> monthList = result.getMonthList();

                            // The total is written even when the month list is missing.
                            totalMoneyText.setText(DateUtil.formatMoney(totalAmount));

                            // A null or empty month list leaves the bars untouched.
                            if (null != monthList && monthList.size() > 0) {
                                for (int i = 0; i < monthList.size(); i++) {
                                    ProfitProgressBean profitBean = new ProfitProgressBean();
                                    String month = monthList.get(i).getMonth();
                                    double amount = monthList.get(i).getAmount();

                                    profitBean.setMonth(month);
                                    profitBean.setAmount(amount);
                                    profitList.add(profitBean);
                                }
                                // Bars are drawn only once six entries are held, because
                                // renderProfitBars reads indices 0 to 5; with fewer months the
                                // bars keep their layout state.
                                if (profitList.size() >= 6) {
                                    renderProfitBars(profitList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the back image has a case; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.common_img://返回
                TotalProfitActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData looks up views, and initData runs before
        // initViews so the response callback finds totalMoneyText and the bars already bound.
        setContentView(R.layout.activity_total_profit);

        initData();
        initViews();
    }
}
