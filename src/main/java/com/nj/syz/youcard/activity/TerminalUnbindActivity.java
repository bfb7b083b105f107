/*
 * Lets the user file a terminal unbind order with the terminal serial number, merchant name and
 * bound phone number. Submit checks those three fields in that order and reports the first empty
 * one with a toast. Otherwise it calls submitUnbindOrder, which signs the fields together with
 * request_time and the stored token and posts them to work/user/insertTerUntie. A success code
 * shows a toast and closes the screen; any other code shows the server's message.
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
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 终端解绑
 */
public class TerminalUnbindActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;
    private EditText snEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button submitButton;

    @Override
    protected void initData() {
        backImg = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        snEdit = (EditText)findViewById(R.id.terminal_unbind_sn);
        nameEdit = (EditText)findViewById(R.id.terminal_unbind_name);
        phoneEdit = (EditText)findViewById(R.id.terminal_unbind_phone);
        submitButton = (Button)findViewById(R.id.terminal_unbind_btn_submit);
        titleText.setText("终端解绑");
        backImg.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    /**
     * 操作动作
     */
    public void submitUnbindOrder(){
        // request_time, token, sn, merchantName and phone are signed together; sign is added last,
        // so it is not part of its own input.
        Map<String,String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis() + "");
        params.put("token",SharedPrefUtil.getString(TerminalUnbindActivity.this,"token"));
        params.put("sn", snEdit.getText().toString());
        params.put("merchantName", nameEdit.getText().toString());
        params.put("phone", phoneEdit.getText().toString());
        String sortQuery = SignUtil.buildSortedQuery(params, false, false);
        String sign = SignUtil.encryptClean(sortQuery);
        params.put("sign", sign);
        VolleyUtil.postWithParams(
                TerminalUnbindActivity.this,
                "work/user/insertTerUntie",
                "work/user/insertTerUntie",
                params,
                new JsonResponseCallback(
                        TerminalUnbindActivity.this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener
                ) {
                    // Network errors get no handling here, so the form stays as typed.
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean bean = new Gson().fromJson(response,BaseCommonBean.class);
                        // "0000" is the only success code, and the activity finishes only on that
                        // path.
                        if("0000".equals(bean.getCode())){
                            ToastUtil.show("工单提交成功");
                            finish();
                        }else{
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.terminal_unbind_btn_submit:
                // Same rule as the transfer form: the first empty field is reported, and text made
                // only of spaces counts as filled.
                if(TextUtils.isEmpty(snEdit.getText().toString())){
                    ToastUtil.show("请输入解绑的终端编号");
                }else if(TextUtils.isEmpty(nameEdit.getText().toString())){
                    ToastUtil.show("请输入商户姓名");
                }else if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtil.show("请输入绑定的手机号码");
                }else{
                    submitUnbindOrder();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_unbind);
        initData();
        initViews();
    }
}
