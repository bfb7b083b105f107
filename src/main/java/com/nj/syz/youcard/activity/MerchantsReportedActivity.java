/*
 * Lets the user report a merchant by name, phone, device model and device serial, plus a receipt
 * terminal number for one model type. initViews loads the model list into two parallel lists. The
 * picker built from them sets the model text, the guide image and which input rows and scan button
 * are visible. The scan button asks for the camera permission, opens CustomScanActivity, and
 * onActivityResult fills the serial field from the scanned text. The report button checks the
 * fields in order and submitReport posts a signed request; on success a dialog leads to
 * MerchantListActivity.
 */
package com.nj.syz.youcard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.MerchantTypeBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.ResizableImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantsReportedActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private ImageView scanImage;
    private TextView titleText;
    private TextView typeText;
    private ResizableImageView typeImage;
    private EditText phoneEdit;
    private EditText nameEdit;
    private Button reportButton;
    private EditText snEdit;
    private ImageView tipOpenImage;
    private TextView historyText;
    private ImageView deleteImage;
    private EditText merchantNoEdit;
    private TextView snLabelText;
    private AutoLinearLayout bottomLayout;
    /**
     * modelNames and modelTypes are filled together, so index i of each comes from the same server
     * entry. The picker indexes both with its selected option.
     */
    private List<String> modelNames = new ArrayList<>();
    private List<String> modelTypes = new ArrayList<>();
    private AutoRelativeLayout tipLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_reported);
        initData();
        initViews();
    }

    /**
     * Fetches the device models with a signed GET and appends each model name and its terminal
     * type to the parallel lists. A non-"0000" code only shows the server's message.
     */
    private void loadModelList() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // As in the other load requests, the sign covers only request_time and token and must be
        // added after them.
        params.put("sign", SignUtil.md5(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "terminal/user/queryTerminalModelList", "terminal/user/queryTerminalModelList", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String json) {
                MerchantTypeBean merchantTypeBean = new Gson().fromJson(json, MerchantTypeBean.class);
                List<MerchantTypeBean.ModelListBean> modelList = merchantTypeBean.getModelList();
                if ("0000".equals(merchantTypeBean.getCode())) {
                    if (modelList != null && modelList.size() > 0) {
                        for (int i = 0; i < modelList.size(); i++) {
                            String model = modelList.get(i).getModel();
                            int terminalType = modelList.get(i).getTerminalType();
                            modelNames.add(model);
                            modelTypes.add(terminalType + "");
                        }
                    }
                } else {
                    ToastUtil.show(merchantTypeBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initData() {
        titleText = (TextView) findViewById(R.id.common_tv1);
        tipOpenImage = (ImageView) findViewById(R.id.common_img1);
        historyText = (TextView) findViewById(R.id.merchant_report_tv_histroy);
        backImage = (ImageView) findViewById(R.id.common_img);
        reportButton = (Button) findViewById(R.id.btn_reported);
        scanImage = (ImageView) findViewById(R.id.machine_reported_img_scan);
        typeText = (TextView) findViewById(R.id.activity_report_type);
        snEdit = (EditText) findViewById(R.id.merchant_report_num);
        phoneEdit = (EditText) findViewById(R.id.merchant_report_phone);
        nameEdit = (EditText) findViewById(R.id.merchant_report_name);
        merchantNoEdit = (EditText) findViewById(R.id.merchant_report_no);
        snLabelText = (TextView) findViewById(R.id.merchant_num_tv_left);
        bottomLayout = (AutoLinearLayout) findViewById(R.id.merchant_report_ll_bottom);
        tipLayout = (AutoRelativeLayout) findViewById(R.id.merchants_reported_rl_tip);
        deleteImage = (ImageView) findViewById(R.id.merchants_reported_img_del);
        typeImage = (ResizableImageView) findViewById(R.id.merchant_report_img_tip);
        titleText.setText("报备商户");
        backImage.setOnClickListener(this);
        tipOpenImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        historyText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        loadModelList();
    }

    /**
     * Request code 111 is the value onActivityResult checks to recognise the scanner's result.
     */
    private void openScanner() {
        Intent intent = new Intent(this, CustomScanActivity.class);
        startActivityForResult(intent, 111);
    }

    /**
     * result_type 1 carries the decoded text in "result_string" and result_type 2 means decoding
     * failed. Any other value, or missing extras, leaves the serial field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && data != null) {
            String result;
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }

            //解析二维码/条码成功
            if (extras.getInt("result_type") == 1) {
                result = extras.getString("result_string");
                // A result that starts with "8001" and is longer than 4 characters loses that
                // prefix and has its last character replaced by "*". For example, "8001XYZ5"
                // becomes "XYZ*", and submitReport strips the "*" again.
                if (result.length() > 4 && "8001".equals(result.substring(0, 4))) {
                    String substring = result.substring(4);
                    substring = substring.substring(0, substring.length() - 1) + "*";
                    snEdit.setText(substring);
                } else if (result.length() >= 8 && "00003102".equals(result.substring(0, 8))) {
                    String substring = result.substring(8);
                    snEdit.setText(substring);
                } else {
                    snEdit.setText(result);
                }
            } else if (extras.getInt("result_type") == 2) {
                ToastUtil.show("解析条形码失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the report from the form fields and posts it. The serial is trimmed and normalised
     * first, and the request is signed with SignUtil.encryptClean rather than the MD5 used by the
     * load request.
     */
    private void submitReport() {
        String sn = snEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("merchantName", nameEdit.getText().toString());
        params.put("phone", phoneEdit.getText().toString());
        // The model is sent as the display name shown in typeText, not its terminal type.
        params.put("model", typeText.getText().toString());
        // The serial rules mirror onActivityResult. "8001XYZ5" typed by hand sends "XYZ" (prefix
        // and last character removed). "00003102ABC" sends "ABC". "XYZ*" from a scan contains "*",
        // so its last character is dropped and "XYZ" is sent. Anything else is sent trimmed.
        if (sn.length() > 4 && "8001".equals(sn.substring(0, 4))) {
            String substring1 = sn.substring(4);
            params.put("sn", substring1.substring(0, substring1.length() - 1));
        } else if (sn.length() > 8 && "00003102".equals(sn.substring(0, 8))) {
            String substring1 = sn.substring(8);
            params.put("sn", substring1);
        } else if (sn.contains("*")) {
            params.put("sn", sn.substring(0, sn.length() - 1));
        } else {
            params.put("sn", sn);
        }
        params.put("merchantNo", merchantNoEdit.getText().toString());
        // The sign is computed after all other params are set.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "merchant/user/merchantReport", "merchant/user/merchantReport", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String json) {
                BaseCommonBean baseCommonBean = new Gson().fromJson(json, BaseCommonBean.class);
                // Only code "0000" counts as success and opens the dialog; other codes show the
                // server's message.
                if ("0000".equals(baseCommonBean.getCode())) {
                    showReportSuccessDialog();
                } else {
                    ToastUtil.show(baseCommonBean.getMsg());
                }
            }
        });
    }

    /**
     * Builds and shows a picker over modelNames. Selecting an option updates the model text and
     * the guide image, and shows or hides the scan button and the terminal-number row according to
     * that model's terminal type.
     */
    private void showTypePicker() {
        OptionsPickerView typePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String text = modelNames.get(options1);
                typeText.setText(text);
                typeImage.setVisibility(View.VISIBLE);
                // Each known terminal type sets its own guide image and visibility. Types not
                // listed, such as "6", only make the image visible and keep the image and rows
                // from the previous selection.
                switch (modelTypes.get(options1)) {
                    case "1":
                        // For type "1", the image depends on the model name. A name containing
                        // neither "TY711" nor "KYM7" keeps whatever image was shown before.
                        if (modelNames.get(options1).contains("TY711")) {
                            typeImage.setImageResource(R.drawable.img_merchant_report1);
                        } else if (modelNames.get(options1).contains("KYM7")) {
                            typeImage.setImageResource(R.drawable.img_merchant_report2);
                        }
                        bottomLayout.setVisibility(View.GONE);
                        scanImage.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        typeImage.setImageResource(R.drawable.img_merchant_report7);
                        bottomLayout.setVisibility(View.GONE);
                        scanImage.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        typeImage.setImageResource(R.drawable.img_merchant_report8);
                        bottomLayout.setVisibility(View.GONE);
                        scanImage.setVisibility(View.GONE);
                        break;
                    case "4":
                        typeImage.setImageResource(R.drawable.img_merchant_report3);
                        bottomLayout.setVisibility(View.GONE);
                        scanImage.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        typeImage.setImageResource(R.drawable.img_merchant_report4);
                        bottomLayout.setVisibility(View.GONE);
                        scanImage.setVisibility(View.VISIBLE);
                        break;

                    // Type "7" is the only case that shows bottomLayout, which makes the terminal
                    // number required during validation, and it relabels that row. The label and
                    // hint set here are not reset by the other cases.
                    case "7":
                        typeImage.setImageResource(R.drawable.img_merchant_report6);
                        bottomLayout.setVisibility(View.VISIBLE);
                        scanImage.setVisibility(View.VISIBLE);
                        snLabelText.setText("终端编号 :");
                        merchantNoEdit.setHint("请输入小票上的终端编号");
                        break;
                    // Type "8", like "3", hides the scan button, so the serial must be typed.
                    case "8":
                        typeImage.setImageResource(R.drawable.img_merchant_report9);
                        scanImage.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        break;

                }
                // The text was just set from modelNames, so grey appears only for an empty model
                // name.
                if (TextUtils.isEmpty(typeText.getText().toString())) {
                    typeText.setTextColor(Color.parseColor("#939393"));
                } else {
                    typeText.setTextColor(Color.BLACK);
                }
            }
        }).a("机具类型")
                .d(Color.BLACK)
                .e(Color.BLACK)
                .c(16)
                .a(2.2f)
                .b(getResources().getColor(R.color.theme_color))
                .a(getResources().getColor(R.color.theme_color))
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .f(0)
                .build();

        typePicker.a(modelNames);
        typePicker.d();
    }

    /**
     * Called before the picker opens so the keyboard opened by one of the EditTexts is closed
     * first.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            // The tip panel and the icon that opens it are shown one at a time: opening the panel
            // hides the icon, and the delete icon restores it.
            case R.id.common_img1:
                tipLayout.setVisibility(View.VISIBLE);
                tipOpenImage.setVisibility(View.GONE);
                break;
            case R.id.merchants_reported_img_del:
                tipLayout.setVisibility(View.GONE);
                tipOpenImage.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_report_type:
                hideKeyboard(this, typeText);
                showTypePicker();
                break;

            // The scanner opens only once the camera permission is granted; a denial just shows a
            // toast.
            case R.id.machine_reported_img_scan:
                requestPermissions(MerchantsReportedActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        openScanner();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("权限获取失败");
                    }
                });
                break;
            // Checks run in order and only the first empty field is reported. The terminal number
            // is required only while bottomLayout is visible, that is after a type "7" model was
            // picked.
            case R.id.btn_reported:
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.show("请输入商户名称");
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入联系电话");
                } else if (TextUtils.isEmpty(typeText.getText().toString())) {
                    ToastUtil.show("请选择机具类型");
                } else if (TextUtils.isEmpty(snEdit.getText().toString())) {
                    ToastUtil.show("请扫码或者输入机具编号");
                } else if (bottomLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(merchantNoEdit.getText().toString())) {
                    ToastUtil.show("请输入小票上的终端编号");
                } else {
                    submitReport();
                }
                break;
            case R.id.merchant_report_tv_histroy:
                startActivity(new Intent(this, MerchantListActivity.class));
                break;
        }
    }


    /**
     * The dialog can be closed with back but not by touching outside it. Its button opens the
     * merchant list; this activity is not finished.
     */
    public void showReportSuccessDialog() {
        new AlertDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("报备商户成功")
                .setCancelable(true).setSureText("确定")
                .setCanceledOnTouchOutside(false).setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MerchantsReportedActivity.this, MerchantListActivity.class));
            }
        })
                .create().show();
    }
}
