/*
 * Shows one terminal's details and its chain of ownership, all taken from intent extras with no
 * network request. onCreate reads the extras first, then initData binds views and turns the
 * ownership list into MachineBelongBean items for the timeline adapter, then initViews fills the
 * text rows. This order matters: initViews writes into views that initData looks up, and both use
 * the values that readMachineExtras stored.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.MachineTimelineAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MachineBelongBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class MachineConditionActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private SuperTextView numberText;
    private SuperTextView modelText;
    private SuperTextView stateText;
    private SuperTextView nameText;
    private SuperTextView merchantText;
    private String machineNumber;
    private String machineStatus;
    private String machineBelong;
    private String machineSale;
    private String machineModel;
    private List<Map<String, String>> belongList;
    private RecyclerView belongRecycler;
    private List<MachineBelongBean> belongItems = new ArrayList<>();

    //读取传入的机具信息
    private void readMachineExtras() {
        Intent intent = getIntent();
        machineNumber = intent.getStringExtra("MachineNumber");
        machineStatus = intent.getStringExtra("MachineStatus");
        machineBelong = intent.getStringExtra("MachineBelong");
        machineSale = intent.getStringExtra("MachineSale");
        machineModel = intent.getStringExtra("MachineModel");
        // The ownership list from "MachineBelongList" must be present, because initData reverses
        // and iterates it without a null check.
        belongList = (List<Map<String, String>>) intent.getSerializableExtra("MachineBelongList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_condition);
        readMachineExtras();
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        numberText = findViewById(R.id.stv_machine_condition_number);
        modelText = findViewById(R.id.stv_machine_condition_model);
        stateText = findViewById(R.id.stv_machine_condition_state);
        nameText = findViewById(R.id.stv_machine_condition_name);
        merchantText = findViewById(R.id.stv_machine_condition_merchant);
        belongRecycler = findViewById(R.id.machine_belong_rv);

        titleText.setText("机具归属");
        backImage.setOnClickListener(this);
        belongRecycler.setNestedScrollingEnabled(false);
        belongRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Reverses the list received from the intent in place, so entries show last to first; for
        // example [A to B, B to C] becomes [B to C, A to B].
        Collections.reverse(belongList);
        for (int i = 0; i < belongList.size(); i++) {
            // Each timeline item takes only the row's "agentName" and "toAidName" values.
            belongItems.add(new MachineBelongBean(belongList.get(i).get("agentName"), belongList.get(i).get("toAidName")));
        }
        MachineTimelineAdapter timelineAdapter = new MachineTimelineAdapter(this ,belongItems);
        belongRecycler.setAdapter(timelineAdapter);
    }

    @Override
    protected void initViews() {
        numberText.b(machineNumber);
        // Only status "1" and "2" get a label; any other value leaves the state row as the layout
        // defines it.
        if ("1".equals(machineStatus)) {
            stateText.b("未激活");
        } else if ("2".equals(machineStatus)) {
            stateText.b("已激活");
        }
        modelText.b(machineModel);
        nameText.b(machineBelong);
        merchantText.b(machineSale);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }
}
