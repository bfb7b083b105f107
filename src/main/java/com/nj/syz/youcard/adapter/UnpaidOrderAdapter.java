/*
 * Lists a user's orders in a RecyclerView and drives the actions each order's state allows.
 * onBindViewHolder reads the row's des text to choose which buttons appear, with their labels and
 * colors. Clicks then lead to cancelling through a confirm dialog, paying through Alipay,
 * confirming receipt, or opening the logistics or order detail screens. The three network actions
 * sign their parameters with SignUtil and post through VolleyUtil. A successful payment or receipt
 * posts TextHolder("15") on EventBus, while a successful cancel calls the optional
 * OrderCancelListener.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.image.loader.ImageLoader;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.CheckLogisticsActivity;
import com.nj.syz.youcard.activity.OrderCenterActivity;
import com.nj.syz.youcard.activity.OrderDetailActivity;
import com.nj.syz.youcard.bean.AliPayBean;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.PayResult;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: "待付款": "Not Pay",
 * “已完成”： "Completed"
 */
public class UnpaidOrderAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, resources, dialogs, starting activities and shared preferences; payOrder
     * also casts it to OrderCenterActivity.
     */
    private Context context;
    /**
     * Rows and every action look orders up by position in this list, reading keys such as orderNo,
     * des, goodsName and goodsPrice.
     */
    private List<Map<String, String>> orderList;

    public UnpaidOrderAdapter(Context context, List<Map<String, String>> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_not_pay_rv_item, parent, false);
        return new UnpaidOrderViewHolder(itemView);
    }

    /**
     * Built with the no-argument constructor, the Handler binds to the Looper of the thread that
     * creates the adapter. The result the pay thread sends is therefore handled on that thread,
     * where the toasts and the EventBus post are made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, which is the value payOrder's thread sets.
            switch (msg.what) {
                case 1:
                    // msg.obj holds the raw string PayTask.pay returned, which PayResult reads to
                    // give a status and a result text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus "9000" means the payment succeeded
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        // Success posts TextHolder("15"), the same event confirmReceipt posts
                        // after a receipt is signed.
                        EventBus.getDefault().post(new TextHolder("15"));
                    } else {
                        // "8000": the payment result is still being confirmed
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show("支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // Status 6001 shows the cancelled toast and 6002 the network error
                            // toast.
                            ToastUtil.show("支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show("网络异常");
                        } else {
                            // Every other status, including a null one, gets the generic retry
                            // toast.
                            ToastUtil.show("支付失败,请重试");

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UnpaidOrderViewHolder) {
            // des is captured once per bind and both button listeners test it, so a click acts on
            // the state the row showed when it was bound.
            final String des = orderList.get(position).get("des");
            ImageLoader.with(context)
                    .load(orderList.get(position).get("coverImg")).into(((UnpaidOrderViewHolder) holder).pic);
            ((UnpaidOrderViewHolder) holder).orderNo.setText("订单编号: " + orderList.get(position).get("orderNo"));
            ((UnpaidOrderViewHolder) holder).des.setText(des);
            ((UnpaidOrderViewHolder) holder).name.setText("商品名称: " + orderList.get(position).get("goodsName"));
            ((UnpaidOrderViewHolder) holder).model.setText("商品型号: " + orderList.get(position).get("model"));
            ((UnpaidOrderViewHolder) holder).num.setText("X" + orderList.get(position).get("goodsNumber"));
            ((UnpaidOrderViewHolder) holder).time.setText(orderList.get(position).get("createTime"));
            ((UnpaidOrderViewHolder) holder).unitPrice.setText("合计: " + orderList.get(position).get("goodsPrice"));
            // Each state sets the divider and button row visibility again, because holders are
            // recycled and a row that last showed 交易关闭 has them hidden. For example, 待付款 shows
            // both buttons as 取消订单 and 立即支付, while 提醒发货 and 已完成 hide the cancel button and keep
            // only the pay button.
            if ("待付款".equals(des)) {
                ((UnpaidOrderViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).divider.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).cancelButton.setText("取消订单");
                ((UnpaidOrderViewHolder) holder).payButton.setText("立即支付");
                ((UnpaidOrderViewHolder) holder).cancelButton.setBackgroundResource(R.drawable.order_center_gray_btn_bg);
                ((UnpaidOrderViewHolder) holder).payButton.setBackgroundResource(R.drawable.order_center_red_btn_bg);
                ((UnpaidOrderViewHolder) holder).des.setTextColor(Color.parseColor("#ff0000"));
                ((UnpaidOrderViewHolder) holder).payButton.setTextColor(Color.parseColor("#ff0000"));
            } else if ("提醒发货".equals(des)) {
                ((UnpaidOrderViewHolder) holder).divider.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).cancelButton.setVisibility(View.GONE);
                ((UnpaidOrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).payButton.setText("提醒发货");
                ((UnpaidOrderViewHolder) holder).payButton.setBackgroundResource(R.drawable.order_center_purple_btn_bg);
                ((UnpaidOrderViewHolder) holder).des.setTextColor(context.getResources().getColor(R.color.color_order_send));
                ((UnpaidOrderViewHolder) holder).payButton.setTextColor(context.getResources().getColor(R.color.color_order_send));
            } else if ("待签收".equals(des)) {
                ((UnpaidOrderViewHolder) holder).divider.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).cancelButton.setText("查看物流");
                ((UnpaidOrderViewHolder) holder).payButton.setText("立即签收");
                ((UnpaidOrderViewHolder) holder).cancelButton.setBackgroundResource(R.drawable.order_center_gray_btn_bg);
                ((UnpaidOrderViewHolder) holder).cancelButton.setTextColor(context.getResources().getColor(R.color.color_order_cancel));
                ((UnpaidOrderViewHolder) holder).payButton.setBackgroundResource(R.drawable.order_center_green_btn_bg);
                ((UnpaidOrderViewHolder) holder).payButton.setTextColor(context.getResources().getColor(R.color.color_order_receive));
                ((UnpaidOrderViewHolder) holder).des.setTextColor(context.getResources().getColor(R.color.color_order_receive));
            } else if ("已完成".equals(des)) {
                ((UnpaidOrderViewHolder) holder).divider.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).cancelButton.setVisibility(View.GONE);
                ((UnpaidOrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((UnpaidOrderViewHolder) holder).payButton.setText("查看物流");
                ((UnpaidOrderViewHolder) holder).payButton.setBackgroundResource(R.drawable.order_center_yellow_btn_bg);
                ((UnpaidOrderViewHolder) holder).des.setTextColor(context.getResources().getColor(R.color.color_order_logistics));
                ((UnpaidOrderViewHolder) holder).payButton.setTextColor(context.getResources().getColor(R.color.color_order_logistics));
            } else if ("交易关闭".equals(des)) {
                ((UnpaidOrderViewHolder) holder).divider.setVisibility(View.GONE);
                ((UnpaidOrderViewHolder) holder).buttonLayout.setVisibility(View.GONE);
                ((UnpaidOrderViewHolder) holder).des.setTextColor(Color.parseColor("#ff0000"));
            }
            ((UnpaidOrderViewHolder) holder).cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners are set for every state. The visibility check and the des
                    // tests decide whether a click does anything, so for states with no cancel
                    // action, such as 提醒发货, the cancel button does nothing.
                    if (v.getVisibility() == View.VISIBLE) {
                        if ("待付款".equals(des)) {
                            // Cancelling asks for confirmation first; the order is cancelled only
                            // from the dialog's sure button.
                            showCancelDialog(position);
                        } else if ("待签收".equals(des)) {
                            checkLogistics(position);
                        }
                    }
                }
            });
            ((UnpaidOrderViewHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == View.VISIBLE) {
                        if ("待付款".equals(des)) {
                            payOrder(position);
                        } else if ("提醒发货".equals(des)) {
                            // Reminding only shows a local toast; no request is sent.
                            ToastUtil.show("提醒发货成功");
                        } else if ("待签收".equals(des)) {
                            confirmReceipt(position);
                        } else if ("已完成".equals(des)) {
                            // For 已完成 the one visible button is labeled 查看物流 and opens logistics,
                            // the same screen the cancel button opens in 待签收.
                            checkLogistics(position);
                        }
                    }
                }
            });
            ((UnpaidOrderViewHolder) holder).orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the order body opens the detail screen with FromPageToOrderDetail
                    // set to "0" and the order number passed as order_no.
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("FromPageToOrderDetail","0");
                    intent.putExtra("order_no", orderList.get(position).get("orderNo"));
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * The dialog is marked cancelable but is not cancelled by an outside touch. Only the sure
     * button calls cancelOrder for the row, and the cancel listener does nothing itself.
     */
    private void showCancelDialog(final int position) {
        new AlertDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("是否取消订单")
                .setCancelable(true).setCancelText("取消").setSureText("确定")
                .setCanceledOnTouchOutside(false)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(position);
                    }
                })
                .create()
                .show();
    }

    /**
     * Opens CheckLogisticsActivity for the row's orderNo, passed as logisticsOrderNo; both the 待签收
     * and 已完成 states use it.
     */
    private void checkLogistics(int position) {
        Intent intent = new Intent(context, CheckLogisticsActivity.class);
        intent.putExtra("logisticsOrderNo", orderList.get(position).get("orderNo"));
        context.startActivity(intent);
    }

    /**
     * Asks the server for an Alipay order string, then hands it to PayTask on a new thread. Both
     * body and subject use goodsName, and totalAmount is goodsPrice exactly as the row stores it.
     */
    private void payOrder(int position) {
        Map<String, String> params = new HashMap<>();
        // request_time is the current time in milliseconds, written as a decimal string.
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(context, "token"));
        params.put("body", orderList.get(position).get("goodsName"));
        params.put("subject", orderList.get(position).get("goodsName"));
        params.put("orderNo", orderList.get(position).get("orderNo"));
        params.put("totalAmount", orderList.get(position).get("goodsPrice"));
        params.put("payType", "2");
        // sign is computed from the sorted query of every parameter put so far and added last, so
        // it never covers itself. A parameter added after this line would not be signed.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        // Uses the long-timeout post, while cancel and sign-receipt use postWithParams.
        VolleyUtil.postWithLongTimeout(context,
                "aliPay/pay",
                "aliPay/pay",
                params,
                new JsonResponseCallback(context, JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {

                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        AliPayBean aliPayBean = new Gson().fromJson(result, AliPayBean.class);
                        // Only code "0000" starts the payment; any other code shows the server's
                        // msg.
                        if ("0000".equals(aliPayBean.getCode())) {
                            final String res = aliPayBean.getRes();
                            // the payment call blocks, so it runs off the main thread
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // PayTask is given the context as an Activity, so the context
                                    // must be an OrderCenterActivity or this cast throws on the
                                    // pay thread.
                                    PayTask alipay = new PayTask((OrderCenterActivity) context);
                                    String result = alipay.pay(res, false);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // The result goes back through handler with what = 1, because
                                    // this code runs on the new thread.
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            ToastUtil.show(aliPayBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts orderNo to cancel the order once the dialog confirms it. On code "0000" this method
     * does not change orderList; it only calls the OrderCancelListener if one is set, and any
     * other code shows the server msg.
     */
    private void cancelOrder(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(context, "token"));
        params.put("orderNo", orderList.get(position).get("orderNo"));
        // Same signing rule as payOrder: request_time, token and orderNo are signed, and sign
        // itself is not.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(context,
                "orders/user/cancelOrders",
                "orders/user/cancelOrders",
                params,
                new JsonResponseCallback(context, JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {

                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(result, BaseCommonBean.class);
                        if ("0000".equals(baseCommonBean.getCode())) {
                            // With no listener set, a successful cancel gives no visible feedback
                            // from this adapter.
                            if (listener != null) {
                                listener.onOrderCancelled();

                            }
                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());

                        }
                    }
                });
    }


    /**
     * Marks the order as received through signOrders. On code "0000" it toasts and posts
     * TextHolder("15"), the same event a successful payment sends.
     */
    private void confirmReceipt(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(context, "token"));
        params.put("orderNo", orderList.get(position).get("orderNo"));
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(context,
                "orders/user/signOrders",
                "orders/user/signOrders",
                params,
                new JsonResponseCallback(context, JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {

                    @Override
                    public void onError(VolleyError e) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(result, BaseCommonBean.class);
                        if ("0000".equals(baseCommonBean.getCode())) {
                            ToastUtil.show("订单已签收");
                            EventBus.getDefault().post(new TextHolder("15"));
                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return orderList == null ? 0 : orderList.size();
    }


    /**
     * Caches every view of one order row, including the divider and button layout whose visibility
     * the bind step toggles by state.
     */
    private static class UnpaidOrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView orderNo;
        private final TextView des;
        private final ImageView pic;
        private final TextView name;
        private final TextView model;
        private final TextView num;
        private final TextView time;
        private final TextView unitPrice;
        private final TextView payButton;
        private final TextView cancelButton;
        private final View divider;
        private final AutoRelativeLayout buttonLayout;
        private final AutoLinearLayout orderLayout;

        public UnpaidOrderViewHolder(View itemView) {
            super(itemView);
            orderLayout = (AutoLinearLayout) itemView.findViewById(R.id.all_order_ll);
            orderNo = (TextView) itemView.findViewById(R.id.all_order_no);
            des = (TextView) itemView.findViewById(R.id.all_order_des);
            pic = (ImageView) itemView.findViewById(R.id.all_order_pic);
            name = (TextView) itemView.findViewById(R.id.all_order_name);
            model = (TextView) itemView.findViewById(R.id.all_order_model);
            num = (TextView) itemView.findViewById(R.id.all_order_num);
            time = (TextView) itemView.findViewById(R.id.all_order_time);
            unitPrice = (TextView) itemView.findViewById(R.id.all_order_unite);
            payButton = (TextView) itemView.findViewById(R.id.all_order_btn_pay);
            cancelButton = (TextView) itemView.findViewById(R.id.all_order_btn_cancel);
            divider = itemView.findViewById(R.id.order_center_view);
            buttonLayout = (AutoRelativeLayout) itemView.findViewById(R.id.order_center_rl);
        }
    }

    /**
     * Package-private and null until setListener is called; cancelOrder checks it before use.
     */
    OrderCancelListener listener;

    /**
     * Called after the server accepts a cancel, so the owner can react, since the adapter itself
     * leaves orderList unchanged.
     */
    public interface OrderCancelListener {
        void onOrderCancelled();
    }

    /**
     * Replaces any listener set before; passing null turns the callback off.
     */
    public void setListener(OrderCancelListener listener) {
        this.listener = listener;
    }
}
