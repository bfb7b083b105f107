/*
 * Looks up which agent a terminal belongs to from a typed serial number. The query button sends a
 * signed GET with the trimmed serial. On success it flattens the transfer records into belongList
 * and opens MachineConditionActivity with the terminal's details and that list. On any failure it
 * dismisses the progress dialog and, for a server error code, shows the returned message.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.GetMerchantInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachinesBelongActivity extends ActivitySupport implements TextWatcher, View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private ClearEditText machineNumberEdit;
    private Button queryButton;
    /**
     * Reused across queries and cleared before each successful result is copied in.
     */
    private List<Map<String, String>> belongList = new ArrayList<>();
    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        machineNumberEdit = (ClearEditText) findViewById(R.id.machine_number);
        queryButton = (Button) findViewById(R.id.machine_belong_btn_query);
    }

    @Override
    protected void initViews() {
        titleView.setText("机具归属");
        backButton.setOnClickListener(this);
        // The click listener is always attached; whether the button responds depends on the
        // enabled state the text watcher sets.
        queryButton.setOnClickListener(this);
        machineNumberEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.machine_belong_btn_query:
                // Every callback path of queryOwnTerminal dismisses this dialog.
                DateUtil.showLoading(this,"正在查询");
                queryOwnTerminal();
                break;
            default:
                break;
        }
    }

    /**
     * 根据机具编号查询机具归属
     */
    private void queryOwnTerminal() {
        Map<String,String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis() + "");
        String token = SharedPrefUtil.getString(this,"token");
        params.put("token",token);
        // The serial is trimmed before being both sent and signed, so "  SN01 " goes out as
        // "SN01".
        String sn = machineNumberEdit.getText().toString().trim();
        params.put("sn",sn);
        // The sorted parameter string is built before "sign" is added, so the signature covers
        // request_time, token and sn only.
        String paramString = SignUtil.buildSortedQuery(params,false,false);
        String sign =  SignUtil.encryptAndEncode(paramString);
        params.put("sign",sign);
        VolleyUtil.getWithParams(this,
                "terminal/user/queryOwnTerminal","terminal/user/queryOwnTerminal",params,
                new JsonResponseCallback(this,JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                        DateUtil.dismissLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        GetMerchantInfoBean merchantInfoBean = new Gson().fromJson(response, GetMerchantInfoBean.class);
                        GetMerchantInfoBean.TerminalBean terminal = merchantInfoBean.getTerminal();
                        List<GetMerchantInfoBean.DisRecordListBean> disRecordList = merchantInfoBean.getDisRecordList();
                        if ("0000".equals(merchantInfoBean.getCode())){
                            if (belongList.size()>0){
                                belongList.clear();
                            }
                            String agentName = terminal.getAgentName();
                            int isActivation  = terminal.getIsActivation();
                            String merchantName = terminal.getMerchantName();
                            String sn = terminal.getSn();
                            String model = terminal.getModel();
                            // The next screen opens with the terminal details and whatever
                            // transfer records exist, possibly none.
                            DateUtil.dismissLoading();
                            // A null record list adds nothing, so the next screen still opens,
                            // receiving an empty belongList.
                            if (disRecordList!=null){
                                for (int i = 0; i < disRecordList.size(); i++) {
                                    Map<String,String> map = new HashMap<>();
                                    // Each record keeps only two fields, stored under the keys
                                    // agentName and toAidName.
                                    String agentName1  = disRecordList.get(i).getAgentName();
                                    String toAidName = disRecordList.get(i).getToAidName();
                                    map.put("agentName",agentName1);
                                    map.put("toAidName",toAidName);
                                    belongList.add(map);
                                }
                            }
                            Intent intent = new Intent(MachinesBelongActivity.this, MachineConditionActivity.class);
                            intent.putExtra("MachineNumber",sn);
                            // The activation integer is passed as text, e.g. 1 becomes "1".
                            intent.putExtra("MachineStatus",isActivation + "");
                            intent.putExtra("MachineBelong",agentName);
                            intent.putExtra("MachineSale",merchantName);
                            intent.putExtra("MachineModel",model);
                            // The ArrayList of HashMaps is passed as a Serializable extra.
                            intent.putExtra("MachineBelongList", (Serializable) belongList);
                            startActivity(intent);
                        }else {
                            // A non-"0000" code shows the server's message and opens nothing.
                            DateUtil.dismissLoading();
                            ToastUtil.show(merchantInfoBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines_belong);
        initData();
        initViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first disables the button. afterTextChanged re-enables it only if text
        // remains, so clearing the field to "" leaves the query disabled.
        queryButton.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(machineNumberEdit.getText().toString())){
            queryButton.setEnabled(true);
        }
    }
}
