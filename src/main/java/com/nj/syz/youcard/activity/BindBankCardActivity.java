/*
 * Binds a bank card for a user who arrives from a real-name step, with name, ID number and two
 * ID-card image URLs in the intent extras. The card-number and phone inputs are wrapped by
 * EditTextFormatter helpers, and every check and request reads their getText rather than the raw
 * fields. A text watcher fills the bank-type field from BankCardInfo once a valid 19-character
 * number is present. The code button validates the phone and requests an SMS code. The next button
 * validates every field, then posts the extras together with the form. A "0" reply opens a dialog
 * that closes this screen and the real-name screen, opens withdrawal and posts an event.
 */
package com.nj.syz.youcard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.nj.syz.youcard.bean.IdCardMsgEvent;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.utils.BankCardInfo;
import com.nj.syz.youcard.utils.CommonUtils;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.CountDownTimerButton;
import com.nj.syz.youcard.view.EditTextFormatter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindBankCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private EditText bankNumEdit;
    private EditText bankTypeEdit;
    private EditText bankPhoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText pwd2Edit;
    private CountDownTimerButton codeButton;
    private Button nextButton;
    /**
     * Formatter wrapping bankNumEdit. Its getText feeds the 19-length checks, the watcher and the
     * bankNo parameter.
     */
    private EditTextFormatter bankCardHelper;
    /**
     * Formatter wrapping bankPhoneEdit. Its getText supplies the phone for validation, for the SMS
     * request and for the bind request.
     */
    private EditTextFormatter phoneHelper;
    /**
     * Set by the watcher whenever a valid 19-character number appears. It is overwritten when a
     * new valid number arrives but is not cleared when the number becomes invalid.
     */
    private BankCardInfo bankInfo;
    /**
     * These four are read from the launching intent in onCreate and forwarded unchanged in the
     * bind request. getStringExtra gives null for any extra the caller left out.
     */
    private String authenName;
    private String authenIdentity;
    private String idCardFrontImg;
    private String idCardBackImg;

    private void sendBankSmsCode() {
        Map<String, String> params = new HashMap<>();
        // The phone comes from the formatter's text, which onClick has already checked as
        // non-empty and passed through CommonUtils.isPhoneNumber.
        params.put("phone", phoneHelper.getText());
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/sendBankSmsCode.do", "sendBankSmsCode", params, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                BaseCommonBean baseBean = new Gson().fromJson(response, BaseCommonBean.class);
                // Only a "0" reply starts the code button's countdown. Otherwise the server's msg
                // is shown and no countdown begins.
                if ("0".equals(baseBean.getCode())) {
                    codeButton.startCountDown();
                } else {
                    ToastUtil.show(baseBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void submitBindCard() {
        Map<String, String> params = new HashMap<>();
        // The request combines the session token, the identity data from the intent and the form
        // values. lineNo carries whatever the bank-type field holds, which the watcher fills with
        // the bank name and card type.
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        params.put("name", authenName);
        params.put("idCardFrontImgUrl", idCardFrontImg);
        params.put("idCardBackImgUrl", idCardBackImg);
        params.put("bankNo", bankCardHelper.getText());
        params.put("phone", phoneHelper.getText());
        params.put("vCode", codeEdit.getText().toString());
        // Both password entries pass through SignUtil.encryptClean before sending, so the plain
        // six digits are not put into the request map.
        params.put("wPassword", SignUtil.encryptClean(pwdEdit.getText().toString()));
        params.put("cPassword", SignUtil.encryptClean(pwd2Edit.getText().toString()));
        params.put("lineNo", bankTypeEdit.getText().toString());
        params.put("nameCard", authenIdentity);
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/ensureCard.do", "ensureCard", params, new JsonResponseCallback(this, JsonResponseCallback
                .successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                BaseCommonBean baseBean = new Gson().fromJson(response, BaseCommonBean.class);
                // On "0" the dialog opens and a toast confirms the bind. The dialog's buttons
                // decide where the user goes next.
                if ("0".equals(baseBean.getCode())) {
                    showSuccessDialog();
                    ToastUtil.show("绑定银行卡成功");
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
     * The negative button has no listener, so it only closes the dialog and this screen stays
     * open. The positive button needs RealAuthenActivity.instance to be set. It finishes that
     * screen and this one, opens WithdrawalActivity, and posts IdCardMsgEvent "2" on the default
     * EventBus for its subscribers.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BindBankCardActivity.this);
        builder.setTitle("提示")
                .setMessage("恭喜您已完成银行卡绑定")
                .setNegativeButton("返回", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RealAuthenActivity.instance.finish();
                        finish();
                        startActivity(new Intent(BindBankCardActivity.this, WithdrawalActivity.class));
                        EventBus.getDefault().post(new IdCardMsgEvent("2"));
                    }
                })
                .create().show();
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        bankNumEdit = (EditText) findViewById(R.id.bind_card_bank_num);
        bankTypeEdit = (EditText) findViewById(R.id.bind_card_bank_type);
        bankPhoneEdit = (EditText) findViewById(R.id.bind_card_bank_phone);
        codeEdit = (EditText) findViewById(R.id.bind_card_bank_code);
        pwdEdit = (EditText) findViewById(R.id.bind_card_bank_pwd);
        pwd2Edit = (EditText) findViewById(R.id.bind_card_bank_pwd2);
        codeButton = (CountDownTimerButton) findViewById(R.id.bind_bank_card_code);
        nextButton = (Button) findViewById(R.id.activity_bind_btn_next);
        titleText.setText("绑定银行卡");
        backImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Both helpers are assigned before the watcher is registered. The watcher reads
        // bankCardHelper, so the helper already exists when the first text change arrives.
        bankCardHelper = new EditTextFormatter(bankNumEdit, 23);
        bankCardHelper.setFormatType(EditTextFormatter.FormatType.bankCardNumberType);
        phoneHelper = new EditTextFormatter(bankPhoneEdit, 13);
        phoneHelper.setFormatType(EditTextFormatter.FormatType.mobilePhoneNumberType);
        bankNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fill in bank name and card type once a full 19-digit card number is entered
                String bankNumText = bankCardHelper.getText();
                // For example, typing the 19th digit brings the length to 19. If
                // CommonUtils.isBankCard accepts the number, the type field becomes the bank name,
                // " • " and the card type. Deleting one digit drops the length to 18 and clears
                // the field, and an invalid 19-character number also clears it.
                if (bankNumText != null && bankNumText.length() == 19) {
                    if (CommonUtils.isBankCard(bankNumText)) {
                        bankInfo = new BankCardInfo(bankNumText);
                        bankTypeEdit.setText(bankInfo.getBankName() + " • " + bankInfo.getCardType());
                    } else {
                        bankTypeEdit.setText(null);
                    }
                } else {
                    bankTypeEdit.setText(null);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.bind_bank_card_code:
                // The phone must be non-empty and pass isPhoneNumber before any SMS request is
                // made.
                if (TextUtils.isEmpty(phoneHelper.getText())) {
                    ToastUtil.show("请输入手机号");
                    break;
                }
                if (!CommonUtils.isPhoneNumber(phoneHelper.getText())) {
                    ToastUtil.show("请输入正确的手机号码");
                    break;
                }
                sendBankSmsCode();
                break;
            case R.id.activity_bind_btn_next:
                // Checks run top to bottom and stop at the first failure, each with its own toast.
                // The card number must be present and exactly 19 characters, the phone present and
                // valid, and the code present. The password must be present and exactly 6
                // characters, and the repeat present and equal to it. For example, passwords
                // "123456" and "123465" pass every check up to the last, get the mismatch toast,
                // and send no request.
                if (TextUtils.isEmpty(bankCardHelper.getText())) {
                    ToastUtil.show("请输入银行卡号");
                    break;
                }
                if (bankCardHelper.getText().length() != 19) {
                    ToastUtil.show("请输入正确的银行卡号");
                    break;
                }
                if (TextUtils.isEmpty(phoneHelper.getText())) {
                    ToastUtil.show("请输入手机号");
                    break;
                }
                if (!CommonUtils.isPhoneNumber(phoneHelper.getText())) {
                    ToastUtil.show("请输入正确的手机号码");
                    break;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtil.show("请输入验证码");
                    break;
                }
                if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    ToastUtil.show("请输入密码");
                    break;
                }
                if (pwdEdit.getText().toString().length() != 6) {
                    ToastUtil.show("请设置为6位数字密码");
                    break;
                }
                if (TextUtils.isEmpty(pwd2Edit.getText().toString())) {
                    ToastUtil.show("请再次输入密码");
                    break;
                }
                if (!pwdEdit.getText().toString().equals(pwd2Edit.getText().toString())) {
                    ToastUtil.show("密码不一致,请重新输入");
                    break;
                }
                submitBindCard();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        // The extras are read before initView, so the four identity fields are already set before
        // any click can submit them.
        Intent intent = getIntent();
        authenName = intent.getStringExtra("authen_name");
        authenIdentity = intent.getStringExtra("authen_identity");
        idCardFrontImg = intent.getStringExtra("IdCardFrontImg");
        idCardBackImg = intent.getStringExtra("IdCardBackImg");
        initView();
    }
}
