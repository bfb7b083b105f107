/*
 * Shows this month's transaction shares per terminal as two pie charts (self and team) and weekly
 * self-versus-team amounts for the previous two months as two bar charts. onCreate calls initData
 * first, which binds the views, writes the month labels, styles the pies and creates the bar
 * helpers, and then initViews, which starts the signed GET. The response callback fills the entry
 * lists and float series held in fields and then draws all four charts. That order matters because
 * the callback uses the charts and helpers that initData sets up.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.DataAnalysisBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.BarChartHelper;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAnalysisActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backIcon;
    private TextView titleView;
    private PieChart leftPieChart, rightPieChart;
    private BarChart barChart1, barChart2;
    private BarChartHelper leftBarHelper, rightBarHelper;
    private ArrayList<String> weekLabels;
    private List<String> barLegentLabels;
    /**
     * Each pair of lists holds parallel series. Self and team values are appended together for
     * each weekly record, so index i in both lists belongs to the same week.
     */
    private List<Float> selfAmountsLast = new ArrayList<>(), teamAmountsLast = new ArrayList<>();
    private List<Float> selfAmountsLastTwo = new ArrayList<>(), teamAmountsLastTwo = new ArrayList<>();
    /**
     * Entries append on each response and are not cleared in this class. requestChartData is
     * called from initViews, which runs once in onCreate.
     */
    ArrayList<PieEntry> selfPieEntries = new ArrayList<>();
    ArrayList<PieEntry> teamPieEntries = new ArrayList<>();
    /**
     * Filled with a single 100-valued "no data" slice in the response callback, and drawn in place
     * of a pie whose total is zero.
     */
    ArrayList<PieEntry> emptyPieEntries = new ArrayList<>();
    ArrayList<PieEntry> pieEntries = new ArrayList<>();
    private TextView titleText, leftPieDesc, rightPieDesc, barTopText, barBottomText;
    /**
     * These are int running sums that only decide whether to show the placeholder. Every step
     * truncates the partial sum. For example, two amounts of 0.6 give (int)(0+0.6)=0 and then
     * (int)(0+0.6)=0 again, so the pie is replaced by the placeholder.
     */
    private int selfTotal = 0, teamTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis);
        initData();
        initViews();
    }

    /**
     * Applies the same look to both pies: values as percentages, no description, no centre hole or
     * centre text, rotation and highlighting by touch, slice text hidden and the legend enabled.
     */
    private void stylePieChart(PieChart pieChart) {
        // Works together with the PercentFormatter set in setPieData, so each slice shows its
        // share of the data set's total. The lone placeholder slice of 100 shows as 100%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.b(5, 5, 0, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(false);

        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setEntryLabelTextSize(10);
        // Slice text is off, so terminal names appear only through the legend configured below.
        pieChart.setDrawSliceText(false);
        pieChart.a(1000);

        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        l.b(0f);
        l.a(Legend.d.VERTICAL);
        l.a(Legend.f.CENTER);
        l.a(Legend.c.RIGHT);
        pieChart.setEntryLabelColor(Color.WHITE);
    }

    /**
     * Rebuilds the pie's data from the given entries with an empty label, four colours from
     * resources and a white value colour, then redraws the chart.
     */
    private void setPieData(ArrayList<PieEntry> entries, PieChart pieChart) {

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.c(1f);
        dataSet.d(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.color_piechart1));
        colors.add(getResources().getColor(R.color.color_piechart2));
        colors.add(getResources().getColor(R.color.color_piechart3));
        colors.add(getResources().getColor(R.color.color_piechart4));

        dataSet.a(colors);

        PieData data = new PieData(dataSet);
        // Only meaningful with setUsePercentValues(true) from stylePieChart, which must have run
        // on the same chart first.
        data.setValueFormatter(new PercentFormatter());
        data.b(0f);
        data.b(Color.WHITE);
        pieChart.setData(data);

        pieChart.a(null);
        // The data is set after layout, so invalidate is needed for the chart to redraw with it.
        pieChart.invalidate();
    }

    /**
     * Must run before the response arrives, because onSuccess calls setBarData on both helpers.
     */
    private void initCharts() {
        leftBarHelper = new BarChartHelper(barChart1);
        rightBarHelper = new BarChartHelper(barChart2);
        // Four fixed week categories are shared by both bar charts, whatever number of points the
        // server returns.
        weekLabels = new ArrayList<>();
        weekLabels.add("第一周");
        weekLabels.add("第二周");
        weekLabels.add("第三周");
        weekLabels.add("第四周");

        // Two empty labels, one for each of the two series passed together to setBarData.
        barLegentLabels = new ArrayList<>();
        barLegentLabels.add("");
        barLegentLabels.add("");

    }

    @Override
    protected void initData() {
        backIcon = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);

        barChart1 = (BarChart) findViewById(R.id.bar_chart);
        barChart2 = (BarChart) findViewById(R.id.bar_chart_2);
        leftPieChart = (PieChart) findViewById(R.id.histroy_left_piechart);
        rightPieChart = (PieChart) findViewById(R.id.histroy_right_piechart);
        titleText = (TextView) findViewById(R.id.data_analysis_tv_title);
        leftPieDesc = (TextView) findViewById(R.id.data_analysis_tv_left_pie_des);
        rightPieDesc = (TextView) findViewById(R.id.data_analysis_tv_right_pie_des);
        barTopText = (TextView) findViewById(R.id.data_analysis_tv_bar_top);
        barBottomText = (TextView) findViewById(R.id.data_analysis_tv_bar_bottom);

        backIcon.setOnClickListener(this);
        titleView.setText("数据分析");

        // The month is shown as getCurrentMonth() + 1, so getCurrentMonth appears to be zero-based. The
        // previous-month labels use getMonthOffset without adding one.
        titleText.setText(DateUtil.getCurrentYear() + "-" + (DateUtil.getCurrentMonth() + 1) + "月数据正在统计中...");
        leftPieDesc.setText(DateUtil.getCurrentMonth() + 1 + "月份自营交易占比");
        rightPieDesc.setText(DateUtil.getCurrentMonth() + 1 + "月份团队交易占比");
        // The two bar captions name the months one and two before the current one, matching the
        // LastTran and LastTwo data sets requested below.
        barTopText.setText(DateUtil.getMonthOffset(-1) + "月份交易走势图");
        barBottomText.setText(DateUtil.getMonthOffset(-2) + "月份交易走势图");
        stylePieChart(leftPieChart);
        stylePieChart(rightPieChart);
        // Pie styling and bar helpers are set up here, before initViews starts the request that
        // fills them.
        initCharts();
    }

    @Override
    protected void initViews() {

        // Runs after initData in onCreate, so every view and helper the callback touches already
        // exists.
        requestChartData();

    }

    /**
     * 请求交易图表数据
     */
    public void requestChartData() {
        Map<String,String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this,"token"));
        // The sign is computed over the sorted request_time and token pairs and is put last, so it
        // is not part of its own input.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.getWithParams(this, "transaction/user/queryTranChartMap","transaction/user/queryTranChartMap", params,
                new JsonResponseCallback(this,JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        DataAnalysisBean bean = new Gson().fromJson(result, DataAnalysisBean.class);
                        // "0000" marks success. On any other code a toast shows the server
                        // message, and the drawing below still runs with whatever the lists hold.
                        if ("0000".equals(bean.getCode())) {
                            // 饼图数据
                            List<DataAnalysisBean.ThisTranSelfBean> thisTranSelftList = bean.getThisTranSelf();
                            List<DataAnalysisBean.ThisTranTeamBean> thisTranTeamList = bean.getThisTranTeam();
                            // 柱状图数据
                            List<DataAnalysisBean.LastTranColumnarBean> lastTranColumnarList = bean.getLastTranColumnar();
                            List<DataAnalysisBean.LastTwoTranColumnarBean> lastTwoTranColumnarList = bean.getLastTwoTranColumnar();
                            // Each terminal becomes one slice valued by its transaction amount,
                            // narrowed from double to float, and labelled with the terminal name.
                            if (thisTranSelftList != null && thisTranSelftList.size() > 0) {
                                for (int i = 0; i < thisTranSelftList.size(); i++) {
                                    String termName = thisTranSelftList.get(i).getTerminalName();
                                    double amount = thisTranSelftList.get(i).getAmountTran();
                                    selfTotal = (int)(selfTotal + amount);
                                    selfPieEntries.add(new PieEntry((float)amount, termName));
                                }
                            }
                            if (thisTranTeamList != null && thisTranTeamList.size() > 0) {
                                for (int i = 0; i < thisTranTeamList.size(); i++) {
                                    String termName = thisTranTeamList.get(i).getTerminalName();
                                    double amount = thisTranTeamList.get(i).getAmountTran();
                                    teamTotal = (int)(teamTotal + amount);
                                    teamPieEntries.add(new PieEntry((float)amount, termName));
                                }
                            }


                            // Each columnar bean's LastTran list is flattened in order into the
                            // two "last" series, so several beans concatenate into one longer
                            // series.
                            if (lastTranColumnarList != null && lastTranColumnarList.size() > 0) {
                                for (int i = 0; i < lastTranColumnarList.size(); i++) {
                                    List<DataAnalysisBean.LastTranColumnarBean.LastTranBean> lastTranList = lastTranColumnarList.get(i).getLastTran();
                                    if (lastTranList != null && lastTranList.size() > 0) {
                                        for (int j = 0; j < lastTranList.size(); j++) {
                                            double selfAmount = lastTranList.get(j).getSelfAmount();
                                            double teamAmount = lastTranList.get(j).getTeamAmount();
                                            selfAmountsLast.add((float)selfAmount);
                                            teamAmountsLast.add((float)teamAmount);
                                        }
                                    }
                                }
                            }
                            // The same flattening as above, applied to the LastTwo lists, fills
                            // the series for the month before last.
                            if (lastTwoTranColumnarList != null && lastTwoTranColumnarList.size() > 0) {
                                for (int i = 0; i < lastTwoTranColumnarList.size(); i++) {
                                    List<DataAnalysisBean.LastTwoTranColumnarBean.LastTwoBean> lastTwoList = lastTwoTranColumnarList.get(i).getLastTwo();
                                    if (lastTwoList != null && lastTwoList.size() > 0) {
                                        for (int j = 0; j < lastTwoList.size(); j++) {
                                            double selfAmount = lastTwoList.get(j).getSelfAmount();
                                            double teamAmount = lastTwoList.get(j).getTeamAmount();
                                            selfAmountsLastTwo.add((float)selfAmount);
                                            teamAmountsLastTwo.add((float)teamAmount);
                                        }
                                    }
                                }
                            }

                        } else {
                            ToastUtil.show(bean.getMsg());
                        }

                        // The placeholder is added on every response, so a repeated call would
                        // hold more than one 100-valued slice.
                        emptyPieEntries.add(new PieEntry(100f, "暂无数据"));
                        // A zero total (see the truncation on selfTotal) selects the placeholder;
                        // otherwise the per-terminal slices are drawn.
                        if (selfTotal == 0) {
                            setPieData(emptyPieEntries, leftPieChart);
                        } else {
                            setPieData(selfPieEntries, leftPieChart);
                        }

                        if (teamTotal == 0) {
                            setPieData(emptyPieEntries, rightPieChart);
                        } else {
                            setPieData(teamPieEntries, rightPieChart);
                        }


                        // leftBarHelper gets the LastTran series and rightBarHelper the LastTwo
                        // series, each with self as the first and team as the second list.
                        leftBarHelper.setBarData(weekLabels, selfAmountsLast, teamAmountsLast, barLegentLabels, false);
                        rightBarHelper.setBarData(weekLabels, selfAmountsLastTwo, teamAmountsLastTwo, barLegentLabels, false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and a tap on it closes the screen.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
