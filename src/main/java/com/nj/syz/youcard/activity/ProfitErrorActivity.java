/*
 * Collects a work-order complaint of one of three kinds, picked by the "TerminalTypes" intent
 * extra, and posts it to the server. onCreate reads the kind and builds a calendar, then initData
 * binds the views, sets the title and date label to match the kind, and routes clicks to onClick.
 * onClick opens a date picker, or checks that the account and description fields are filled and
 * then calls submitApply. submitApply signs the parameters and closes the screen when the server
 * answers with code "0000".
 */
package com.nj.syz.youcard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//分润错误

public class ProfitErrorActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private TextView dateText;
    private Button submitButton;
    private EditText feedbackEdit;
    private EditText phoneEdit;
    private TextView descText;

    /**
     * Seeded with the current time when the screen is created. The date picker opens on this date
     * every time, because onDateSet does not write the picked date back.
     */
    private Calendar calendar;
    /**
     * Raw kind string from the intent, also sent unchanged as the "types" request parameter. It is
     * null when the extra is absent.
     */
    private String terminalType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_error);
        //1-交易丢失，2-分润错误，3-提现异常
        terminalType = getIntent().getStringExtra("TerminalTypes");
        calendar = Calendar.getInstance(Locale.CHINA);
        initData();
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        dateText = (TextView) findViewById(R.id.profit_error_tv_data);
        submitButton = (Button) findViewById(R.id.profit_error_btn_submit);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        phoneEdit = (EditText) findViewById(R.id.profit_error_phone);
        descText = (TextView) findViewById(R.id.profit_error_tv_des);

        // Values other than "1", "2" or "3", including null, match no branch and leave the
        // layout's own title and label text.
        if ("1".equals(terminalType)) {
            titleText.setText("交易丢失");
            descText.setText("错误日期");
        } else if ("2".equals(terminalType)) {
            titleText.setText("分润错误");
            descText.setText("错误日期");
        } else if ("3".equals(terminalType)) {
            titleText.setText("提现异常");
            descText.setText("提现日期");
        }

        backImage.setOnClickListener(this);
        dateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.profit_error_tv_data:
                // Opens with the device-default light dialog theme.
                showDatePicker(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, calendar);
                break;
            case R.id.profit_error_btn_submit:
                // The account is checked before the description, so with both empty only the
                // account prompt shows. TextUtils.isEmpty does not trim, so a field of spaces
                // passes.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入登录帐号");
                } else if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
                    ToastUtil.show("请输入具体的描述信息");
                } else {
                    submitApply(terminalType);
                }
                break;
            default:
                break;
        }
    }

    //选择日期
    public void showDatePicker(Activity activity, int themeResId, Calendar calendar) {
        new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The picker's month is zero-based, so i1 is shifted by one: index 0 shows as 1月.
                // i is the year and i2 the day of month.
                dateText.setText(i + "年" + (i1 + 1) + "月" + i2 + "日");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    //提交工单申请
    /**
     * 1-交易丢失
     * 2-分润错误
     * 3-提现异常
     */
    public void submitApply(String types) {
        Map<String, String> params = new HashMap<>();
        // Time in milliseconds as a decimal string; it is part of the signed payload.
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("content", feedbackEdit.getText().toString());
        params.put("types", types);   //1-交易丢失，2-分润错误，3-提现异常
        params.put("deptId", SharedPrefUtil.getString(this, "deptId"));
        params.put("logPhone", phoneEdit.getText().toString());
        // The sign is computed from the query built over every entry added above and is put in
        // last, so it is not part of its own input. Any parameter added after this line would be
        // sent outside the signed query.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));

        // The same path string is passed twice. The response goes to onSuccess, while onError here
        // does nothing.
        VolleyUtil.postWithParams(this, "work/user/insertWorkApply", "work/user/insertWorkApply", params, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError e) {

            }

            @Override
            public void onSuccess(String response) {
                BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                String retCode = baseCommonBean.getCode();
                // Only "0000" counts as success. Any other code shows the server's msg and keeps
                // the form open for another try.
                if ("0000".equals(retCode)) {
                    ToastUtil.show("工单提交成功");
                    finish();
                } else {
                    ToastUtil.show(baseCommonBean.getMsg());
                }
            }
        });
    }

}
