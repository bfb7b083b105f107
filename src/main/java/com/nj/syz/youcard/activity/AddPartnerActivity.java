/*
 * Collects a new partner's name, phone, two password entries and an SMS code, and registers that
 * partner through the legacy server under the signed-in user's session token. The code button asks
 * the server to text a code to the typed phone. Only when the reply code is "0" does the button
 * start its countdown. The add button runs the field checks in onClick before submitAddPartner
 * posts the form. A "0" reply on submit opens a dialog that either clears every field for another
 * entry or just closes. Views are bound in initView, which onCreate calls before any click can
 * arrive.
 */
package com.nj.syz.youcard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.utils.CommonUtils;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.ClearEditText;
import com.nj.syz.youcard.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

public class AddPartnerActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private Button addButton;
    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText pwdEdit;
    private ClearEditText pwd2Edit;
    private ClearEditText codeEdit;
    private CountDownTimerButton codeButton;

    /**
     * 获取短信验证码
     */
    private void sendSmsCode() {
        // Only the phone goes out, trimmed of surrounding spaces. onClick refuses an empty field,
        // but a field holding only spaces passes that check and is sent here as an empty value.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneEdit.getText().toString().trim());
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/sendRegisterSmsCode.do", "register_msg_code", params, new JsonResponseCallback(this, JsonResponseCallback
                .successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                BaseCommonBean codeMsgBean = new Gson().fromJson(response, BaseCommonBean.class);
                // The reply is parsed as a BaseCommonBean. Putting "0" on the left of equals means
                // a missing code compares false and falls to the toast instead of throwing. The
                // countdown therefore begins only after the server accepted the send.
                if ("0".equals(codeMsgBean.getCode())) {
                    codeButton.startCountDown();
                } else {
                    ToastUtil.show(codeMsgBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void submitAddPartner() {
        Map<String, String> params = new HashMap<>();
        // The session token saved under "token" in shared preferences identifies the current user.
        // The other fields are sent exactly as typed, without trimming, and both password entries
        // go to the server.
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        params.put("userName", nameEdit.getText().toString());
        params.put("account", phoneEdit.getText().toString());
        params.put("password", pwdEdit.getText().toString());
        params.put("password2", pwd2Edit.getText().toString());
        params.put("smsCode", codeEdit.getText().toString());
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/insertUserAndAgent.do", "addPartner", params, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show(nameEdit.getText().toString());
                BaseCommonBean baseBean = new Gson().fromJson(response, BaseCommonBean.class);
                // This uses the same success rule as the SMS send. A "0" code shows the success
                // dialog, and any other code shows the server's msg as a toast.
                if ("0".equals(baseBean.getCode())) {
                    showSuccessDialog();
                } else {
                    ToastUtil.show(baseBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * The positive button empties all five inputs so that another partner can be entered on the
     * same screen. The negative button only closes the dialog and leaves the screen and its
     * contents as they were.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPartnerActivity.this);
        builder.setTitle("提示")
                .setMessage("恭喜您成功添加合伙人!")
                .setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nameEdit.setText(null);
                        phoneEdit.setText(null);
                        pwdEdit.setText(null);
                        pwd2Edit.setText(null);
                        codeEdit.setText(null);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void initView() {
        // Only three views get this activity as click listener: the back image, the add button and
        // the code button. onClick switches on exactly their ids.
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        addButton = (Button) findViewById(R.id.btn_add_partner);
        nameEdit = (ClearEditText) findViewById(R.id.add_partner_et_name);
        phoneEdit = (ClearEditText) findViewById(R.id.add_partner_et_phone);
        pwdEdit = (ClearEditText) findViewById(R.id.add_partner_et_pwd);
        pwd2Edit = (ClearEditText) findViewById(R.id.add_partner_et_pwd2);
        codeEdit = (ClearEditText) findViewById(R.id.add_partner_et_code);
        codeButton = (CountDownTimerButton) findViewById(R.id.add_partner_btn_code);
        titleText.setText("添加合伙人");
        backImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // For the add button, the checks run in order and stop at the first failure, each with its
        // own toast: name, phone present, phone format, password, repeat password, code. For
        // example, a filled name with an empty phone shows only the phone prompt, and nothing is
        // posted. The code button checks only that the phone is non-empty.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.add_partner_btn_code:
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入手机号码");
                    break;
                }
                sendSmsCode();
                break;
            case R.id.btn_add_partner:
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.show("请输入合伙人姓名");
                    break;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入手机号码");
                    break;
                }
                if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入正确的手机号码");
                    break;
                }
                if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    ToastUtil.show("请输入密码");
                    break;
                }
                if (TextUtils.isEmpty(pwd2Edit.getText().toString())) {
                    ToastUtil.show("请再次输入密码");
                    break;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    break;
                }
                submitAddPartner();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData is not called here; in this class it has no body.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_partner);
        initView();
    }
}
