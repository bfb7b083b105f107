/*
 * Lets the user pay for one order by Alipay or by account balance; the order number, product name
 * and total price arrive as intent extras. onCreate reads those extras, then initData binds the
 * views and initViews fires three independent signed GET requests. Those requests fill in the
 * agent's real-name status, the default shipping address and the order details. The pay button
 * either calls submitPay("2", "") directly or, for balance, checks realName and opens a password
 * bottom sheet whose completion callback calls submitPay("1", password). Alipay results come back
 * from a worker thread through payHandler, and an EventBus TextHolder with text "4" reloads the
 * address.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.AliPayBean;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.bean.GetDefaultAddressBean;
import com.nj.syz.youcard.bean.PayResult;
import com.nj.syz.youcard.bean.OrderDetailBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.PayPwdView;
import com.nj.syz.youcard.view.PwdInputMethodView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交订单
 */

public class SubmitOrderActivity extends ActivitySupport implements View.OnClickListener, PayPwdView.InputCallback {
    private ImageView backImg, productImg;
    private TextView titleText, addrNameText, addrPhoneText, addressText, productNameText, productModelText, productNumText, forgetPwdText;
    private RadioButton zfbRadio, balanceRadio;
    private AutoRelativeLayout addressLayout;
    private Button payButton;
    private Intent intent;
    private BottomDialog bottomDialog;
    private ImageView closeImg;
    private SuperTextView productTimeView, productPriceView, productNoView, payMethodView;
    private PayPwdView payPwdView;
    /**
     * orderId, produceName and totalPrice are set once in onCreate and reused by every request.
     * realName stays null until loadAgentInfo succeeds, so a balance payment tried before then
     * shows the real-name dialog.
     */
    private String orderId, produceName, totalPrice, realName;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can show toasts and start activities even though the message is
     * posted from payThread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what == 1 is the only message sent, by the Alipay runnable in submitPay, and obj
                // carries the raw string returned by PayTask.pay.
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        // Finishing before starting OrderCenterActivity takes this screen off the
                        // back stack, so going back from the order center does not return to an
                        // already paid order. This matches the balance success path in submitPay.
                        finish();
                        Intent intent = new Intent(SubmitOrderActivity.this, OrderCenterActivity.class);
                        intent.putExtra("position", "0");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.show("支付取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.show("网络异常");
                    } else {
                        ToastUtil.show("支付失败,请重试");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onPasswordComplete(String password) {
        DateUtil.showLoading(this, "支付中...");
        submitPay("1", password);
    }

    /**
     * 提交支付，payType 为 "1" 时使用余额支付，否则调起支付宝
     *
     * @param payType  支付方式
     * @param password 交易密码，仅余额支付时使用
     */
    private void submitPay(final String payType, String password) {
        // Every request in this file carries the current time in milliseconds as a string,
        // together with the stored token.
        String timestamp = System.currentTimeMillis() + "";
        String token = SharedPrefUtil.getString(this, "token");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("request_time", timestamp);
        requestMap.put("token", token);
        // produceName is sent as both body and subject.
        requestMap.put("body", produceName);
        requestMap.put("subject", produceName);
        requestMap.put("orderNo", orderId);
        requestMap.put("totalAmount", totalPrice);
        requestMap.put("payType", payType);
        // The password goes into the request only for a balance payment; the Alipay call passes ""
        // and no password key is added.
        if ("1".equals(payType)) {
            // The password is passed through SignUtil.encryptClean before it is stored, so the
            // transformed value, not the typed text, is both signed and sent.
            requestMap.put("password", SignUtil.encryptClean(password));
        }
        // The signature covers the sorted query built from every field put so far and excludes
        // sign itself. Any field added after this line would be sent unsigned.
        String unsignedData = SignUtil.buildSortedQuery(requestMap, false, false);
        // This POST signs with encryptClean, while the three GET requests below sign with
        // encryptAndEncode.
        String sign = SignUtil.encryptClean(unsignedData);
        requestMap.put("sign", sign);
        String url = "aliPay/pay";
        VolleyUtil.postWithLongTimeout(this, url, url, requestMap, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
                // A network error only hides the loading dialog; nothing is retried.
                DateUtil.dismissLoading();
            }

            @Override
            public void onSuccess(String json) {
                AliPayBean bean = new Gson().fromJson(json, AliPayBean.class);
                String code = bean.getCode();
                // "0000" is the success code checked by every request in this file; any other code
                // shows the server's msg instead.
                if ("0000".equals(code)) {
                    // For a balance payment the server reply alone completes the payment, so
                    // success is handled here rather than through payHandler.
                    if ("1".equals(payType)) {
                        ToastUtil.show("支付成功");
                        DateUtil.dismissLoading();
                        finish();
                        Intent intent = new Intent(SubmitOrderActivity.this, OrderCenterActivity.class);
                        intent.putExtra("position", "0");
                        startActivity(intent);
                    } else {
                        // For Alipay the server returns res, which is handed unchanged to
                        // PayTask.pay.
                        final String res = bean.getRes();
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // PayTask.pay blocks until the payment flow ends, so it runs on a
                                // new thread and its result is posted back to payHandler.
                                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(SubmitOrderActivity.this);
                                String result = alipay.pay(res, false);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                    // This is reached for both pay types; on the Alipay path no loading dialog was
                    // shown by this class.
                    DateUtil.dismissLoading();
                }
            }

        });
    }

