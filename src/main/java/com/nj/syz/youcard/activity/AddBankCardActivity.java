/*
 * Collects a bank card's holder name, card number, line number, reserved phone and SMS code, and
 * posts them to "bank/user/insertBank". The code button first posts the phone to "sms/sendSms"
 * with smsType "i_bank", and the button's countdown starts only on a "0000" reply. A successful
 * card submit shows a dialog, and its OK button posts EventBus event "18" and closes the screen.
 * Both requests add a sign built by SignUtil from a sorted query of the other parameters.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.CountDownTimerButton;
import com.nj.syz.youcard.view.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private TextView descText;

    private EditText nameEdit;
    private EditText cardNumEdit;
    private EditText lineNumEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private CheckBox defaultCheckBox;
    private CountDownTimerButton codeButton;
    private Button addButton;


    /**
     * Submits the new bank card.
     */
    private void submitBankCard() {
        // Card and line numbers are trimmed, while name, phone and code are sent as typed.
        // isDefault is "1" when the box is checked and "2" otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this,"token"));
        params.put("cardName", nameEdit.getText().toString());
        params.put("bankNo", cardNumEdit.getText().toString().trim());
        params.put("lineNo", lineNumEdit.getText().toString().trim());
        if (defaultCheckBox.isChecked()) {
            params.put("isDefault", "1");
        } else {
            params.put("isDefault", "2");
        }
        params.put("phone", phoneEdit.getText().toString());
        params.put("vCode", codeEdit.getText().toString());
        // The sign must be the last entry. Anything put into the map afterwards would not be
        // covered by it.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this,
                "bank/user/insertBank",
                "bank/user/insertBank",
                params,
                new JsonResponseCallback(this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        // On success the screen stays open until the user taps OK in the dialog.
                        // That tap is what posts the event and finishes the screen.
                        if ("0000".equals(baseCommonBean.getCode())) {
                            showSuccessDialog();
                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Shows a confirmation dialog that does not close on an outside touch. Only the sure button's
     * listener posts TextHolder "18" and finishes this activity.
     */
    private void showSuccessDialog() {
        AlertDialogBuilder dialogIOSAdd = new AlertDialogBuilder(this);
        dialogIOSAdd.setMessage("银行卡添加成功")
                .setCancelable(true)
                .setSureText("OK")
                .setCanceledOnTouchOutside(false)
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new TextHolder("18"));
                        finish();
                    }
                }).create()
                .show();
    }

    /**
     * 发送手机验证码
     */
    private void sendSmsCode() {
        // This request identifies the user by deptId instead of the token, and sends the phone
        // trimmed.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("deptId", SharedPrefUtil.getString(this, "deptId"));
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("smsType", "i_bank");
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "sms/sendSms",
                "sms/sendSms",
                params,
                new JsonResponseCallback(this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean smsCodeBean = new Gson().fromJson(response, BaseCommonBean.class);
                        if ("0000".equals(smsCodeBean.getCode())) {
                            // The countdown is started only here, after a "0000" reply. Any other
                            // code just shows the server's message.
                            codeButton.startCountDown();
                            ToastUtil.show("获取验证码成功");
                        } else {
                            ToastUtil.show(smsCodeBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Binds the views and click listeners. descText is marked as selected.
     */
    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        descText = (TextView) findViewById(R.id.activity_add_bank_des);
        nameEdit = (EditText) findViewById(R.id.add_bank_et_name);
        cardNumEdit = (EditText) findViewById(R.id.add_bank_et_card_num);
        lineNumEdit = (EditText) findViewById(R.id.add_bank_et_line_num);
        phoneEdit = (EditText) findViewById(R.id.add_bank_et_phone);
        codeEdit = (EditText) findViewById(R.id.add_bank_et_code);
        defaultCheckBox = (CheckBox) findViewById(R.id.add_bank_cb);
        codeButton = (CountDownTimerButton) findViewById(R.id.add_bank_btn_code);
        addButton = (Button) findViewById(R.id.bank_card_btn_add);
        titleView.setText("添加银行卡");
        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        descText.setSelected(true);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.add_bank_btn_code:
                // Only emptiness is checked before requesting a code; the phone's format is not
                // validated here.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入手机号码");
                } else {
                    sendSmsCode();
                }
                break;
            case R.id.bank_card_btn_add:
                // Checks run in the order name, trimmed card number, phone, code, and only the
                // first empty one gets a toast. The line number is not checked, so it may be sent
                // empty.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.show("请输入持卡人姓名");
                } else if (TextUtils.isEmpty(cardNumEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入银行卡号");
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入预留手机号");
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                } else {
                    submitBankCard();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only initData is called; initViews is not called here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initData();
    }
}
