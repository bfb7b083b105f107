/*
 * Shows a history breakdown as a single RecyclerView list built from sample rows. initData fills
 * the performers list through buildSampleRows first and only then hands that list to
 * HistoryParticularAdapter, so the rows are in place when the adapter receives them. The list uses
 * a vertical linear layout with dividers, and the back image closes the screen.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.HistoryParticularAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.Performer1;
import com.nj.syz.youcard.view.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryParticularActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private RecyclerView recyclerView;
    private HistoryParticularAdapter adapter;
    private List<Map<String, String>> summaryDetails = new ArrayList<>();
    private List<Map<String, String>> detailRows = new ArrayList<>();
    /**
     * Row list shared with the adapter; buildSampleRows appends each row to it in display order,
     * so a summary row comes before its five detail rows.
     */
    List<Performer1> performers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_particular);
        initData();
    }

    @Override
    protected void initData() {
        buildSampleRows();
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        recyclerView = (RecyclerView) findViewById(R.id.histroy_particular_rv);
        titleText.setText("历史达标明细");
        backImage.setOnClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration());
        adapter = new HistoryParticularAdapter(this, performers);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Builds the list data: ten summary rows, each followed by five detail
     * rows, 60 rows in all.
     */
    public void buildSampleRows() {
        for (int i = 0; i < 10; i++) {
            // summaryDetails is never added to in this class, so each summary row is given the
            // same empty list.
            Performer1 itemView = new Performer1("2018年8月", "总计：100台", "", "", "", "", "", summaryDetails, 11);
            performers.add(itemView);
            for (int k = 0; k < 5; k++) {
                for (int j = 0; j < 5; j++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("model", "M7");
                    map.put("sn", "123456");
                    // The type labels run from 类型0 to 类型4, one per map, so each pass of k adds
                    // five maps to detailRows.
                    map.put("type", "类型" + j);
                    detailRows.add(map);
                }
                // "+" + 20.00 + "" concatenates the double 20.0, so the amount text reads "+20.0"
                // and not "+20.00".
                Performer1 detailView = new Performer1("", "", "M7", "123456", "+" + 20.00 + "", "2018年8月10号", "合计：5台", detailRows, 10);
                performers.add(detailView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
