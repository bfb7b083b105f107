/*
 * Shows a pie chart of four fixed values next to four detail rows. onCreate sets the layout and
 * then calls initData, which binds the views, routes their clicks to this activity and builds the
 * chart last. setupPieChart styles the chart, creates the entries and passes them to fillPieData.
 * fillPieData wraps the entries in a colored, percent-formatted data set, attaches it to the chart
 * and requests a redraw. The back image finishes the activity, and each detail row opens
 * MachineDetailActivity.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

import java.util.ArrayList;

public class MachineInactiveActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    /**
     * Four clickable rows; onClick tells them apart only by view id.
     */
    private SuperTextView kyDetail, rhbDetail, lsDetail, lklDetail;
    private PieChart pieChart;

    /**
     * Every findViewById here reads from the activity_machine_inactive layout, so this must run
     * after setContentView, which onCreate keeps as its order.
     */
    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        kyDetail = (SuperTextView) findViewById(R.id.stv_machine_inactive_ky_detail);
        rhbDetail = (SuperTextView) findViewById(R.id.stv_machine_inactive_rhb_detail);
        lsDetail = (SuperTextView) findViewById(R.id.stv_machine_inactive_ls_detail);
        lklDetail = (SuperTextView) findViewById(R.id.stv_machine_inactive_lkl_detail);
        pieChart = (PieChart) findViewById(R.id.machine_inactive_piechart);
        titleText.setText("未激活数量");

        backImage.setOnClickListener(this);
        kyDetail.setOnClickListener(this);
        rhbDetail.setOnClickListener(this);
        lsDetail.setOnClickListener(this);
        lklDetail.setOnClickListener(this);

        // Chart setup comes after the views are bound and is the only place the chart is given
        // data.
        setupPieChart(pieChart);
    }

    /**
     * 设置饼状图样式
     */
    private void setupPieChart(PieChart mChart) {
        //设置百分比
        mChart.setUsePercentValues(true);
        //设置描述
        mChart.getDescription().setEnabled(false);
        //设置边距
        mChart.b(5f, 5f, 0f, 5f);
        //设置绘图区摩擦系数
        mChart.setDragDecelerationFrictionCoef(0.95f);
        //设置空心圆
        mChart.setDrawHoleEnabled(true);
        // 空心的颜色
        mChart.setHoleColor(Color.WHITE);
        // 空心的半径
        mChart.setHoleRadius(90f);
        //设置透明圆颜色
        mChart.setTransparentCircleColor(Color.WHITE);
        //设置透明圆透明度
        mChart.setTransparentCircleAlpha(110);
        //设置中间文字
        mChart.setDrawCenterText(false);
        //设置初始偏离角度0°最右边开始顺时针方向
        mChart.setRotationAngle(0);
        //设置可以转动
        mChart.setRotationEnabled(true);
        //设置突出显示
        mChart.setHighlightPerTapEnabled(true);
        //设置饼状图上文字大小
        mChart.setEntryLabelTextSize(0.0f);
        //不显示饼上文字
        mChart.setDrawSliceText(false);
        //设置动画
        mChart.a(1000);

        // The values 40, 20, 30 and 10 sum to 100, and with setUsePercentValues(true) each slice
        // shows its share of the total: for example 40 of 100 gives 40%. The labels are fixed text
        // and are kept off the slices by the settings above.
        ArrayList<PieEntry> values = new ArrayList<>();
        values.add(new PieEntry(40,"卡友"));
        values.add(new PieEntry(20,"瑞和宝"));
        values.add(new PieEntry(30,"乐刷"));
        values.add(new PieEntry(10,"拉卡拉"));
        // The data is attached before the legend is fetched and configured below.
        fillPieData(values,mChart);

        //设置比例图
        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.a(10f);
        legend.g(12f);
        legend.a(Legend.LegendPosition.BELOW_CHART_CENTER);

        mChart.setEntryLabelColor(Color.WHITE);
    }

    /**
     * Builds one data set from the given entries and assigns it to mChart. The colors are applied
     * in list order, so four entries get the four resource colors one for one.
     */
    private void fillPieData(ArrayList<PieEntry> values,PieChart mChart) {
        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(values, "");
        //设置扇区之间的距离
        pieDataSet.c(0.0f);
        //设置突出显示的距离
        pieDataSet.d(5f);
        //设置颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Each color is resolved from resources when this method runs, not stored in the activity.
        colors.add(getResources().getColor(R.color.color_piechart1));
        colors.add(getResources().getColor(R.color.color_piechart2));
        colors.add(getResources().getColor(R.color.color_piechart3));
        colors.add(getResources().getColor(R.color.color_piechart4));
        pieDataSet.a(colors);

        PieData pieData = new PieData(pieDataSet);
        // PercentFormatter shows values as percentages, matching setUsePercentValues(true) on the
        // chart.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.b(8f);
        pieData.b(getResources().getColor(R.color.color_transparent));
        // Styling of pieDataSet continues after this call, before the redraw below.
        mChart.setData(pieData);

        // 设置指示线样式
        pieDataSet.e(80f);
        pieDataSet.f(0.3f);
        pieDataSet.g(0.4f);
        pieDataSet.f(Color.BLUE);

        //设置数值显示在外面
        pieDataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        mChart.a(null);
        // Without this request the chart would not redraw with the data and settings given above.
        mChart.invalidate();// 更新视图
    }

    /**
     * Nothing to prepare here; all setup lives in initData.
     */
    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // The four detail rows each start MachineDetailActivity with a bare Intent, so the opened
        // screen gets nothing that says which row was tapped.
        switch (v.getId()) {
            case R.id.common_img:
               finish();
                break;
            case R.id.stv_machine_inactive_ky_detail:
                startActivity(new Intent(this, MachineDetailActivity.class));
                break;
            case R.id.stv_machine_inactive_rhb_detail:
                startActivity(new Intent(this, MachineDetailActivity.class));
                break;
            case R.id.stv_machine_inactive_ls_detail:
                startActivity(new Intent(this, MachineDetailActivity.class));
                break;
            case R.id.stv_machine_inactive_lkl_detail:
                startActivity(new Intent(this, MachineDetailActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, since initData looks up its views in it.
        setContentView(R.layout.activity_machine_inactive);

        initData();
    }
}
