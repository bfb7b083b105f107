/*
 * Shows the withdrawal-problem page, whose date text opens a DatePickerDialog seeded from
 * selectedDate. The picked date is written back as year年month月day日 text. selectedDate is created
 * in onCreate before initData, so it exists before any click can reach showDatePicker.
 */
package com.nj.syz.youcard.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

import java.util.Calendar;
import java.util.Locale;

/**
 * 提现异常界面
 */
public class WithdrawUnNormalActivity extends ActivitySupport implements View.OnClickListener {

    private TextView titleText;
    private ImageView backImage;
    private TextView dateText;//日期

    /**
     * Starting date for each picker, created in onCreate as the current date.
     */
    private Calendar selectedDate;   //记录用户选择的日期

    /**
     * 选择日期
     * @param activity          Activity 对象
     * @param themeResId        风格id
     * @param currentDate       当前日期
     */
    public void showDatePicker(Activity activity, int themeResId,Calendar currentDate){
        DatePickerDialog picker = new DatePickerDialog(
                activity,
                themeResId,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so 1 is added: picking March gives month 2
                        // and the text shows 3月.
                        dateText.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                        //选择完毕
                    }
                },
                currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH)
        );
        picker.show();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        dateText = (TextView) findViewById(R.id.withdrawal_unnormal_tv_data);
        titleText.setText("提现异常");

        backImage.setOnClickListener(this);
        // Tapping the date text opens the picker through onClick.
        dateText.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_img://返回
                WithdrawUnNormalActivity.this.finish();
                break;
            case R.id.withdrawal_unnormal_tv_data://提现日期
                // The theme argument is the literal 5 and the start date is selectedDate.
                showDatePicker(WithdrawUnNormalActivity.this, 5, selectedDate);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_unnormal);

        // Created before initData so the date click always has a Calendar to read.
        selectedDate = Calendar.getInstance(Locale.CHINA);
        initData();
    }
}
