/*
 * Wraps one BarChart so it can show two coloured bar series side by side or in groups. The
 * constructor caches the three axes, fills the two-entry colour list and styles the chart once.
 * After that, callers pass x labels and value lists to setBarData or setMultiBarData. Each of
 * these builds one data set per series and chooses bar width and spacing so that every x slot adds
 * up to 1.0. It then attaches the data and animates it. Both data methods reuse the axes and
 * colours set up in the constructor.
 */
package com.nj.syz.youcard.util;

import android.graphics.Color;
import android.graphics.Matrix;

import com.github.mikephil.charting.c.b;
import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class BarChartHelper {
    private BarChart chart;
    private com.github.mikephil.charting.components.i leftAxis;
    private com.github.mikephil.charting.components.i rightAxis;
    private com.github.mikephil.charting.components.h xAxis;
    /**
     * Holds exactly two colours, one per data set; series i takes colors.get(i), so at most two
     * series can be coloured.
     */
    List<Integer> colors = new ArrayList<>();

    public BarChartHelper(BarChart chart) {
        this.chart = chart;

        // The axis fields are filled before setupChart runs because setupChart styles the axes
        // through them.
        leftAxis = this.chart.getAxisLeft();
        rightAxis = this.chart.getAxisRight();
        xAxis = this.chart.getXAxis();

        colors.add(Color.parseColor("#3984D4"));
        colors.add(Color.parseColor("#6BB880"));
        setupChart();
    }

    /**
     * 配置图表
     */
    private void setupChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawBorders(false);

        chart.getDescription().a("");

        chart.getLegend().setEnabled(false);

        // X的坐标轴在底部
        xAxis.a(com.github.mikephil.charting.components.h.a_2.BOTTOM);
        xAxis.b(1f);
        xAxis.a(false);
        xAxis.b(true);

        leftAxis.a(true);
        leftAxis.a(6f, 3f, 0f);
        leftAxis.a(1f);
        leftAxis.c(true);
        leftAxis.a(0xACB3E5FC);
        rightAxis.c(false);
        leftAxis.c(0f);
        rightAxis.c(0f);

        chart.setDoubleTapToZoomEnabled(false);
    }


    /**
     * 设置数据
     */
    public void setBarData(List<String> xLabels, List<Float> yValues1, List<Float> yValues2, List<String> labels, boolean isGroup) {
        // Entries below use their list index as x, so yValues1[i] and yValues2[i] sit under
        // xLabels[i].
        chart.getXAxis().a(new ListAxisFormatter(xLabels));

        com.github.mikephil.charting.c.a_2 barData = new com.github.mikephil.charting.c.a_2();
        ArrayList<c> group1Yvalues = new ArrayList<>();
        ArrayList<c> group2Yvalues = new ArrayList<>();
        for (int i = 0; i < yValues1.size(); i++) {
            c barEntry = new c(i, yValues1.get(i));
            group1Yvalues.add(barEntry);
        }

        for (int i = 0; i < yValues2.size(); i++) {
            c barEntry = new c(i, yValues2.get(i));
            group2Yvalues.add(barEntry);
        }

        // labels must hold at least two names: index 0 names the first series and index 1 the
        // second.
        b dataSet1 = new b(group1Yvalues, labels.get(0));
        dataSet1.b(colors.get(0));
        dataSet1.c(colors.get(0));
        dataSet1.a(10f);

        b dataSet2 = new b(group2Yvalues, labels.get(1));
        dataSet2.b(colors.get(1));
        dataSet2.c(colors.get(1));
        dataSet2.a(10f);

        barData.a(dataSet1);
        barData.a(dataSet2);
        float barWidth;
        float barSpace;
        float groupSpace;
        double average;

        int datasetSize = 2; // 数据集个数

        // Widths are picked so that one x slot totals 1.0. Grouped with two sets: average = 0.44,
        // barSpace = 0.044, barWidth = 0.396, and 2 × (0.396 + 0.044) + 0.12 = 1.0. Ungrouped: 2 ×
        // (0.3 + 0) + 0.40 = 1.0.
        if (isGroup) {
            average = 0.88 / datasetSize;
            barSpace = (float) (average / 10); // 柱状图间的间隔
            groupSpace = 0.12F; // 每组数据间的间隔
            barWidth = (float) (average / 10 * 9);
        } else {
            barWidth = 0.3F; // 柱状图的宽度
            barSpace = 0F;
            groupSpace = 0.40F; // 每组数据间的间隔
        }
        chart.getXAxis().a(xLabels.size() - 1, false);

        barData.a(barWidth);
        xAxis.d(xLabels.size());
        xAxis.c(0F);
        barData.a(0f, groupSpace, barSpace);
        chart.setData(barData);
        if (isGroup) {

            // In grouped mode the viewport starts scaled 2× horizontally and 1× vertically before
            // the 1000 ms animation; the ungrouped branch only animates.
            Matrix moe = new Matrix();
            moe.postScale(2f, 1f);
            chart.getViewPortHandler().a(moe, chart, false);
            chart.a(1000);
        } else {
            chart.a(1000);
        }
    }

    /**
     * Same flow as setBarData, but with one data set and one label per outer list in yValues.
     * Because colors has two entries, yValues and labels may hold at most two series.
     */
    public void setMultiBarData(List<String> xLabels, List<List<Float>> yValues, List<String> labels, boolean isGroup) {
        chart.getXAxis().a(new ListAxisFormatter(xLabels));

        com.github.mikephil.charting.c.a_2 barData = new com.github.mikephil.charting.c.a_2();

        for (int i = 0; i < yValues.size(); i++) {

            ArrayList<c> Yvalues = new ArrayList<>();

            for (int j = 0; j < yValues.get(i).size(); j++) {
                c barEntry = new c(i, yValues.get(i).get(j));
                Yvalues.add(barEntry);
            }

            b dataSet1 = new b(Yvalues, labels.get(i));
            dataSet1.b(colors.get(i));
            dataSet1.c(colors.get(i));
            dataSet1.a(10f);
            barData.a(dataSet1);

        }
        float barWidth;
        float barSpace;
        float groupSpace;
        double average;

        // The slot total stays 0.88 + 0.12 = 1.0 for any series count n; for n = 1, barWidth =
        // 0.792 and barSpace = 0.088.
        int datasetSize = yValues.size();

        if (isGroup) {
            average = 0.88 / datasetSize;
            barSpace = (float) (average / 10); // 柱状图间的间隔
            groupSpace = 0.12F; // 每组数据间的间隔
            barWidth = (float) (average / 10 * 9);
        } else {
            barWidth = 0.3F; // 柱状图的宽度
            barSpace = 0F;
            groupSpace = 0.40F; // 每组数据间的间隔
        }
        chart.getXAxis().a(xLabels.size() - 1, false);

        barData.a(barWidth);
        xAxis.d(xLabels.size());
        xAxis.c(0F);
        barData.a(0f, groupSpace, barSpace);
        chart.setData(barData);
        if (isGroup) {

            Matrix moe = new Matrix();
            moe.postScale(2f, 1f);
            chart.getViewPortHandler().a(moe, chart, false);
            chart.a(1000);
        } else {
            chart.a(1000);
        }
    }
}
