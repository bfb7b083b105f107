/*
 * Lets the user file a terminal recall order made of a phone number plus terminal serial numbers,
 * typed into EditText rows that are added to and removed from a LinearLayout at runtime. initData
 * binds the controls and adds the first row, and the add and delete icons grow or shrink the rows.
 * On submit, the non-empty row texts are gathered into snList, joined with commas and sent,
 * signed, to work/user/insertTerBack. A success code closes the screen.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DensityUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TerminalBackActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;
    private ImageView addButton;
    private ImageView deleteButton;
    private Button submitButton;
    private LinearLayout inputContainer;
    private EditText phoneEdit;
    /**
     * Rebuilt from the input rows on every submit, and cleared first so entries from an earlier
     * attempt do not carry over.
     */
    private List<String> snList = new ArrayList<>();

    /**
     * 拼接sn字符串，以，分隔
     */
    public String joinSns(List<String> viewList){
        // Every item, empty or not, adds one comma, and the final comma is then cut off. For
        // example, ["A", "", "B"] gives "A,,B,", which is trimmed to "A,,B"; an empty list stays
        // "".
        StringBuffer stringBuffer= new StringBuffer();
        for (int i = 0; i < viewList.size(); i++) {
            if (!TextUtils.isEmpty(viewList.get(i))) {
                stringBuffer.append(viewList.get(i));
            }
            stringBuffer.append(",");
        }
        String snTemp = stringBuffer.toString();
        if (!snTemp.isEmpty()) {
            snTemp = snTemp.substring(0, snTemp.length() - 1);
        }
        return snTemp;
    }

    /**
     * 终端回拨
     */
    public void submitBack(String sns){
        // The signature covers request_time, token, backPhone and sns; sign is computed from those
        // and added last.
        Map<String,String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(TerminalBackActivity.this,"token"));
        params.put("backPhone", phoneEdit.getText().toString());
        params.put("sns", sns);
        String sortQuery = SignUtil.buildSortedQuery(params, false, false);
        // This path signs with SignUtil.encryptClean, while the notice list uses encryptAndEncode.
        String sign = SignUtil.encryptClean(sortQuery);
        params.put("sign", sign);
        VolleyUtil.postWithParams(
                TerminalBackActivity.this,
                "work/user/insertTerBack",
                "work/user/insertTerBack",
                params,
                new JsonResponseCallback(
                        TerminalBackActivity.this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener
                ) {
                    // Nothing happens on a network error; the screen stays open with its input.
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean bean = new Gson().fromJson(response,BaseCommonBean.class);
                        // Only "0000" shows the success toast and closes the screen; any other
                        // code shows the server's msg and keeps the input.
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
    protected void initData() {
        backImg = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        addButton = (ImageView)findViewById(R.id.img_terminal_back_add);
        deleteButton = (ImageView)findViewById(R.id.img_terminal_back_del);
        submitButton = (Button)findViewById(R.id.btn_terminal_back_submit);
        phoneEdit = (EditText)findViewById(R.id.terminal_back_et_phone);
        inputContainer = (LinearLayout)findViewById(R.id.ll_group);
        titleText.setText("终端回拨");
        backImg.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Starts with one row, so the form opens ready for a serial number.
        addSerialInput();
    }

    @Override
    protected void initViews() {

    }

    /**
     * 动态添加view
     */
    public void addSerialInput(){
            // Each row is a single-line, centred EditText 48dp high, with 10dp side padding and
            // 30dp side margins converted through DensityUtil.dpToPx; rows stack in the order they
            // are added.
            EditText editText = new EditText(TerminalBackActivity.this);
            editText.setBackgroundResource(R.drawable.ally_item_bg);
            editText.setHint("请录入需要回收的机具编号");
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(14);
            editText.setSingleLine();
            editText.setPadding(DensityUtil.dpToPx(TerminalBackActivity.this,10),0,DensityUtil.dpToPx(TerminalBackActivity.this,10),0);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(TerminalBackActivity.this,48));
            linearParams.setMargins(DensityUtil.dpToPx(TerminalBackActivity.this,30),DensityUtil.dpToPx(TerminalBackActivity.this,5),DensityUtil.dpToPx(TerminalBackActivity.this,30),0);
            editText.setLayoutParams(linearParams);
            inputContainer.addView(editText);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.img_terminal_back_add:
                addSerialInput();
                // Adding a row always shows the delete icon again, since removing the last row
                // hides it.
                deleteButton.setVisibility(View.VISIBLE);
                break;
            case R.id.img_terminal_back_del:
                // Removes only the most recent row; once no rows are left, the delete icon is
                // hidden.
                if (inputContainer.getChildCount() > 0) {
                    inputContainer.removeViewAt(inputContainer.getChildCount() - 1);
                }
                if (inputContainer.getChildCount() == 0) {
                    deleteButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_terminal_back_submit:
                if (snList != null && snList.size() > 0) {
                    snList.clear();
                }
                // Blank rows are skipped, so snList holds only the typed serial numbers, in row
                // order.
                for (int i = 0; i < inputContainer.getChildCount(); i++) {
                    EditText view = (EditText) inputContainer.getChildAt(i);
                    String sn = view.getText().toString();
                    if (!TextUtils.isEmpty(sn)) {
                        snList.add(view.getText().toString());
                    }

                }
                // The phone is checked first, then whether any row exists; if every row is blank,
                // sns is sent as an empty string.
                if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtil.show("请输入所属人的手机号码");
                }else if(inputContainer.getChildCount() == 0){
                    ToastUtil.show("请点击添加输入机具编号");
                }else{
                    submitBack(joinSns(snList));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_back);
        initData();
        initViews();
    }
}
