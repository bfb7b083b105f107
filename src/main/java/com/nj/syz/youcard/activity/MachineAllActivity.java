/*
 * Shows machine counts per type as a ring chart and a list of detail rows. The mode comes from the
 * machine_state extra: an empty string shows all machines and "1" shows not-activated ones.
 * onCreate reads that extra, and initData sets the titles, clicks and chart style. initViews then
 * calls loadMachineCount, which fetches counts from terminal/user/queryTerTypeCount and fills the
 * chart and machineTypes; onClick uses machineTypes to pass a type to MachineDetailActivity by row
 * index. totalCount, terminalEntries and machineTypes are only ever appended to, so they hold
 * everything received since the screen was created.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MachineAcountBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachineAllActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private SuperTextView stvKy;
    private SuperTextView stvRhb;
    private SuperTextView stvLs;
    private SuperTextView stvJfb;
    private SuperTextView stvLkl;
    private SuperTextView stvLklbh;
    private PieChart pieChart;
    /**
     * Value of the machine_state extra. It is also sent as the isActivation request parameter.
     */
    private String machineState;
    /**
     * Sum of all counts received. A value of zero selects the no-data slice.
     */
    private int totalCount;
    private ArrayList<PieEntry> terminalEntries = new ArrayList<>();
    /**
     * Holds the placeholder slice, labelled "No data", that is shown when the total is zero.
     */
    private ArrayList<PieEntry> emptyEntries = new ArrayList<>();
    /**
     * Type codes as strings, in the order the server listed them. Index i belongs to the i-th
     * detail row in onClick.
     */
    private List<String> machineTypes = new ArrayList<>();

    /**
     * Only styles the chart; the data arrives later from loadMachineCount.
     */
    private void setupChart(PieChart mChart) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.b(20, 15, 20, 0);
        mChart.setDrawHoleEnabled(true);       //设置是否绘制中间空心圆
        mChart.setHoleColor(Color.WHITE);       //设置中间圆的颜色
        mChart.setHoleRadius(90f);               //设置圆的大小
        mChart.setTransparentCircleColor(Color.WHITE);   //设置中间透明圆边界颜色
        mChart.setTransparentCircleAlpha(110);         //设置透明度

        mChart.setDrawCenterText(false);       //设置中间是否填充文字

        mChart.setRotationAngle(0);                //设置旋转角度
        mChart.setRotationEnabled(true);               //设置是否可以旋转
        mChart.setHighlightPerTapEnabled(true);

        // Label size 0 keeps the type names off the ring, so the legend is where they appear.
        mChart.setEntryLabelTextSize(0);           //设置显示文字的字体大小
        mChart.a(1000);

        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.a(8f);
        l.g(10f);
        l.a(true);
        l.a(Legend.LegendPosition.BELOW_CHART_LEFT);

        mChart.setEntryLabelColor(Color.WHITE);      //文字颜色
    }

    private void setChartData(ArrayList<PieEntry> entries, PieChart mChart) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.c(0f);
        dataSet.d(5f);

        // Ten colours, applied to the slices in entry order.
        ArrayList<Integer> cols = new ArrayList<>();
        cols.add(getResources().getColor(R.color.color_piechart1));
        cols.add(getResources().getColor(R.color.color_piechart2));
        cols.add(getResources().getColor(R.color.color_piechart3));
        cols.add(getResources().getColor(R.color.color_piechart4));
        cols.add(getResources().getColor(R.color.color_piechart5));
        cols.add(getResources().getColor(R.color.color_piechart6));
        cols.add(getResources().getColor(R.color.color_piechart7));
        cols.add(getResources().getColor(R.color.color_piechart8));
        cols.add(getResources().getColor(R.color.color_piechart9));
        cols.add(getResources().getColor(R.color.color_piechart10));

        dataSet.a(cols);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.b(8f);

        dataSet.e(80f);
        dataSet.f(.2f);
        dataSet.g(0.5f);
        dataSet.f(Color.parseColor("#C5C5C5"));
        dataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);     //设置外置式标签

        data.b(getResources().getColor(R.color.theme_color));
        mChart.setData(data);
        mChart.a(null);

        mChart.invalidate();
    }

    /**
     * Requests per-type machine counts for the given isActivation value and draws them. The
     * request carries the time, the stored token and the state. It is signed like the login
     * request, but through SignUtil.encryptAndEncode. The sign entry is added after the signature
     * is built, so the signature covers only those three fields.
     */
    public void loadMachineCount(String isActivation) {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(this, "token"));
        map.put("isActivation", isActivation);
        String sign = SignUtil.buildSortedQuery(map, false, false);
        String sign1 = SignUtil.encryptAndEncode(sign);
        map.put("sign", sign1);
        VolleyUtil.getWithParams(this, "terminal/user/queryTerTypeCount", "terminal/user/queryTerTypeCount", map, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            // On a network error no data is set. The detail rows then have no types, so tapping
            // them does nothing.
            @Override
            public void onError(VolleyError e) {

            }
            @Override
            public void onSuccess(String response) {
                MachineAcountBean machineAcountBean = new Gson().fromJson(response, MachineAcountBean.class);
                // Only code "0000" adds entries. Any other code shows the server message and falls
                // through to the drawing step below.
                if ("0000".equals(machineAcountBean.getCode())) {
                    List<MachineAcountBean.TerminalListBean> terminalList = machineAcountBean.getTerminalList();
                    if (terminalList != null && terminalList.size() > 0) {
                        for (int i = 0; i < terminalList.size(); i++) {
                            String name = terminalList.get(i).getName();
                            int number = terminalList.get(i).getNumber();
                            int type = terminalList.get(i).getType();
                            // Example: counts 3, 0 and 5 give totalCount 8 and three entries, with
                            // the zero one drawn as an empty slice. The type is recorded even for
                            // a zero count, so indexes stay aligned with the server order.
                            totalCount = totalCount + number;
                            terminalEntries.add(new PieEntry(number, name));
                            machineTypes.add(type + "");
                        }
                    }
                } else {
                    ToastUtil.show(machineAcountBean.getMsg());
                }
                // Example: if every count is 0, or the list is empty or null, totalCount stays 0
                // and the placeholder of 100 fills the ring.
                emptyEntries.add(new PieEntry(100f, "暂无数据"));
                if (totalCount == 0) {
                    setChartData(emptyEntries, pieChart);
                } else {
                    setChartData(terminalEntries, pieChart);
                }
            }
        });
    }

    @Override
    protected void initData() {
        imgBack = (ImageView) findViewById(R.id.common_img);
        tvTitle = (TextView) findViewById(R.id.common_tv1);
        stvKy = (SuperTextView) findViewById(R.id.stv_machine_all_ky_detail);
        stvRhb = (SuperTextView) findViewById(R.id.stv_machine_all_rhb_detail);
        stvJfb = (SuperTextView) findViewById(R.id.stv_machine_all_jfb_detail);
        stvLkl = (SuperTextView) findViewById(R.id.stv_machine_all_lkl_detail);
        stvLs = (SuperTextView) findViewById(R.id.stv_machine_all_ls_detail);
        stvLklbh = (SuperTextView) findViewById(R.id.stv_machine_all_lklbh_detail);
        pieChart = (PieChart) findViewById(R.id.machine_all_piechart);

        // The titles depend on the mode. Any other state, including a missing extra (null), leaves
        // the layout's own texts in place.
        if ("".equals(machineState)) {
            tvTitle.setText("机具总数量");
            stvKy.a("卡友机具详情");
            stvRhb.a("瑞和宝机具详情");
            stvJfb.a("即付宝机具详情");
            stvLkl.a("拉卡拉机具详情");
            stvLs.a("乐刷机具详情");
            stvLklbh.a("拉卡拉宝盒机具详情");
        } else if ("1".equals(machineState)){
            tvTitle.setText("未激活数量");
            stvKy.a("卡友未激活详情");
            stvRhb.a("瑞和宝未激活详情");
            stvJfb.a("即付宝未激活详情");
            stvLkl.a("拉卡拉未激活详情");
            stvLs.a("乐刷未激活详情");
            stvLklbh.a("拉卡拉未激活详情");
        }

        imgBack.setOnClickListener(this);
        stvKy.setOnClickListener(this);
        stvRhb.setOnClickListener(this);
        stvJfb.setOnClickListener(this);
        stvLkl.setOnClickListener(this);
        stvLs.setOnClickListener(this);
        stvLklbh.setOnClickListener(this);

        setupChart(pieChart);
    }

    @Override
    protected void initViews() {
        // Runs after initData because the response handler draws into pieChart, which initData
        // binds.
        loadMachineCount(machineState);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed position in machineTypes, from index 0 for the first row to
        // index 5 for the last. That type is sent as the MachineType extra.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.stv_machine_all_ky_detail:
                if (machineTypes.size() <= 0) break;
                Intent intent1 = new Intent(this, MachineDetailActivity.class);
                // Indexes 0 to 5 assume the server returned at least six types in this order; a
                // row whose type has not arrived does nothing when tapped.
                intent1.putExtra("MachineType", machineTypes.get(0));
                startActivity(intent1);
                break;
            case R.id.stv_machine_all_rhb_detail:
                if (machineTypes.size() <= 1) break;
                Intent intent2 = new Intent(this, MachineDetailActivity.class);
                intent2.putExtra("MachineType", machineTypes.get(1));
                startActivity(intent2);
                break;
            case R.id.stv_machine_all_jfb_detail:
                if (machineTypes.size() <= 2) break;
                Intent intent3 = new Intent(this, MachineDetailActivity.class);
                intent3.putExtra("MachineType", machineTypes.get(2));
                startActivity(intent3);
                break;
            case R.id.stv_machine_all_lkl_detail:
                if (machineTypes.size() <= 3) break;
                Intent intent4 = new Intent(this, MachineDetailActivity.class);
                intent4.putExtra("MachineType", machineTypes.get(3));
                startActivity(intent4);
                break;
            case R.id.stv_machine_all_ls_detail:
                if (machineTypes.size() <= 4) break;
                Intent intent5 = new Intent(this, MachineDetailActivity.class);
                intent5.putExtra("MachineType", machineTypes.get(4));
                startActivity(intent5);
                break;
            case R.id.stv_machine_all_lklbh_detail:
                if (machineTypes.size() <= 5) break;
                Intent intent6 = new Intent(this, MachineDetailActivity.class);
                intent6.putExtra("MachineType", machineTypes.get(5));
                startActivity(intent6);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_all);
        // Read before initData, which picks the titles from it.
        machineState = getIntent().getStringExtra("machine_state");
        initData();
        initViews();
    }
}