    /**
     * 获取默认地址
     */
    private void loadDefaultAddress() {
        // The request sends only the time and token, so the server picks the address from the
        // token.
        String timestamp = System.currentTimeMillis() + "";
        String token = SharedPrefUtil.getString(this, "token");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("request_time", timestamp);
        requestMap.put("token", token);
        String unsignedData = SignUtil.buildSortedQuery(requestMap, false, false);
        String sign = SignUtil.encryptAndEncode(unsignedData);
        requestMap.put("sign", sign);
        String url = "address/user/queryDefaultAddress";
        VolleyUtil.getWithParams(this, url, url, requestMap, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String json) {
                GetDefaultAddressBean bean = new Gson().fromJson(json, GetDefaultAddressBean.class);
                GetDefaultAddressBean.InfoBean infoBean = bean.getInfo();
                String code = bean.getCode();
                if ("0000".equals(code)) {
                    // A null info leaves the address views with whatever text the layout gave
                    // them.
                    if (infoBean != null) {
                        String nick = infoBean.getNick();
                        String phone = infoBean.getPhone();
                        String prov = infoBean.getProv();
                        String city = infoBean.getCity();
                        String area = infoBean.getArea();
                        String info = infoBean.getInfo();
                        addrNameText.setText(nick);
                        addrPhoneText.setText(phone);
                        // The parts are joined with no separator; for example, province "A", city
                        // "B", area "C" and detail "D" display as "ABCD".
                        addressText.setText(prov + city + area + info);
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

        });
    }


    /**
     * This is only an information dialog, and its sure listener does nothing itself. It is opened
     * from the callback set on payMethodView in initData.
     */
    private void showPayTip() {
        new AlertDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("1、选择支付宝支付将跳转支付宝使用支付宝密码付款;\n2、选择余额支付请使用认证时设置的交易密码付款")
                .setSureText("OK")
                .setCancelable(false)
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                })
                .create().show();
    }


    /**
     * Shown when balance payment is chosen but realName is not "已认证". realName is loaded only in
     * initViews, so the check uses the value fetched when this screen opened.
     */
    private void showRealNameDialog() {
        new AlertDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("您还未实名认证,是否立即认证?")
                .setCancelText("取消")
                .setSureText("立即认证")
                .setCancelable(false)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                })
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(SubmitOrderActivity.this, RealAuthenNewActivity.class));
                    }
                })
                .create().show();
    }

    private void showPayPwdDialog() {

        // Each call builds a new BottomDialog and replaces the field, so the close button
        // dismisses the sheet that is currently shown.
        bottomDialog = BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new BottomDialog.ViewListener() {
            private TextView titleView;

            @Override
            public void bindView(View view) {
                payPwdView = (PayPwdView) view.findViewById(R.id.payPwdView);
                // Routes the completed password to onPasswordComplete on this activity.
                payPwdView.setInputCallBack(SubmitOrderActivity.this);

                PwdInputMethodView pwdInputMethodView = (PwdInputMethodView) view.findViewById(R.id.inputMethodView);//输入法

                closeImg = (ImageView) view.findViewById(R.id.img_withdrawal_close);
                titleView = (TextView) view.findViewById(R.id.withdraw_dialog_tv_title);
                forgetPwdText = (TextView) view.findViewById(R.id.tv_forget_pwd);
                titleView.setText("请输入交易密码");
                forgetPwdText.setOnClickListener(new View.OnClickListener() {//忘记密码点击
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SubmitOrderActivity.this, ForgetPwdActivity.class));
                    }
                });
                closeImg.setOnClickListener(new View.OnClickListener() {//关闭弹窗
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });

                // Connects the on-screen keypad from the same layout to the password view.
                payPwdView.setInputMethodView(pwdInputMethodView);
            }
        }).setLayoutRes(R.layout.bottom_withdrawal_item).setDimAmount(0.5f)
                .show();
    }


    @Override
    protected void initData() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        addressLayout = (AutoRelativeLayout) findViewById(R.id.submit_product_address);
        productImg = (ImageView) findViewById(R.id.submit_product_img);
        productNameText = (TextView) findViewById(R.id.submit_product_name);
        productModelText = (TextView) findViewById(R.id.submit_product_model);
        productNumText = (TextView) findViewById(R.id.submit_product_num);
        productPriceView = (SuperTextView) findViewById(R.id.stv_submit_product_total_price);
        productTimeView = (SuperTextView) findViewById(R.id.stv_submit_product_time);
        productNoView = (SuperTextView) findViewById(R.id.stv_submit_product_no);
        payMethodView = (SuperTextView) findViewById(R.id.stv_pay_method);
        addressText = (TextView) findViewById(R.id.submit_order_address);
        addrNameText = (TextView) findViewById(R.id.submit_order_addr_name);
        addrPhoneText = (TextView) findViewById(R.id.submit_order_addr_phone);
        zfbRadio = (RadioButton) findViewById(R.id.submit_order_rb_zfb);
        balanceRadio = (RadioButton) findViewById(R.id.submit_order_rb_balance);
        payButton = (Button) findViewById(R.id.btn_pay);

        titleText.setText("提交订单");

        backImg.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // The callback given to payMethodView opens the payment tip dialog.
        payMethodView.a(new SuperTextView.i() {
            @Override
            public void a(ImageView view) {
                showPayTip();
            }
        });
    }

    @Override
    protected void initViews() {
        loadAgentInfo();
        loadDefaultAddress();
        loadOrderInfo();
    }

    /**
     * 获取订单详情
     */

    public void loadOrderInfo() {
        // Uses orderId from the launching intent; if the "OrderId" extra is missing, null is put
        // under orderNo.
        String timestamp = System.currentTimeMillis() + "";
        String token = SharedPrefUtil.getString(this, "token");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("request_time", timestamp);
        requestMap.put("token", token);
        requestMap.put("orderNo", orderId);
        String unsignedData = SignUtil.buildSortedQuery(requestMap, false, false);
        String sign = SignUtil.encryptAndEncode(unsignedData);
        requestMap.put("sign", sign);
        String url = "orders/user/queryOrderInfo";
        VolleyUtil.getWithParams(this, url, url, requestMap, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String json) {
                OrderDetailBean bean = new Gson().fromJson(json, OrderDetailBean.class);
                OrderDetailBean.GoodsBean goodsBean = bean.getGoods();
                OrderDetailBean.OrdersBean ordersBean = bean.getOrders();
                String code = bean.getCode();
                if ("0000".equals(code)) {
                    if (goodsBean != null) {
                        String coverImg = goodsBean.getCoverImg();
                        String name = goodsBean.getName();
                        String model = goodsBean.getModel();
                        // Glide loads the cover URL into productImg, tied to this activity's
                        // lifecycle.
                        Glide.with(SubmitOrderActivity.this).load(coverImg).into(productImg);
                        productNameText.setText("商品名称: " + name);
                        productModelText.setText("商品型号: " + model);
                    }
                    if (ordersBean != null) {
                        int goodsNumber = ordersBean.getGoodsNumber();
                        // The price is shown by string concatenation of a double; for example, 199
                        // becomes "199.0".
                        double goodsPrice = ordersBean.getGoodsPrice();
                        String createTime = ordersBean.getCreateTime();
                        String orderNo = ordersBean.getOrderNo();
                        productNumText.setText("X" + goodsNumber);
                        productPriceView.b("" + goodsPrice);
                        productTimeView.b(createTime);
                        productNoView.b(orderNo);
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

        });

    }

    /**
     * 获取当前代理商信息
     */
    public void loadAgentInfo() {
        // Only the realName string is kept; onClick compares it with "已认证" to decide between the
        // password dialog and the real-name dialog.
        String timestamp = System.currentTimeMillis() + "";
        String token = SharedPrefUtil.getString(this, "token");
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("request_time", timestamp);
        requestMap.put("token", token);
        String unsignedData = SignUtil.buildSortedQuery(requestMap, false, false);
        String sign = SignUtil.encryptAndEncode(unsignedData);
        requestMap.put("sign", sign);
        String url = "sys/user/getAgentByToken";
        VolleyUtil.getWithParams(this, url, url, requestMap, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String json) {
                        CurAgentInfoBean bean = new Gson().fromJson(json, CurAgentInfoBean.class);
                        CurAgentInfoBean.AgentBean infoBean = bean.getAgent();
                        String code = bean.getCode();
                        if ("0000".equals(code)) {
                            if (infoBean != null) {
                                realName = infoBean.getRealName();
                            }
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }

                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.submit_product_address:
                Intent intentAddress = new Intent(this, ShippingAddressActivity.class);
                // No result is read back from the address page; a changed address is picked up in
                // onMessage when a TextHolder with text "4" arrives.
                intentAddress.putExtra("FromPageToAddressMana", "2");
                startActivity(intentAddress);
                break;
            case R.id.btn_pay:
                // If neither radio button is checked, the press does nothing. The Alipay path
                // shows no loading dialog.
                if (zfbRadio.isChecked()) {
                    //支付宝支付
                    submitPay("2", "");
                } else if (balanceRadio.isChecked()) {
                    if ("已认证".equals(realName)) {
                        showPayPwdDialog();
                    } else {
                        showRealNameDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        // Registration happens before the loads start and is undone in onDestroy.
        EventBus.getDefault().register(this);

        // The extras are read before initViews because loadOrderInfo and submitPay depend on them.
        intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        produceName = intent.getStringExtra("produce_name");
        totalPrice = intent.getStringExtra("produce_total_price");

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder event) {
        if ("4".equals(event.getText())) {
            loadDefaultAddress();
        }
    }

}
