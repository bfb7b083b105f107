/*
 * Lets a user reset a password with a phone number. One button asks the server to text a
 * verification code, and another checks the form and posts the new password. Both requests start
 * with a timestamp in a parameter map, then add a sign computed over the sorted other entries,
 * then post through VolleyUtil. A response code of "0000" counts as success. initData binds the
 * views and click handlers, so onCreate must call it after setting the layout.
 */
package com.nj.syz.youcard.activity;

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
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    /**
     * Read at click time. The phone is trimmed before sending, the code is sent as typed, and both
     * passwords are encrypted with SignUtil.encryptClean before they are sent.
     */
    private EditText phoneEdit,codeEdit,passwordEdit,confirmPasswordEdit;
    /**
     * Starts the code request when clicked and also runs the countdown. The countdown starts only
     * after the server accepts the request.
     */
    private CountDownTimerButton codeButton;
    private Button confirmButton;

    /**
     *获取短信验证码
     */
    private void requestSmsCode(){
        // A fresh map is built on each call. deptId comes from shared preferences under "deptId",
        // and smsType is fixed to "t_forget" on this screen.
        Map<String, String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis() + "");
        params.put("deptId",SharedPrefUtil.getString(this,"deptId"));
        params.put("phone",phoneEdit.getText().toString().trim());
        params.put("smsType","t_forget");
        // The sign is put last so it is computed over request_time, deptId, phone and smsType
        // without including itself.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.postWithParams(this, "sms/sendSms", "sms/sendSms", params, new JsonResponseCallback(this,JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                BaseCommonBean smsCodeBean = new Gson().fromJson(response,BaseCommonBean.class);
                // Putting the constant first keeps a null code from throwing. Only "0000" starts
                // the countdown; any other code shows the server message and leaves the button
                // usable for a retry.
                if("0000".equals(smsCodeBean.getCode())){
                    codeButton.startCountDown();
                    ToastUtil.show("获取验证码成功");
                }else {
                    ToastUtil.show(smsCodeBean.getMsg());
                }
            }
        });
    }

    /**
     * 忘记密码
     */
    private void submitPasswordReset(){
        // Sends the phone, code and both encrypted passwords to the server.
        Map<String, String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis() + "");
        params.put("token",SharedPrefUtil.getString(this,"token"));
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("vCode",codeEdit.getText().toString());
        // Each password is encrypted on its own, so the sign added next covers the encrypted
        // values, not the typed text.
        params.put("password", SignUtil.encryptClean(passwordEdit.getText().toString()));
        params.put("confPassword",SignUtil.encryptClean(confirmPasswordEdit.getText().toString()));
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.postWithParams(this, "sys/user/payForgetPassword", "sys/user/payForgetPassword", params, new JsonResponseCallback(this,JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                BaseCommonBean baseCommonBean = new Gson().fromJson(response,BaseCommonBean.class);
                // On "0000" the screen closes after the toast. Otherwise it stays open with the
                // server message so the user can correct the form.
                if("0000".equals(baseCommonBean.getCode())){
                    ToastUtil.show("修改密码成功");
                    finish();
                }else {
                    ToastUtil.show(baseCommonBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The views are bound here, while initViews stays empty. findViewById only works once
        // setContentView has run.
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        phoneEdit = (EditText)findViewById(R.id.forget_pwd_phone);
        codeEdit = (EditText)findViewById(R.id.forget_pwd_code);
        passwordEdit = (EditText)findViewById(R.id.forget_pwd);
        confirmPasswordEdit = (EditText)findViewById(R.id.forget_pwd2);
        codeButton = (CountDownTimerButton)findViewById(R.id.forget_pwd_btn_code);
        confirmButton = (Button)findViewById(R.id.forget_pwd_confirm);

        titleText.setText("忘记密码");

        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure with a single toast. A
        // request is sent only when every check passes.
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.forget_pwd_btn_code:
                if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                requestSmsCode();
                break;
            case R.id.forget_pwd_confirm:
                if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if(TextUtils.isEmpty(codeEdit.getText().toString())){
                    ToastUtil.show("请输入验证码");
                    return;
                }
                if(TextUtils.isEmpty(passwordEdit.getText().toString())){
                    ToastUtil.show("请输入新密码");
                    return;
                }
                // Only length is checked here. For example, "12345" is refused, while "123456" or
                // any longer input moves on to the match check.
                if(passwordEdit.getText().toString().length() < 6){
                    ToastUtil.show("请设置为6位数字密码");
                    return;
                }
                if(TextUtils.isEmpty(confirmPasswordEdit.getText().toString())){
                    ToastUtil.show("请再次输入新密码");
                    return;
                }
                // This is an exact comparison, so "123456" and "123456 " do not match.
                if(!confirmPasswordEdit.getText().toString().equals(passwordEdit.getText().toString())){
                    ToastUtil.show("密码不一致,请重新输入");
                    return;
                }
                submitPasswordReset();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initData();
    }
}
