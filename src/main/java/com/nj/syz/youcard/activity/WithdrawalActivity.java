/*
 * Withdrawal screen: on start it fetches the available balance, the minimum amount, the fixed fee,
 * the fee rate and the default card, and then it recomputes the fee and the arrival amount each
 * time the amount text changes. The withdraw button checks the card, the amount, the balance and
 * the minimum, then opens a bottom sheet with a password pad. When the pad reports completion, the
 * amount, the card number and the encrypted password go out as a signed POST. The fields balance,
 * minAmount, chargeAmount, chargeRate and bankNo are filled by the info request, and bankNo also
 * by the card reload that a bank-card EventBus event starts; the watcher, the button checks and
 * the submit all read them.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.WithdrawalInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.BankCardEvent;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.LogUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.PayPwdView;
import com.nj.syz.youcard.view.PwdInputMethodView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class WithdrawalActivity extends ActivitySupport implements View.OnClickListener, PayPwdView.InputCallback{
    private ImageView imgCommon;
    private TextView tvCommonTitle;
    private AutoRelativeLayout rlTop;
    private ImageView imgTipClose;
    private SuperTextView stvChangeBankCard;
    private TextView tvBankType;
    private TextView tvCardNum;
    private TextView tvBalance;
    private EditText etMoney;
    private ImageView imgWithdrawal;
    private EditText etArrivalAmount;
    private EditText etPoundage;
    private TextView tvCommonRight;
    /**
     * Intent extra; when it equals "1", leaving by the title-bar back icon or by the hardware back
     * key also posts TextHolder("10") on EventBus.
     */
    private String realAuthenSuccess;
    private Button btnWithdrawal;
    /**
     * A new sheet is created on each press of the withdraw button; the close icon and a successful
     * submit dismiss it.
     */
    private me.shaohui.bottomdialog.BottomDialog bottomDialog;
    /**
     * Bound inside the bottom sheet; submitWithdrawal reads the entered password from this view.
     */
    private PayPwdView payPwdView;
    private ImageView imgClose;
    private TextView tvForgetPwd;
    /**
     * Available balance from withdrawInfo; it stays 0.0 until that request succeeds.
     */
    private double balance;
    private double minAmount;//最低限额
    private double chargeAmount;//单笔手续费
    /**
     * Percent text parsed with the default locale's percent format, e.g. "0.6%" parses to 0.006;
     * the tip dialog also shows it as it is.
     */
    private String chargeRate;//手续费率
    /**
     * Unmasked card number sent as bankNo on submit, while tvCardNum shows only a masked form.
     */
    private String bankNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        // Read before initData and initViews so that both back handlers can test it.
        realAuthenSuccess = getIntent().getStringExtra("RealAuthenSuccess");
        initData();
        initViews();
    }

    /**
     * Registers with EventBus here, paired with the unregister in onDestroy, then binds the views,
     * texts, click listeners and the amount watcher.
     */
    @Override
    protected void initData() {
        // 注册eventbus
        EventBus.getDefault().register(this);

        imgCommon = findViewById(R.id.common_img);
        tvCommonTitle = findViewById(R.id.common_tv1);
        tvCommonRight = findViewById(R.id.common_tv2);
        rlTop = findViewById(R.id.withdrawal_rl_top);
        imgTipClose = findViewById(R.id.img_withdrawal_tip_close);
        stvChangeBankCard = findViewById(R.id.stv_withdrawal_change_bank_card);
        tvBankType = findViewById(R.id.withdrawal_bank_card_type);
        tvCardNum = findViewById(R.id.tv_withdrawal_card_num);
        tvBalance = findViewById(R.id.withdrawal_balance);
        etMoney = findViewById(R.id.withdrawal_monkey);
        etPoundage = findViewById(R.id.withdrawal_poundage);
        imgWithdrawal = findViewById(R.id.withdrawal_img);
        etArrivalAmount = findViewById(R.id.withdrawal_arrival_amount);
        btnWithdrawal = findViewById(R.id.btn_withdrawal);


        // 展示的文字内容
        tvCommonTitle.setText("提现");
        tvCommonRight.setText("明细");

        // 注册监听
        imgCommon.setOnClickListener(this);
        tvCommonRight.setOnClickListener(this);
        imgTipClose.setOnClickListener(this);
        btnWithdrawal.setOnClickListener(this);
        stvChangeBankCard.setOnClickListener(this);
        imgWithdrawal.setOnClickListener(this);
        // Recomputes the fee and the arrival amount on every edit; input that is empty, not a
        // number, or outside minAmount..balance clears both fields instead.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    etPoundage.setText("");
                    etArrivalAmount.setText("");
                } else {
                    Double aDouble;
                    try {
                        // Double.valueOf accepts forms like "1e3" and rejects "." or "1.2.3",
                        // which go to the catch and clear both fields.
                        aDouble = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        etPoundage.setText("");
                        etArrivalAmount.setText("");
                        return;
                    }
                    // 判断当前提现金额是否不小于最低限额且不大于可用金额
                    if (((aDouble - minAmount >= 0.0) && (balance - aDouble >= 0.0))) {
                        try {
                            // Parsed again on every change. A rate without a percent sign throws
                            // ParseException; the catch only logs it and leaves both fields with
                            // their old text. The fee is the rate part plus the fixed
                            // per-transaction fee: 1000 at 0.006 gives 6, which DateUtil.add2
                            // combines with chargeAmount. The arrival field shows the amount minus
                            // that fee, and both fields get a 元 suffix after DateUtil.roundToTwo.
                            Double aDouble1 = NumberFormat.getPercentInstance().parse(chargeRate).doubleValue();
                            //手续费
                            double chargeSum = DateUtil.add2((aDouble * aDouble1), chargeAmount);
                            // 设置手续费
                            etPoundage.setText(DateUtil.roundToTwo(chargeSum) + "元");
                            //设置到账金额
                            etArrivalAmount.setText(DateUtil.roundToTwo(DateUtil.subtract2(aDouble, chargeSum)) + "元");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        etPoundage.setText("");
                        etArrivalAmount.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initViews() {
        // Loads the balance, limits, fees and default card once per creation.
        loadWithdrawalInfo();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img://返回
                // Same TextHolder("10") post as in onKeyDown, so both back paths notify
                // subscribers before the screen closes.
                if ("1".equals(realAuthenSuccess)) {
                    EventBus.getDefault().post(new TextHolder("10"));
                }
                finish();
                break;
            case R.id.common_tv2://明细
                startActivity(new Intent(this, WithdrawalDetailsActivity.class));
                break;
            case R.id.img_withdrawal_tip_close://关闭提示
                rlTop.setVisibility(View.GONE);
                break;
            case R.id.stv_withdrawal_change_bank_card://更换银行卡
                Intent intent = new Intent(WithdrawalActivity.this, BankCardListActivity.class);
                // Marks the card list as opened from the withdrawal page.
                intent.putExtra("formWithdrawPage", "1");
                startActivity(intent);
                break;
            case R.id.withdrawal_img://服务费明细
                showTipDialog();
                break;
            case R.id.btn_withdrawal://提现
                // Checks run in the order card, empty amount, balance, minimum, and only the first
                // failure is toasted. A card counts as bound only when tvCardNum holds masked
                // text, which both loaders set only for numbers of at least 10 characters. Only
                // the minimum check also clears the fee and arrival fields.
                String money = etMoney.getText().toString();
                // 判断是否绑定银行卡
                if (TextUtils.isEmpty(tvCardNum.getText().toString())) {
                    ToastUtil.show("您还未添加银行卡");
                    return;
                }
                // 判断金额是否为空
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.show("请输入提现金额");
                    return;
                }

                // 判断金额是否超过可用金额
                if (DateUtil.subtract2(balance, Double.valueOf(money)) < 0.0) {
                    ToastUtil.show("输入的提现金额应不大于可提余额");
                    return;
                }
                // 判断是否低于单笔最低限额
                if (Double.valueOf(money) - minAmount < 0.0) {
                    ToastUtil.show("每笔最低提取" + minAmount + "元");
                    etPoundage.setText("");
                    etArrivalAmount.setText("");
                    return;
                }

                // Submission does not start here; it starts from onPasswordComplete once the pad
                // is filled.
                showPayPasswordDialog();
                break;
        }
    }

    /**
     * Fetches one card by id after a bank-card event and refreshes the card type, the masked
     * number and bankNo, leaving the balance and fees as they are; a code other than "0000" shows
     * the server message.
     */
    public void loadBankCard(String bankId) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("bankId", bankId);
        // For this GET, request_time, token and bankId form the sorted query that is signed, using
        // encryptAndEncode.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "bank/user/infoBankById", "bank/user/infoBankById", params, new JsonResponseCallback(WithdrawalActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                WithdrawalInfoBean bankInfoDetailBean = new Gson().fromJson(result, WithdrawalInfoBean.class);
                String code = bankInfoDetailBean.getCode();
                if ("0000".equals(code)) {
                    WithdrawalInfoBean.BankBean bankBeans = bankInfoDetailBean.getBank();
                    if (bankBeans != null) {
                        String bankName = bankBeans.getBankName();
                        String cardNo = bankBeans.getBankNo();
                        tvBankType.setText(bankName);
                        if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 10) {
                            // Keeps the first 6 and last 4 characters and puts a fixed run of nine
                            // asterisks between them at any length, so a 19-digit number shows 6
                            // digits, 9 stars and 4 digits.
                            tvCardNum.setText(cardNo.substring(0, 6) + "*********" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
                        }
                        // Set even when the number is too short to mask; in that case tvCardNum
                        // keeps its previous text.
                        bankNo = cardNo;
                    }
                } else {
                    String msg = bankInfoDetailBean.getMsg();
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * Unregisters the subscriber that initData registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only events of type "5" start a reload, and their data is
     * passed as the bank id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BankCardEvent event) {
        if ("5".equals(event.getType())) {
            loadBankCard(event.getData());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the back key and returns super's result, so the default back handling
        // still runs afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && "1".equals(realAuthenSuccess)) {
            LogUtil.logDebug("123456789123", "返回键");
            EventBus.getDefault().post(new TextHolder("10"));
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPayPasswordDialog() {
        // Inflated from bottom_withdrawal_item with a 0.5 dim; bindView connects the password view
        // to the custom key pad and to this activity as its InputCallback.
        bottomDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                payPwdView = (PayPwdView) view.findViewById(R.id.payPwdView);
                // Registers this activity so that onPasswordComplete fires when the pad is filled.
                payPwdView.setInputCallBack(WithdrawalActivity.this);
                PwdInputMethodView pwdInputMethodView = (PwdInputMethodView) view.findViewById(R.id.inputMethodView);
                imgClose = (ImageView) view.findViewById(R.id.img_withdrawal_close);
                tvForgetPwd = (TextView) view.findViewById(R.id.tv_forget_pwd);

                // 忘记密码
                tvForgetPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WithdrawalActivity.this, ForgetPwdActivity.class));
                    }
                });
                // 关闭提现
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only dismisses the sheet; the typed amount stays in place for
                        // another try.
                        bottomDialog.dismiss();
                    }
                });

                payPwdView.setInputMethodView(pwdInputMethodView);
            }
        }).setLayoutRes(R.layout.bottom_withdrawal_item)
                .setDimAmount(0.5f)
                .show();

    }


    /**
     * Each completed password entry triggers one submit with the current amount and card.
     */
    @Override
    public void onPasswordComplete(String pwd) {
        submitWithdrawal();
    }

    /**
     * Sends the typed amount text as it is, not the computed arrival amount, together with bankNo
     * and the password encrypted with encryptClean.
     */
    private void submitWithdrawal() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(WithdrawalActivity.this, "token"));
        params.put("bankNo", bankNo);
        params.put("money", etMoney.getText().toString());
        params.put("password", SignUtil.encryptClean(payPwdView.getInputText()));
        // This POST uses encryptClean, whereas the GET requests use encryptAndEncode. The sign is computed
        // last, over all the other fields.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "sys/user/takeMoney", "sys/user/takeMoney", params, new JsonResponseCallback(WithdrawalActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {
                BaseCommonBean baseCommonBean = new Gson().fromJson(result, BaseCommonBean.class);
                String code = baseCommonBean.getCode();
                // On success, posts TextHolder("9") to EventBus, dismisses the sheet and closes
                // the screen; on any other code the sheet stays open and the server message is
                // toasted.
                if ("0000".equals(code)) {
                    ToastUtil.show("提现成功");
                    EventBus.getDefault().post(new TextHolder("9"));
                    bottomDialog.dismiss();
                    finish();
                } else {
                    String msg = baseCommonBean.getMsg();
                    ToastUtil.show(msg);
                }

            }
        });
    }

    /**
     * Builds its message from chargeRate and chargeAmount at click time, so it reflects the latest
     * withdrawInfo response.
     */
    private void showTipDialog() {
        new AlertDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("1、根据国家法律规定收取" + chargeRate + "个人所得税\n" + "2、每笔交易需缴纳手续费" + chargeAmount + "元")
                .setSureText("OK")
                .setCancelable(false)
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Fills the four amount fields that the watcher and the button checks depend on, shows the
     * balance, and shows either the default card or a prompt to add one.
     */
    private void loadWithdrawalInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "sys/user/withdrawInfo", "sys/user/withdrawInfo", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String result) {

                WithdrawalInfoBean withdrawalInfoBean = new Gson().fromJson(result, WithdrawalInfoBean.class);
                // The bank is read before the code check, but it is only used on the success path.
                WithdrawalInfoBean.BankBean bank = withdrawalInfoBean.getBank();
                String code = withdrawalInfoBean.getCode();
                if ("0000".equals(code)) {
                    balance = withdrawalInfoBean.getAmount();
                    chargeAmount = withdrawalInfoBean.getChargeAmount();
                    chargeRate = withdrawalInfoBean.getChargeRate();
                    minAmount = withdrawalInfoBean.getMinAmount();
                    tvBalance.setText("" + balance);
                    // With no bank, bankNo and tvCardNum keep their earlier values, so on first
                    // load the withdraw button keeps reporting that no card has been added.
                    if (bank != null) {
                        String bankName = bank.getBankName();
                        // Trimmed before masking, unlike the number handled in loadBankCard.
                        String cardNo = bank.getBankNo().trim();
                        tvBankType.setText(bankName);
                        if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 10) {
                            tvCardNum.setText(cardNo.substring(0, 6) + "*********" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
                        }
                        bankNo = cardNo;
                    } else {
                        tvBankType.setText("点击<更换银行卡>去添加一张银行卡");
                    }
                } else {
                    String msg = withdrawalInfoBean.getMsg();
                    ToastUtil.show(msg);
                }

            }
        });
    }
}
