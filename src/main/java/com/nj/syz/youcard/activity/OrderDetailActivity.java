/*
 * Shows one order fetched by its number, lets the user act on it according to its pay and order
 * states, and reports the outcome to the page that opened it. onCreate reads the order number and
 * source page from the intent, initData binds the views, and then initViews starts the detail
 * request. That response fills payState, orderState, goodsName and goodsPrice, which
 * updateOrderState, onClick and payOrder read later. The cancel, sign and pay requests each send a
 * signed parameter map; on success they close the screen and post an EventBus event chosen by the
 * source page. Payment runs the Alipay SDK on a worker thread and passes its result back to the
 * main thread through handler.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.AliPayBean;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.OrderDetailBean;
import com.nj.syz.youcard.bean.PayResult;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private ImageView stateImage;
    private TextView statusText;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView shopImage;
    private TextView nameText;
    private TextView modelText;
    private TextView numText;
    private TextView leftButton;
    private TextView rightButton;
    private SuperTextView totalPriceView;
    private SuperTextView timeView;
    private SuperTextView orderNoView;
    private SuperTextView priceView;

    /**
     * Order number from the intent extra order_no. Every request on this screen sends it, and
     * openLogistics passes it on.
     */
    private String orderNo;
    private String orderState;
    /**
     * Source page code from the intent. Only "0", "1" and "2" choose an event to post after a
     * cancel, sign or payment; any other value, including null, posts none.
     */
    private String fromPage;
    /**
     * payState and orderState stay null until the detail request succeeds. Both updateOrderState
     * and onClick branch on them, so before then no button branch matches.
     */
    private String payState;
    /**
     * goodsName and goodsPrice are copied from the detail response and reused as body, subject and
     * totalAmount when paying.
     */
    private String goodsName;
    private double goodsPrice;

    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("orderNo", orderNo);
        // The sign is computed from the sorted query of the map as it stands, so it covers
        // request_time, token and orderNo but not itself. Any new parameter must be put before
        // this line or it is left out of the signature.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "orders/user/queryOrderInfo", "orders/user/queryOrderInfo", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                OrderDetailBean selectOrder = gson.fromJson(json, OrderDetailBean.class);
                OrderDetailBean.AddressBean addr = selectOrder.getAddress();
                OrderDetailBean.GoodsBean goods = selectOrder.getGoods();
                OrderDetailBean.OrdersBean orders = selectOrder.getOrders();

                // The address, goods and orders parts are read before the code check but used only
                // when the code is "0000"; any other code just shows the server message.
                if ("0000".equals(selectOrder.getCode())) {
                    String nick = addr.getNick();
                    String phone = addr.getPhone();
                    String prov = addr.getProv();
                    String city = addr.getCity();
                    String area = addr.getArea();
                    String info = addr.getInfo();

                    String picture = "";
                    String model = "";
                    // Goods may be absent. Then picture and model stay empty, and goodsName keeps
                    // its previous value, which starts as null.
                    if (goods != null) {
                        picture = goods.getCoverImg();
                        goodsName = goods.getName();
                        model = goods.getModel();
                    }

                    int goodsNumber = orders.getGoodsNumber();
                    goodsPrice = orders.getGoodsPrice();
                    String createTime = orders.getCreateTime();
                    // This local shadows the orderNo field, so the field keeps the intent value
                    // that later requests send.
                    String orderNo = orders.getOrderNo();
                    payState = orders.getPayState();
                    orderState = orders.getOrderState();

                    // The states are stored in the fields before this call because onClick reads
                    // the same fields to decide what each button does.
                    updateOrderState(payState, orderState);

                    consigneeText.setText("收货人:" + nick);
                    phoneText.setText(phone);
                    // The parts are joined with no separator, written back to back in the order
                    // province, city, area, info.
                    addressText.setText(prov + city + area + info);
                    Glide.with(OrderDetailActivity.this)
                            .load(picture).into(shopImage);
                    nameText.setText("商品名称: " + goodsName);
                    modelText.setText("商品型号: " + model);
                    numText.setText("X" + goodsNumber);

                    priceView.b(goodsPrice + "");
                    totalPriceView.b(+goodsPrice + "");

                    timeView.b(createTime);
                    orderNoView.b(orderNo);
                } else {
                    ToastUtil.show(selectOrder.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Same signing order as the detail request, but using encryptClean because this request is
        // sent as a POST.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("orderNo", orderNo);
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "orders/user/cancelOrders", "orders/user/cancelOrders", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                BaseCommonBean cancelOrderBean = gson.fromJson(json, BaseCommonBean.class);
                // On success the screen finishes first and then the event is posted. A source of
                // "0" posts "15", "1" posts "16", and "2" posts nothing for a cancel.
                if ("0000".equals(cancelOrderBean.getCode())) {
                    finish();
                    if ("0".equals(fromPage)) {
                        EventBus.getDefault().post(new TextHolder("15"));
                    } else if ("1".equals(fromPage)) {
                        EventBus.getDefault().post(new TextHolder("16"));
                    }
                } else {
                    ToastUtil.show(cancelOrderBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 立即签收
     */
    private void signOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("orderNo", orderNo);
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "orders/user/signOrders", "orders/user/signOrders", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                BaseCommonBean signOrderBean = gson.fromJson(json, BaseCommonBean.class);
                // Unlike cancel, here a source of "2" posts "17" and "1" posts nothing; "0" still
                // posts "15".
                if ("0000".equals(signOrderBean.getCode())) {
                    ToastUtil.show("订单已签收");
                    finish();
                    if ("0".equals(fromPage)) {
                        EventBus.getDefault().post(new TextHolder("15"));
                    } else if ("2".equals(fromPage)) {
                        EventBus.getDefault().post(new TextHolder("17"));
                    }
                } else {
                    ToastUtil.show(signOrderBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 立即支付
     */
    private void payOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // These values come from loadOrderDetail. onClick calls payOrder only when payState is
        // "PENDING", which only a successful detail response sets. totalAmount is goodsPrice
        // turned into a string by concatenation; for example, 99.0 becomes "99.0".
        params.put("body", goodsName);
        params.put("subject", goodsName);
        params.put("orderNo", orderNo);
        params.put("totalAmount", goodsPrice + "");
        params.put("payType", "2");
        // The signature covers all seven parameters above, since sign is added last.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithLongTimeout(this, "aliPay/pay", "aliPay/pay", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                AliPayBean aliPayBean = gson.fromJson(json, AliPayBean.class);
                if ("0000".equals(aliPayBean.getCode())) {
                    // The order string from the response is passed unchanged to PayTask.pay.
                    final String payInfo = aliPayBean.getRes();
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(OrderDetailActivity.this);
                            // PayTask.pay blocks until the payment flow ends, so it runs on this
                            // new thread rather than the main thread.
                            String result = alipay.pay(payInfo, false);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            // The raw result goes back with what = 1, so the toasts and finish in
                            // handleMessage run on the main thread.
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    ToastUtil.show(aliPayBean.getMsg());
                    // Only this failure branch calls dismissLoading.
                    DateUtil.dismissLoading();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so the
     * no-argument Handler is bound to the main looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult splits the SDK result string. Only resultStatus drives the
                    // branches below, and resultInfo is not read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" posts an event and finishes, using the same "0"/"1" mapping as
                    // cancel. "8000", "6001" and "6002" each show their own toast and keep the
                    // screen open, and any other status shows the retry toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        if ("0".equals(fromPage)) {
                            EventBus.getDefault().post(new TextHolder("15"));
                        } else if ("1".equals(fromPage)) {
                            EventBus.getDefault().post(new TextHolder("16"));
                        }
                        finish();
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
        }
    };

    /**
     * Branches are tried in order and the first match wins. A "PENDING" payState wins over any
     * orderState, "WAIT_SHIP" also needs payState "SUCCESS", and the "WAIT_SIGN" and "SUCCESS"
     * orderStates are checked alone. If nothing matches, the header and buttons keep their layout
     * defaults. For example, payState "SUCCESS" with orderState "WAIT_SIGN" skips the first two
     * branches and shows the sign-for state.
     */
    public void updateOrderState(String payState, String orderState) {
        if ("PENDING".equals(payState)) {
            stateImage.setImageResource(R.drawable.img_pay);
            statusText.setText("待付款");
            statusText.setTextColor(Color.parseColor("#ff0000"));

            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText("取消订单");
            leftButton.setClickable(true);
            leftButton.setBackgroundResource(R.drawable.order_center_gray_btn_bg);
            leftButton.setTextColor(getResources().getColor(R.color.color_order_cancel));
            rightButton.setText("立即支付");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setClickable(true);
            rightButton.setTextColor(Color.parseColor("#ff0000"));
            rightButton.setBackgroundResource(R.drawable.order_center_red_btn_bg);
        } else if ("SUCCESS".equals(payState) && "WAIT_SHIP".equals(orderState)) {
            stateImage.setImageResource(R.drawable.img_send);
            statusText.setText("待发货");
            statusText.setTextColor(getResources().getColor(R.color.color_order_send));
            rightButton.setText("提醒发货");
            leftButton.setVisibility(View.GONE);
            leftButton.setClickable(false);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setClickable(true);
            rightButton.setTextColor(getResources().getColor(R.color.theme_color));
            rightButton.setBackgroundResource(R.drawable.order_center_purple_btn_bg);
        } else if ("WAIT_SIGN".equals(orderState)) {
            stateImage.setImageResource(R.drawable.img_not_receiver);
            statusText.setText("待签收");
            statusText.setTextColor(getResources().getColor(R.color.color_order_receive));
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setClickable(true);
            leftButton.setText("查看物流");
            rightButton.setText("立即签收");
            leftButton.setBackgroundResource(R.drawable.order_center_gray_btn_bg);
            leftButton.setTextColor(getResources().getColor(R.color.color_order_cancel));
            rightButton.setTextColor(getResources().getColor(R.color.color_order_receive));
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setClickable(true);
            rightButton.setBackgroundResource(R.drawable.order_center_green_btn_bg);
        } else if ("SUCCESS".equals(orderState)) {//已完成
            stateImage.setImageResource(R.drawable.img_complete);
            statusText.setText("已完成");
            statusText.setTextColor(getResources().getColor(R.color.color_order_logistics));
            leftButton.setVisibility(View.GONE);
            leftButton.setClickable(false);
            rightButton.setText("查看物流");
            rightButton.setTextColor(getResources().getColor(R.color.color_order_logistics));
            rightButton.setBackgroundResource(R.drawable.order_center_yellow_btn_bg);
        } else if ("CANCEL".equals(payState)) {//交易关闭
            stateImage.setImageResource(R.drawable.img_pay);
            statusText.setText("交易关闭");
            statusText.setTextColor(Color.parseColor("#ff0000"));
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Every view is bound here before initViews starts the request whose callback writes to
        // these views.
        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateImage = (ImageView) findViewById(R.id.order_detail_img);
        statusText = (TextView) findViewById(R.id.order_detail_tv_des);
        consigneeText = (TextView) findViewById(R.id.order_detail_consignee);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        phoneText = (TextView) findViewById(R.id.order_detail_phone);
        shopImage = (ImageView) findViewById(R.id.order_detail_shop_img);
        nameText = (TextView) findViewById(R.id.order_detail_name);
        modelText = (TextView) findViewById(R.id.order_detail_model);
        numText = (TextView) findViewById(R.id.order_detail_num);
        leftButton = (TextView) findViewById(R.id.order_detail_btn_left);
        rightButton = (TextView) findViewById(R.id.order_detail_btn_right);
        totalPriceView = (SuperTextView) findViewById(R.id.stv_order_detail_total_price);
        timeView = (SuperTextView) findViewById(R.id.stv_order_detail_time);
        orderNoView = (SuperTextView) findViewById(R.id.stv_order_detail_order_no);
        priceView = (SuperTextView) findViewById(R.id.stv_order_detail_price);
        titleText.setText("订单详情");
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    @Override
    protected void initViews() {
        // This runs after initData, so the response callback finds every view bound.
        loadOrderDetail();
    }

    //查看物流
    public void openLogistics() {
        Intent checkLogisticsIntent = new Intent(OrderDetailActivity.this, CheckLogisticsActivity.class);
        // The logistics screen receives the order number under the key logisticsOrderNo.
        checkLogisticsIntent.putExtra("logisticsOrderNo", orderNo);
        startActivity(checkLogisticsIntent);
    }

    /**
     * Only the confirm listener sends the cancel request; the cancel listener does nothing itself.
     */
    public void showCancelDialog() {
        new AlertDialogBuilder(OrderDetailActivity.this)
                .setTitle("温馨提示")
                .setMessage("是否取消订单")
                .setCancelable(true)
                .setCancelText("取消")
                .setSureText("确定")
                .setCanceledOnTouchOutside(false)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder();
                    }
                }).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            // Each button's action is chosen from the same states, in the same order, that
            // updateOrderState used to label it, so the two must change together. For example,
            // PENDING makes the left button cancel and the right button pay.
            case R.id.order_detail_btn_left:
                if ("PENDING".equals(payState)) {
                    showCancelDialog();
                } else if ("WAIT_SIGN".equals(orderState)) {
                    openLogistics();
                }
                break;
            case R.id.order_detail_btn_right:
                if ("PENDING".equals(payState)) {
                    payOrder();
                } else if ("WAIT_SHIP".equals(orderState)) {
                    // For WAIT_SHIP the right button only shows a toast; no request is sent.
                    ToastUtil.show("提醒发货成功");
                } else if ("WAIT_SIGN".equals(orderState)) {
                    signOrder();
                } else if ("SUCCESS".equals(orderState)) {
                    openLogistics();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Both extras are read before initData and initViews, because initViews starts the detail
        // request that sends orderNo.
        orderNo = getIntent().getStringExtra("order_no");
        fromPage = getIntent().getStringExtra("FromPageToOrderDetail");
        initData();
        initViews();
    }
}
