/*
 * Shows the activated-machines screen. It has a ring chart of four fixed shares (40, 20, 30 and
 * 10) drawn as percentages, plus two tappable areas that open the history and team detail screens.
 * onCreate sets the layout and calls initData. initData binds the views, wires the clicks and
 * builds the chart through setupChart, which hands the entries to setChartData. Nothing is loaded
 * from outside; the values are constants in setupChart.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class MachineActivateActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private PieChart pieChart;
    private AutoRelativeLayout activeNumLayout;
    private ImageView imgTeamDetail;

    private void setupChart(PieChart mChart) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.b(5, 5, 0, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);       //设置是否绘制中间空心圆
        mChart.setHoleColor(Color.WHITE);       //设置中间圆的颜色
        mChart.setHoleRadius(90f);        //设置圆的大小
        mChart.setTransparentCircleColor(Color.WHITE);   //设置中间透明圆边界颜色
        mChart.setTransparentCircleAlpha(110);

        mChart.setDrawCenterText(false);       //设置中间是否填充文字

        mChart.setRotationAngle(0);                //设置旋转角度
        mChart.setRotationEnabled(true);              //设置是否可以旋转
        mChart.setHighlightPerTapEnabled(true);

        // Label size 0 together with disabled slice text keeps the names off the ring, so the
        // names appear only in the legend.
        mChart.setEntryLabelTextSize(0);             //设置显示文字的字体大小
        mChart.setDrawSliceText(false);            //设置每项的文字名是否在图上显示
        mChart.a(1000);

        // The four values sum to 100, so each percentage equals its value; the first slice shows
        // 40%.
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(40f, "卡友"));
        entries.add(new PieEntry(20f, "瑞和宝"));
        entries.add(new PieEntry(30f, "乐刷"));
        entries.add(new PieEntry(10f, "拉卡拉"));

        // Data is set before the legend is configured below. setChartData ends with invalidate, so
        // the chart redraws with the new data.
        setChartData(entries,mChart);

        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.a(10f);
        l.g(12f);
        l.a(Legend.LegendPosition.BELOW_CHART_CENTER);


        mChart.setEntryLabelColor(Color.WHITE);      //文字颜色

    }

    private void setChartData(ArrayList<PieEntry> entries, PieChart mChart) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.c(0f);
        dataSet.d(5f);

        // Four colours for the four entries, supplied in the same order as the entries.
        ArrayList<Integer> cols = new ArrayList<Integer>();
        cols.add(getResources().getColor(R.color.color_piechart1));
        cols.add(getResources().getColor(R.color.color_piechart2));
        cols.add(getResources().getColor(R.color.color_piechart3));
        cols.add(getResources().getColor(R.color.color_piechart4));

        dataSet.a(cols);
        PieData data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to values that setUsePercentValues has already
        // turned into shares of the total.
        data.setValueFormatter(new PercentFormatter());
        data.b(8f);
        data.b(getResources().getColor(R.color.color_transparent));
        mChart.setData(data);
        mChart.a(null);

        mChart.invalidate();
    }

    @Override
    protected void initData() {
        imgBack = (ImageView) findViewById(R.id.common_img);
        tvTitle = (TextView) findViewById(R.id.common_tv1);
        activeNumLayout = (AutoRelativeLayout) findViewById(R.id.machine_active_num);
        imgTeamDetail = (ImageView) findViewById(R.id.img_team_detail);
        pieChart = (PieChart) findViewById(R.id.machine_active_piechart);

        // The title reads "Activated count".
        tvTitle.setText("已激活数量");

        imgBack.setOnClickListener(this);
        activeNumLayout.setOnClickListener(this);
        imgTeamDetail.setOnClickListener(this);

        setupChart(pieChart);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
        // The back icon closes this screen. The count area opens HistoryDetailActivity and the
        // team icon opens TeamDetailActivity, both without extras.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.machine_active_num:
                Intent intent = new Intent(this, HistoryDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.img_team_detail:
                Intent intent1 = new Intent(this, TeamDetailActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews is empty here, so only initData runs after the layout is set.
        setContentView(R.layout.activity_machine_activite);
        initData();
    }
}
