/*
 * Lets the user file a terminal transfer order from five text fields: the receiving partner's name
 * and account, the current owner's name and account, and the terminal serial number. Pressing
 * submit checks the fields in that order and stops at the first empty one with a toast. Only when
 * all five are filled does submitTransferOrder send them, signed, to work/user/insertTerTransfer.
 * A success code shows a toast and closes the screen.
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
 * 终端转移
 */
public class TerminalTransferActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;
    private EditText acceptNameEdit;
    private EditText acceptPhoneEdit;
    private EditText agentNameEdit;
    private EditText agentPhoneEdit;
    private EditText snEdit;
    private Button submitButton;

    @Override
    protected void initData() {
        backImg = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        acceptNameEdit = (EditText)findViewById(R.id.terminal_accept_name);
        acceptPhoneEdit = (EditText)findViewById(R.id.terminal_accept_phone);
        agentNameEdit = (EditText)findViewById(R.id.terminal_agent_name);
        agentPhoneEdit = (EditText)findViewById(R.id.terminal_agent_phone);
        snEdit = (EditText)findViewById(R.id.terminal_accept_sn);
        submitButton = (Button)findViewById(R.id.terminal_btn_submit);
        titleText.setText("终端转移");
        backImg.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    /**
     * 操作动作
     */
    public void submitTransferOrder(){
        // Besides the typed fields, the request carries request_time, the stored token and the
        // stored deptId; all of them go into the signature before sign is added.
        Map<String,String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis() + "");
        params.put("token",SharedPrefUtil.getString(TerminalTransferActivity.this,"token"));
        params.put("acceptName", acceptNameEdit.getText().toString());
        params.put("acceptPhone", acceptPhoneEdit.getText().toString());
        params.put("thisAgentName", agentNameEdit.getText().toString());
        params.put("thisPhone", agentPhoneEdit.getText().toString());
        params.put("deptId", SharedPrefUtil.getString(TerminalTransferActivity.this,"deptId"));
        params.put("sn", snEdit.getText().toString());
        // The sign is built as for the recall order: the sorted query is passed through
        // SignUtil.encryptClean.
        String sortQuery = SignUtil.buildSortedQuery(params, false, false);
        String sign = SignUtil.encryptClean(sortQuery);
        params.put("sign", sign);
        VolleyUtil.postWithParams(
                TerminalTransferActivity.this,
                "work/user/insertTerTransfer",
                "work/user/insertTerTransfer",
                params,
                new JsonResponseCallback(
                        TerminalTransferActivity.this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener
                ) {
                    // A network error leaves the screen open with no feedback from here.
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean bean = new Gson().fromJson(response,BaseCommonBean.class);
                        // Only "0000" counts as success; other codes show the server's msg and
                        // keep the input so it can be sent again.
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
            case R.id.terminal_btn_submit:
                // Fields are checked in a fixed order and only the first empty one is reported;
                // with both the name and the account blank, for example, only the name prompt
                // appears. Text is not trimmed, so a field holding only spaces passes.
                if(TextUtils.isEmpty(acceptNameEdit.getText().toString())){
                    ToastUtil.show("请输入终端合伙人姓名");
                }else if(TextUtils.isEmpty(acceptPhoneEdit.getText().toString())){
                    ToastUtil.show("请输入终端合伙人帐号");
                }else if(TextUtils.isEmpty(agentNameEdit.getText().toString())){
                    ToastUtil.show("请输入当前归属人姓名");
                }else if(TextUtils.isEmpty(agentPhoneEdit.getText().toString())){
                    ToastUtil.show("请输入当前归属人帐号");
                }else if(TextUtils.isEmpty(snEdit.getText().toString())){
                    ToastUtil.show("请输入需要转移的终端编号");
                }else{
                    submitTransferOrder();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_transfer);
        initData();
        initViews();
    }
}
