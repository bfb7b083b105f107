/*
 * Collects the card holder's name, ID number, bank card, reserved phone and SMS code, then submits
 * through a chain of callbacks. The front ID photo is uploaded first, its success uploads the back
 * photo, and that success posts both returned urls with the form to user/realNameAuth. The photo
 * paths and the caller tag come from the launching Intent in onCreate. Every request is signed
 * over its parameters, and a reply whose code is not "0000" stops the chain with the server msg
 * shown.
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
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.UploadImgBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.callback.ResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.DownloadUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.CountDownTimerButton;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Second step of real-name verification. RealAuthenNewActivity passes the two ID card photos
 * ("frontImg", "afterImg" paths), the recognised "name" and "idnumber", the agent's "phone" and
 * where verification was opened from ("FromToRealBindCard"). Name and ID number can be corrected
 * here; the bank card is entered with an SMS code as in AddBankCardActivity. Submitting uploads
 * both photos, then sends everything to user/realNameAuth, which marks the agent verified.
 */
public class RealBandCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText cardNumEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private CountDownTimerButton codeButton;
    private Button submitButton;

    /**
     * Local file paths of the two ID photos taken from the Intent; either may be null, which the
     * submit check rejects before any upload starts.
     */
    private String frontImg;
    private String afterImg;
    /**
     * Caller tag; only "fragment_profit" changes behaviour, by opening WithdrawalActivity after a
     * successful verification.
     */
    private String fromWhere;
    /**
     * Passed as the request tag to DownloadUtil.upload and raised on each call. On a first submit
     * the front upload gets 0 and the back upload 1, and a second submit continues from 2.
     */
    private int uploadCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_band_card);
        Intent intent = getIntent();
        frontImg = intent.getStringExtra("frontImg");
        afterImg = intent.getStringExtra("afterImg");
        fromWhere = intent.getStringExtra("FromToRealBindCard");
        // initViews is what looks the EditTexts up, so it must run before the setText calls below;
        // called earlier, those fields would still be null.
        initViews();
        nameEdit.setText(intent.getStringExtra("name"));
        idNumberEdit.setText(intent.getStringExtra("idnumber"));
        phoneEdit.setText(intent.getStringExtra("phone"));
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        nameEdit = (EditText) findViewById(R.id.real_band_card_et_name);
        idNumberEdit = (EditText) findViewById(R.id.real_band_card_et_idnumber);
        cardNumEdit = (EditText) findViewById(R.id.real_band_card_et_card_num);
        phoneEdit = (EditText) findViewById(R.id.real_band_card_et_phone);
        codeEdit = (EditText) findViewById(R.id.real_band_card_et_code);
        codeButton = (CountDownTimerButton) findViewById(R.id.real_band_card_btn_code);
        submitButton = (Button) findViewById(R.id.real_band_card_btn_submit);
        titleText.setText("绑定银行卡");
        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 发送手机验证码, as AddBankCardActivity does for a new card
     */
    private void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        // All parameters go into the map before the sign is built from it, so anything added after
        // the sign line would not be covered by the sign.
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("deptId", SharedPrefUtil.getString(this, "deptId"));
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("smsType", "i_bank");
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "sms/sendSms", "sms/sendSms", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean bean = new Gson().fromJson(response, BaseCommonBean.class);
                        // Only a "0000" reply starts the button's countdown; for any other code
                        // the countdown is not started and the server msg is shown instead.
                        if ("0000".equals(bean.getCode())) {
                            codeButton.startCountDown();
                            ToastUtil.show("获取验证码成功");
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Uploads one ID card photo and hands its url on; the front goes first, then the back.
     */
    private void uploadImage(String path, final String frontUrl) {
        // path is the photo to send now. frontUrl is null on the first call (front photo) and
        // holds the front's returned url on the second call (back photo), which is how
        // onStringReady tells the two steps apart.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPrefUtil.getString(this, "token"));
        map.put("prefix", "idcard");
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(path));
        // The same upload address, and setting, as the avatar upload in SettingActivity.
        String uploadUrl = System.getProperty("youcard.upload", "http://203.0.113.1:8082/app-admin/api/upload");
        DownloadUtil.upload(this, uploadUrl, map, fileList, new ResponseCallback() {
            @Override
            public void onCacheReady(String response, int what) {
            }

            @Override
            public void onStringReady(String response, int what) {
                UploadImgBean bean = new Gson().fromJson(response, UploadImgBean.class);
                if ("0000".equals(bean.getCode())) {
                    // A null frontUrl means this reply is for the front photo, so the back photo
                    // is uploaded with the front url carried along. Example: the front returns url
                    // A, so uploadImage(afterImg, A) runs; the back then returns B, so
                    // submitRealNameAuth(A, B) runs.
                    if (frontUrl == null) {
                        uploadImage(afterImg, bean.getUrl());
                    } else {
                        submitRealNameAuth(frontUrl, bean.getUrl());
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onConvert(com.lzy.okgo.h.b bodyStream, int what) {
            }

            @Override
            public void onProgress(long progress, long total, float zoom, long downloadSpeed, int what) {
            }

            @Override
            public void onFailure(Response response, Exception ex, int what) {
                // A failed upload ends the chain with nothing retried; the next tap on submit
                // starts again from the front photo.
                ToastUtil.show("身份证照片上传失败");
            }
        }, uploadCounter++);
    }

    private void submitRealNameAuth(String frontUrl, String afterUrl) {
        // The form values are read from the fields only now, after both uploads, so any edits made
        // while the uploads ran are what gets sent.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("name", nameEdit.getText().toString().trim());
        params.put("idCard", idNumberEdit.getText().toString().trim());
        params.put("bankNo", cardNumEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("vCode", codeEdit.getText().toString().trim());
        params.put("frontImg", frontUrl);
        params.put("afterImg", afterUrl);
        // Both photo urls are already in the map at this point, so they are covered by the sign
        // along with the form fields.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "user/realNameAuth", "user/realNameAuth", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean bean = new Gson().fromJson(response, BaseCommonBean.class);
                        // On success, two EventBus events refresh other screens and the previous
                        // verification step is closed if it is still open. This screen then
                        // finishes, after first opening the withdrawal when it was reached from
                        // the profit page.
                        if ("0000".equals(bean.getCode())) {
                            ToastUtil.show("实名认证成功");
                            // "2" reloads the profile screens, "10" the profit page's agent info.
                            EventBus.getDefault().post(new TextHolder("2"));
                            EventBus.getDefault().post(new TextHolder("10"));
                            // instance may be null; the earlier step is finished only when it is
                            // set.
                            if (RealAuthenNewActivity.instance != null) {
                                RealAuthenNewActivity.instance.finish();
                            }
                            // Opened from the withdraw tile: go on to the withdrawal.
                            if ("fragment_profit".equals(fromWhere)) {
                                startActivity(new Intent(RealBandCardActivity.this, WithdrawalActivity.class));
                            }
                            finish();
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.real_band_card_btn_code:
                // The phone field only has to be non-empty before an SMS is requested; its format
                // is not checked here.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入手机号码");
                } else {
                    sendSmsCode();
                }
                break;
            case R.id.real_band_card_btn_submit:
                // Only the first missing item is reported.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入持卡人姓名");
                } else if (idNumberEdit.getText().toString().trim().length() != 18) {
                    ToastUtil.show("请输入正确的身份证号");
                } else if (TextUtils.isEmpty(cardNumEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入银行卡号");
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入预留手机号");
                } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入验证码");
                } else if (frontImg == null || afterImg == null
                        || !new File(frontImg).exists() || !new File(afterImg).exists()) {
                    ToastUtil.show("请先拍摄身份证正反面");
                } else {
                    // null as frontUrl marks this call as the first step of the upload chain.
                    uploadImage(frontImg, null);
                }
                break;
        }
    }
}
