/*
 * Shows a history detail screen with two pie charts and a grouped bar chart, filled with fixed or
 * random sample values and not with loaded data. onCreate sets the layout and then calls initData,
 * which looks up the views, wires the back and detail clicks, and builds each chart; initViews is
 * empty. Both pie charts go through one setup routine that hands its entries to setPieData, and
 * the bar chart is handed to BarChartHelper. A tap on the detail row opens
 * HistoryParticularActivity, and the back image closes this screen.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.BarChartHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private SuperTextView particularView;
    private BarChart barChart;
    private PieChart leftPieChart;
    private PieChart rightPieChart;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initData finds every view with
        // findViewById and would get null without it.
        setContentView(R.layout.activity_history_detail);
        initData();
        initViews();
    }

    /**
     * Applies one shared look to a pie chart and fills it with four sample slices. Percent values
     * are on and the sample values add up to 100, so each slice's percentage equals its raw value:
     * 40f shows as 40%.
     */
    private void setupPieChart(PieChart pieChart) {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.b(5, 5, 0, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setEntryLabelTextSize(10f);
        pieChart.setDrawSliceText(false);
        pieChart.a(1000);
        ArrayList<PieEntry> yValues = new ArrayList<>();
        yValues.add(new PieEntry(40f, "测试1"));
        yValues.add(new PieEntry(20f, "测试2"));
        yValues.add(new PieEntry(30f, "测试3"));
        yValues.add(new PieEntry(10f, "测试4"));
        setPieData(yValues, pieChart);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setEntryLabelColor(Color.WHITE);
    }

    /**
     * Wraps the entries in one data set, gives it four resource colours (one per sample slice),
     * formats values as percentages and attaches the data to the chart; invalidate then redraws
     * the chart with it.
     */
    private void setPieData(ArrayList<PieEntry> yValues, PieChart pieChart) {
        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.c(0f);
        dataSet.d(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.color_piechart1));
        colors.add(getResources().getColor(R.color.color_piechart2));
        colors.add(getResources().getColor(R.color.color_piechart3));
        colors.add(getResources().getColor(R.color.color_piechart4));
        dataSet.a(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.b(8f);
        data.b(Color.WHITE);
        pieChart.setData(data);
        pieChart.a(null);
        pieChart.invalidate();
    }

    /**
     * Builds the bar chart: fifteen date labels and two series of random
     * values for them.
     */
    private void setupBarChart() {
        // The fifteen labels are the x-axis categories, and their count sets how many values each
        // series gets below.
        BarChartHelper barChartHelper = new BarChartHelper(barChart); ArrayList<String> xValues = new ArrayList<>();
        xValues.add("7/10");
        xValues.add("7/11");
        xValues.add("7/12");
        xValues.add("7/13");
        xValues.add("7/14");
        xValues.add("7/15");
        xValues.add("7/16");
        xValues.add("7/17");
        xValues.add("7/18");
        xValues.add("7/19");
        xValues.add("7/20");
        xValues.add("7/21");
        xValues.add("7/22");
        xValues.add("7/23");
        xValues.add("7/24");
        List<List<Float>> groupValues = new ArrayList<>();
        // One inner list per series; the count of 2 must match the two colours and two names
        // passed to setMultiBarData.
        for (int i = 0; i < 2; i++) {
            List<Float> itemValues = new ArrayList<>();
            for (int j = 0; j < xValues.size(); j++) {
                // Each value is Math.random() * 8 + 2, so it lies in [2, 10); a random draw of 0.5
                // gives 0.5 * 8 + 2 = 6.
                itemValues.add((float) (Math.random() * 8) + 2);
            }
            groupValues.add(itemValues);
        }
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#E36856"));
        colors.add(Color.parseColor("#6BB880"));
        List<String> names = new ArrayList<>();
        names.add("自营激活");
        names.add("团队激活");
        barChartHelper.setMultiBarData(xValues, groupValues, names, true);
    }

    @Override
    protected void initData() {
        // Every lookup needs the layout set in onCreate, and the chart fields must be assigned
        // before the setup calls at the end of this method use them.
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        barChart = (BarChart) findViewById(R.id.bar_chart);
        leftPieChart = (PieChart) findViewById(R.id.histroy_left_piechart);
        rightPieChart = (PieChart) findViewById(R.id.histroy_right_piechart);
        particularView = (SuperTextView) findViewById(R.id.stv_history_particular);
        backImage.setOnClickListener(this);
        titleText.setText("历史达标详情");
        particularView.setOnClickListener(this);
        // Both pie charts get the same sample slices and styling.
        setupPieChart(leftPieChart);
        setupPieChart(rightPieChart);
        setupBarChart();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image and the detail row use this activity as their listener, so no other
        // id reaches this switch.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.stv_history_particular:
                // Opens the per-row breakdown screen; this screen is not finished and stays on the
                // back stack.
                startActivity(new Intent(this, HistoryParticularActivity.class));
                break;
        }
    }

}
