/*
 * Resets the account password with an SMS code. The "fromPageToFindPwd" extra picks the mode:
 * "login" titles it "forgot password", and "setting" titles it "change password" and pre-fills the
 * phone from the token-authenticated agent lookup. The code button sends a forget-type SMS and
 * starts the countdown only after the server accepts it. The submit button checks each field for
 * emptiness, then POSTs the reset. On success, the login mode offers to log in through a dialog,
 * and the setting mode shows a toast and opens LoginActivity.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backIcon;
    private TextView titleView;
    private EditText phoneEdit, codeEdit, passwordEdit, confirmEdit;
    private CountDownTimerButton countDownButton;
    private Button submitButton;
    /**
     * The extra must be present: initData and the reset callback call fromPage.equals, which
     * throws NullPointerException when the extra is missing.
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        // fromPage is read before initData because initData branches on it.
        fromPage = getIntent().getStringExtra("fromPageToFindPwd");
        initData();
        initViews();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        backIcon = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        phoneEdit = (EditText) findViewById(R.id.activity_find_pwd_et_phone);
        codeEdit = (EditText) findViewById(R.id.activity_find_pwd_et_verife_code);
        passwordEdit = (EditText) findViewById(R.id.activity_find_pwd_et_pwd);
        confirmEdit = (EditText) findViewById(R.id.activity_find_pwd_et_confirm);
        countDownButton = (CountDownTimerButton) findViewById(R.id.activity_find_pwd_btn_code);
        submitButton = (Button) findViewById(R.id.activity_find_pwd_btn_determine);

        // A value other than "login" or "setting" leaves the title unset and skips the phone
        // pre-fill.
        if (fromPage.equals("login")) {
            titleView.setText("忘记密码");
        } else if (fromPage.equals("setting")) {
            titleView.setText("修改密码");
            requestAgentInfo();
        }

        backIcon.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 获取当前代理信息并填入手机号
     */
    public void requestAgentInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this,"token"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.getWithParams(this, "sys/user/getAgentByToken","sys/user/getAgentByToken", params,
                new JsonResponseCallback(this,JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        CurAgentInfoBean bean = new Gson().fromJson(result, CurAgentInfoBean.class);
                        CurAgentInfoBean.AgentBean agentBean = bean.getAgent();
                        if ("0000".equals(bean.getCode())) {
                            if (agentBean != null) {
                                phoneEdit.setText(agentBean.getPhone());
                            }
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests a "forget" SMS for the trimmed phone with deptId fixed at "1". The countdown starts
     * only on a "0000" reply, so a rejected request leaves the button ready for another try.
     */
    private void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("deptId", "1");
        // The phone is trimmed here, but onClick checks the untrimmed text, so a phone of only
        // spaces passes the check and sends an empty value.
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("smsType", "forget");
        // The SMS and reset requests are unauthenticated POSTs, signed with encryptClean, without the
        // "+" escape that encryptAndEncode adds for the token GET requests.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.postWithParams(this, "sms/sendSms","sms/sendSms", params, new JsonResponseCallback(this, JsonResponseCallback.successListener,
                JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                BaseCommonBean bean = new Gson().fromJson(result, BaseCommonBean.class);
                if ("0000".equals(bean.getCode())) {
                    countDownButton.startCountDown();
                    ToastUtil.show("获取验证码成功");
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }

    /**
     * The sign is built after password and confPassword have each been passed through
     * encryptClean, so it covers the encrypted values. smsCode is sent untrimmed.
     */
    public void resetPassword() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("smsCode", codeEdit.getText().toString());
        params.put("deptId", "1");
        params.put("password", SignUtil.encryptClean(passwordEdit.getText().toString()));
        // This code does not compare the two entries; both are sent as separate encrypted fields.
        params.put("confPassword", SignUtil.encryptClean(confirmEdit.getText().toString()));
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.postWithParams(this, "sys/loginForgetPassword","sys/loginForgetPassword", params, new JsonResponseCallback(this, JsonResponseCallback.successListener,
                JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                BaseCommonBean bean = new Gson().fromJson(result, BaseCommonBean.class);
                // The success handling depends on the mode: login shows the dialog, and setting
                // shows a toast and opens LoginActivity without an extra.
                if ("0000".equals(bean.getCode())) {
                    if (fromPage.equals("login")) {
                        showLoginDialog();
                    } else if (fromPage.equals("setting")) {
                        ToastUtil.show("重置密码成功");
                        // This activity is not finished here, so it stays on the back stack under
                        // LoginActivity.
                        startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
                    }

                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }

    /**
     * Only the sure button has a listener. It opens LoginActivity with "fromToLogin" set to "0".
     */
    private void showLoginDialog() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                intent.putExtra("fromToLogin", "0");
                startActivity(intent);
            }
        };

        new AlertDialogBuilder(FindPasswordActivity.this)
                .setTitle("提示")
                .setMessage("密码设置成功,是否立即登录?")
                .setCancelable(true)
                .setCancelText("取消")
                .setSureText("登录")
                .setSureListener(listener)
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Back, the SMS code button and submit all route here by view id.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.activity_find_pwd_btn_code:
                if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    sendSmsCode();
                } else {
                    ToastUtil.show("请输入手机号码");
                }
                break;
            case R.id.activity_find_pwd_btn_determine:
                // Fields are checked in screen order and only the first empty one is reported.
                // Only emptiness is checked, not format or matching passwords, before
                // resetPassword runs.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入手机号码");
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.show("请输入正确的验证码");
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    ToastUtil.show("请输入密码");
                } else if (TextUtils.isEmpty(confirmEdit.getText().toString())) {
                    ToastUtil.show("请再次输入密码");
                } else {
                    resetPassword();
                }
                break;
        }
    }
}
