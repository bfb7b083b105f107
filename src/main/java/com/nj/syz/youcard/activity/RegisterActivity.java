/*
 * Registers a new account and then signs the user straight in. Taps on the form all go through
 * onClick, which checks that all six fields hold text before submitRegister posts them. A separate
 * button first asks the server for an SMS code through sendSmsCode. Every request builds a map
 * with request_time and deptId "1" and adds a sign computed from the other entries. A "0000" reply
 * from sys/register leads to loginAfterRegister, which sets a push alias for the returned agent
 * and opens MainActivity with the token and ids.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.LoginBean;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for all five interactive views, so a single onClick dispatches on the
 * view id.
 */
public class RegisterActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etRecommend, etRealName, etPhone, etVerify, etSetPwd, etConfirmPwd;
    private CountDownTimerButton btnCode;
    private Button btnRegister;
    private ImageView ivQuestion;
    private TextView tvProtocol;
    /**
     * Filled in by submitRegister so that loginAfterRegister can reuse the same phone and raw password
     * for the login request that follows a successful registration.
     */
    private String phone, confirmPwd;
    private String password;

    /**
     * Binds the views and registers this activity as their listener. onCreate calls it after
     * setContentView, because findViewById can only find these views once the layout is set.
     */
    @Override
    protected void initData() {
        ivBack = (ImageView) findViewById(R.id.common_img);
        tvTitle = (TextView) findViewById(R.id.common_tv1);
        etRecommend = (EditText) findViewById(R.id.register_et_recommend);
        etRealName = (EditText) findViewById(R.id.register_et_realname);
        etPhone = (EditText) findViewById(R.id.register_et_phone);
        etVerify = (EditText) findViewById(R.id.register_et_verify);
        etSetPwd = (EditText) findViewById(R.id.register_et_set_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.register_et_confirm);
        btnCode = (CountDownTimerButton) findViewById(R.id.register_btn_code);
        btnRegister = (Button) findViewById(R.id.btn_account_register);
        ivQuestion = (ImageView) findViewById(R.id.register_img_question);
        tvProtocol = (TextView) findViewById(R.id.tv_register_protocol);


        tvTitle.setText("注册");
        ivBack.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Opened by the question icon beside the recommend-code field. The confirm listener's body is
     * empty, so pressing it runs no code of this class.
     */
    private void showRecommendCodeDialog() {
        new AlertDialogBuilder(this).setTitle("推荐码提示")
                .setMessage("请输入平台合伙人的推荐码\n如果没有请拨打平台电话")
                .setCancelable(true).setSureText("知道啦")
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create().show();
    }

    /**
     * Asks the server to text a registration code to the trimmed phone number. onClick calls it
     * only when that number is non-empty.
     */
    private void sendSmsCode() {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis()+"");
        map.put("deptId","1");
        map.put("phone", etPhone.getText().toString().trim());
        map.put("smsType", "register");
        // The sign is computed from the map as it stands, so it must be put last. Any entry added
        // after this line would not be covered by it.
        map.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(map,false,false)));
        VolleyUtil.postWithParams(RegisterActivity.this, "sms/sendSms", "sms/sendSms", map, new JsonResponseCallback(this
                , JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onSuccess(String response) {

                BaseCommonBean smsCodeBean = new Gson().fromJson(response, BaseCommonBean.class);
                // The countdown starts only on a "0000" reply. Any other code leaves the timer off
                // and shows the server's msg instead.
                if ("0000".equals(smsCodeBean.getCode())) {
                    btnCode.startCountDown();
                    ToastUtil.show("获取验证码成功");
                } else {
                    ToastUtil.show(smsCodeBean.getMsg());
                }
            }

            // Network failures get no handling in this override.
            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Reads and trims all six fields and posts them to sys/register. Both password values are sent
     * through encryptClean, and the recommend code goes out as pid.
     */
    private void submitRegister() {

        String realName = etRealName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        String verifyCode = etVerify.getText().toString().trim();
        // Stored without encryption because loginAfterRegister encrypts it again for the login call.
        // Encrypting it here would make login encrypt it twice.
        password = etSetPwd.getText().toString().trim();
        confirmPwd = etConfirmPwd.getText().toString().trim();
        String recommendCode = etRecommend.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("name", realName);
        map.put("phone", phone);
        map.put("smsCode", verifyCode);
        map.put("deptId", "1");
        map.put("password", SignUtil.encryptClean(password));
        map.put("confPassword", SignUtil.encryptClean(confirmPwd));
        map.put("pid", recommendCode);//推荐码
        // As in sendSmsCode, the sign is derived from every entry already in the map, so it goes
        // in after the passwords and pid.
        map.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(map, false, false)));

        VolleyUtil.postWithParams(RegisterActivity.this, "sys/register", "sys/register", map, new JsonResponseCallback(this
                , JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onSuccess(String response) {

                // The registration reply is parsed with BaseCommonBean, which shows that only its
                // code and msg fields are read.
                BaseCommonBean smsCodeBean = new Gson().fromJson(response, BaseCommonBean.class);
                // Login is attempted only after a "0000" reply. Any other code shows the server's
                // msg and leaves the user on the filled-in form.
                if ("0000".equals(smsCodeBean.getCode())) {
                    loginAfterRegister();
                } else {
                    ToastUtil.show(smsCodeBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Performs the login request using the phone and password saved by submitRegister. It must not be called before submitRegister has set them.
     */
    public void loginAfterRegister() {
        // The loading indicator shown here is dismissed on every path below: in onError and in
        // both branches of onSuccess.
        DateUtil.showLoading(RegisterActivity.this, "登录中...");
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("phone", phone);
        map.put("deptId", "1");
        map.put("password", SignUtil.encryptClean(password));
        map.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(map, false, false)));
        VolleyUtil.postWithParams(this, "login", "login", map, new JsonResponseCallback(this
                , JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
                DateUtil.dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                // The token and agent are read before the code check, but agent is only
                // dereferenced inside the "0000" branch.
                LoginBean accountLoginBean = new Gson().fromJson(response, LoginBean.class);
                String token = accountLoginBean.getToken();
                LoginBean.AgentBean agent = accountLoginBean.getAgent();
                if ("0000".equals(accountLoginBean.getCode())) {
                    // Sets the push alias to the agent id, with 100 passed as the sequence
                    // argument, so the push service can address this agent.
                    JPushInterface.setAlias(RegisterActivity.this, 100, "" + agent.getAgentId());
                    // MainActivity receives the token, agent id and dept id as strings, with
                    // fromPage set to "login".
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    intent.putExtra("login_token", token);
                    intent.putExtra("login_agentId", "" + agent.getAgentId());
                    intent.putExtra("login_deptId", "" + agent.getDeptId());
                    intent.putExtra("fromPage", "login");
                    startActivity(intent);
                    DateUtil.dismissLoading();
                } else {
                    DateUtil.dismissLoading();
                    ToastUtil.show(accountLoginBean.getMsg());
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
    }

    @Override
    public void onClick(View v) {

        // Each case matches one of the listeners set in initData. Any other id does nothing.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                overridePendingTransition(0, R.anim.anim_slide_bottom_out);
                break;
            case R.id.btn_account_register:
                // Fields are checked top to bottom and only the first empty one is reported. The
                // check uses the untrimmed text, while submitRegister trims it. submitRegister
                // runs only when all six fields, including the recommend code, hold text.
                if (TextUtils.isEmpty(etRealName.getText().toString())) {
                    ToastUtil.show("请输入姓名");
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show("请输入手机号码");
                } else if (TextUtils.isEmpty(etVerify.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                } else if (TextUtils.isEmpty(etSetPwd.getText().toString())) {
                    ToastUtil.show("请输入密码");
                } else if (TextUtils.isEmpty(etConfirmPwd.getText().toString())) {
                    ToastUtil.show("请再次输入密码");
                } else if (TextUtils.isEmpty(etRecommend.getText().toString())) {
                    ToastUtil.show("请输入推荐码");
                } else {
                    submitRegister();
                }
                break;
            case R.id.register_btn_code:
                // This local shadows the phone field. Only the emptiness of the trimmed text is
                // tested here; sendSmsCode reads etPhone again itself.
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    sendSmsCode();
                } else {
                    ToastUtil.show("请输入手机号码");
                }
                break;
            case R.id.register_img_question:
                showRecommendCodeDialog();
                break;
            case R.id.tv_register_protocol:
                Intent intent = new Intent(this, H5ProtocolActivity.class);
                intent.putExtra("fromProtocolPage", "1");
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page with the same slide-out animation as the back icon. The
        // event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_slide_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
