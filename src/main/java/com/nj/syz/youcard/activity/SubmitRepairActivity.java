/*
 * Presents a menu for opening a work order: six grid items and four common-question rows each
 * launch another screen. onCreate inflates the layout and calls initData, which binds every view
 * and registers this activity as their click listener. onClick then maps each view id to its
 * target. Grid items 4 to 6 share ProfitErrorActivity and differ only in the "TerminalTypes"
 * extra; the question rows share SubmitQuestionActivity and differ only in the "question" extra.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

/**
 * 申请工单
 */

public class SubmitRepairActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImg;
    private TextView titleText, gridItem1, gridItem2, gridItem3, gridItem4, gridItem5, gridItem6, gridItem7;
    private SuperTextView question1, question2, question3, question4;

    @Override
    protected void initData() {
        // All views are bound and wired here, so initViews has nothing left to do.
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        gridItem1 = (TextView) findViewById(R.id.submit_repair_grid1);
        gridItem2 = (TextView) findViewById(R.id.submit_repair_grid2);
        gridItem3 = (TextView) findViewById(R.id.submit_repair_grid3);
        gridItem4 = (TextView) findViewById(R.id.submit_repair_grid4);
        gridItem5 = (TextView) findViewById(R.id.submit_repair_grid5);
        gridItem6 = (TextView) findViewById(R.id.submit_repair_grid6);
        gridItem7 = (TextView) findViewById(R.id.submit_repair_grid7);
        question1 = (SuperTextView) findViewById(R.id.stv_question1);
        question2 = (SuperTextView) findViewById(R.id.stv_question2);
        question3 = (SuperTextView) findViewById(R.id.stv_question3);
        question4 = (SuperTextView) findViewById(R.id.stv_question4);

        titleText.setText("申请工单");

        backImg.setOnClickListener(this);
        gridItem1.setOnClickListener(this);
        gridItem2.setOnClickListener(this);
        gridItem3.setOnClickListener(this);
        gridItem4.setOnClickListener(this);
        gridItem5.setOnClickListener(this);
        gridItem6.setOnClickListener(this);
        gridItem7.setOnClickListener(this);
        question1.setOnClickListener(this);
        question2.setOnClickListener(this);
        question3.setOnClickListener(this);
        question4.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so a click from any id not listed here does nothing.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.submit_repair_grid1:
                // The three terminal screens are started with no extras.
                startActivity(new Intent(this, TerminalBackActivity.class));
                break;
            case R.id.submit_repair_grid2:
                startActivity(new Intent(this, TerminalTransferActivity.class));
                break;
            case R.id.submit_repair_grid3:
                startActivity(new Intent(this, TerminalUnbindActivity.class));
                break;
            // Each case has its own block so the local name intent can be declared again. The
            // "TerminalTypes" values "1", "2" and "3" are passed as strings.
            case R.id.submit_repair_grid4: {
                Intent intent = new Intent(this, ProfitErrorActivity.class);
                intent.putExtra("TerminalTypes", "1");
                startActivity(intent);
                break;
            }
            case R.id.submit_repair_grid5: {
                Intent intent = new Intent(this, ProfitErrorActivity.class);
                intent.putExtra("TerminalTypes", "2");
                startActivity(intent);
                break;
            }
            case R.id.submit_repair_grid6: {
                Intent intent = new Intent(this, ProfitErrorActivity.class);
                intent.putExtra("TerminalTypes", "3");
                startActivity(intent);
                break;
            }
            // The values "1" to "4" match the cases switched on in
            // SubmitQuestionActivity.initData; any other value would leave that page showing its
            // layout's default text.
            case R.id.stv_question1: {
                Intent intent = new Intent(this, SubmitQuestionActivity.class);
                intent.putExtra("question", "1");
                startActivity(intent);
                break;
            }
            case R.id.stv_question2: {
                Intent intent = new Intent(this, SubmitQuestionActivity.class);
                intent.putExtra("question", "2");
                startActivity(intent);
                break;
            }
            case R.id.stv_question3: {
                Intent intent = new Intent(this, SubmitQuestionActivity.class);
                intent.putExtra("question", "3");
                startActivity(intent);
                break;
            }
            case R.id.stv_question4: {
                Intent intent = new Intent(this, SubmitQuestionActivity.class);
                intent.putExtra("question", "4");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_repair);

        initData();
        initViews();
    }
}
