/*
 * Shows one kind of order card in a RecyclerView and runs the actions those cards offer. The
 * orderType given to the constructor picks a single layout and view holder for every row: 1 has
 * pay and cancel buttons, 2 a send button, 3 receive and logistics buttons, and 4 an info button.
 * Each row reads its fields from a string map in orderList. Cancel, sign and pay send signed form
 * posts carrying the stored token. Pay hands the returned string to the Alipay SDK on a worker
 * thread, whose result comes back through the handler as message 2. Results reach the rest of the
 * app through toasts, EventBus TextHolder posts or the OnOrderChangeListener.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends RecyclerView.Adapter {

    /**
     * One string map per card. The keys read are coverImg, orderNo, goodsName, model, goodsNumber,
     * createTime and goodsPrice. A null list shows no rows.
     */
    private List<Map<String, String>> orderList;
    /**
     * Set once in the constructor. It decides which layout and holder onCreateViewHolder builds,
     * so one adapter instance only ever shows one kind of card.
     */
    private int orderType;
    private Context context;
    /**
     * Set through setOnOrderChangeListener and may stay null. Only the success branch of
     * cancelOrder calls it.
     */
    OnOrderChangeListener orderChangeListener;

    /**
     * Bound to the thread that creates the adapter. The worker thread in payOrder sends the SDK's
     * raw result string here as message 2, so the toasts and the EventBus post run on this
     * handler's thread rather than on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果
                case 2:
                    // Parses the raw string returned by the SDK's pay call. Only the status code
                    // is used to choose the toast below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为"9000"则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        // On a successful payment, posts TextHolder("16") for EventBus subscribers
                        // elsewhere in the app.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder("16"));
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show("支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户取消支付
                            ToastUtil.show("支付取消");

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 网络连接出错
                            ToastUtil.show("网络异常");

                        } else {
                            // 支付失败
                            ToastUtil.show("支付失败,请重试");

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the caller's list by reference. orderType must be 1, 2, 3 or 4 for onCreateViewHolder
     * to build a holder.
     */
    public OrderListAdapter(Context context, List<Map<String, String>> orderList, int orderType) {
        this.context = context;
        this.orderList = orderList;
        this.orderType = orderType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // viewType is ignored and orderType alone picks the layout. For example, orderType 3
        // inflates fragment_not_receiver_rv_item into a NotReceiverViewHolder.
        if (orderType == 1) {
            // The parent supplies layout params, but attachToRoot is false because RecyclerView
            // attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_not_pay_rv_item, parent, false);
            holder = new NotPayViewHolder(view);
        } else if (orderType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_not_send_rv_item, parent, false);
            holder = new NotSendViewHolder(view);
        } else if (orderType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_not_receiver_rv_item, parent, false);
            holder = new NotReceiverViewHolder(view);
        } else if (orderType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_complete_rv_item, parent, false);
            holder = new CompleteOrderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotPayViewHolder) {
            // Glide loads the coverImg URL into the cover image. The text fields append map values
            // to fixed labels, so a missing key shows up as the text "null".
            Glide.with(context).load(orderList.get(position).get("coverImg")).into(((NotPayViewHolder) holder).coverImage);
            ((NotPayViewHolder) holder).orderNoText.setText("订单编号: " + orderList.get(position).get("orderNo"));
            ((NotPayViewHolder) holder).goodsNameText.setText("商品名称: " + orderList.get(position).get("goodsName"));
            ((NotPayViewHolder) holder).modelText.setText("商品型号: " + orderList.get(position).get("model"));
            ((NotPayViewHolder) holder).numberText.setText("X" + orderList.get(position).get("goodsNumber"));
            ((NotPayViewHolder) holder).timeText.setText(orderList.get(position).get("createTime"));
            ((NotPayViewHolder) holder).totalText.setText("合计: " + orderList.get(position).get("goodsPrice"));
            ((NotPayViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    // Only this branch and the third-type branch set FromPageToOrderDetail, to "1"
                    // and "2" respectively. The other two branches send order_no alone.
                    intent.putExtra("FromPageToOrderDetail", "1");
                    intent.putExtra("order_no", orderList.get(position).get("orderNo"));
                    context.startActivity(intent);

                }
            });
            ((NotPayViewHolder) holder).cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling goes through a confirmation dialog first; cancelOrder runs only
                    // from its confirm button.
                    showCancelDialog(position);
                }
            });
            ((NotPayViewHolder) holder).payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payOrder(position);
                }
            });

        } else if (holder instanceof NotSendViewHolder) {
            Glide.with(context).load(orderList.get(position).get("coverImg")).into(((NotSendViewHolder) holder).coverImage);
            ((NotSendViewHolder) holder).orderNoText.setText("订单编号: " + orderList.get(position).get("orderNo"));
            ((NotSendViewHolder) holder).goodsNameText.setText("商品名称: " + orderList.get(position).get("goodsName"));
            ((NotSendViewHolder) holder).modelText.setText("商品型号: " + orderList.get(position).get("model"));
            ((NotSendViewHolder) holder).numberText.setText("X" + orderList.get(position).get("goodsNumber"));
            ((NotSendViewHolder) holder).timeText.setText(orderList.get(position).get("createTime"));
            ((NotSendViewHolder) holder).totalText.setText("合计: " + orderList.get(position).get("goodsPrice"));
            ((NotSendViewHolder) holder).sendBtn.setBackgroundResource(R.drawable.order_center_purple_btn_bg);
            ((NotSendViewHolder) holder).sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("提醒发货成功");
                }
            });
            ((NotSendViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orderList.get(position).get("orderNo"));
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof NotReceiverViewHolder) {
            Glide.with(context).load(orderList.get(position).get("coverImg")).into(((NotReceiverViewHolder) holder).coverImage);
            ((NotReceiverViewHolder) holder).orderNoText.setText("订单编号: " + orderList.get(position).get("orderNo"));
            ((NotReceiverViewHolder) holder).goodsNameText.setText("商品名称: " + orderList.get(position).get("goodsName"));
            ((NotReceiverViewHolder) holder).modelText.setText("商品型号: " + orderList.get(position).get("model"));
            ((NotReceiverViewHolder) holder).numberText.setText("X" + orderList.get(position).get("goodsNumber"));
            ((NotReceiverViewHolder) holder).timeText.setText(orderList.get(position).get("createTime"));
            ((NotReceiverViewHolder) holder).totalText.setText("合计: " + orderList.get(position).get("goodsPrice"));
            ((NotReceiverViewHolder) holder).logisticsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens CheckLogisticsActivity for this row's order number.
                    checkLogistics(position);
                }
            });
            ((NotReceiverViewHolder) holder).receiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the sign request at once, with no confirmation dialog.
                    signOrder(position);
                }
            });
            ((NotReceiverViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("FromPageToOrderDetail", "2");
                    intent.putExtra("order_no", orderList.get(position).get("orderNo"));
                    context.startActivity(intent);
                }
            });
        } else {
            // Any holder that is not one of the first three types is cast to
            // CompleteOrderViewHolder. Its info button opens logistics, as the third type's
            // logistics button does.
            Glide.with(context).load(orderList.get(position).get("coverImg")).into(((CompleteOrderViewHolder) holder).coverImage);
            ((CompleteOrderViewHolder) holder).orderNoText.setText("订单编号: " + orderList.get(position).get("orderNo"));
            ((CompleteOrderViewHolder) holder).goodsNameText.setText("商品名称: " + orderList.get(position).get("goodsName"));
            ((CompleteOrderViewHolder) holder).modelText.setText("商品型号: " + orderList.get(position).get("model"));
            ((CompleteOrderViewHolder) holder).numberText.setText("X" + orderList.get(position).get("goodsNumber"));
            ((CompleteOrderViewHolder) holder).timeText.setText(orderList.get(position).get("createTime"));
            ((CompleteOrderViewHolder) holder).totalText.setText("合计: " + orderList.get(position).get("goodsPrice"));
            ((CompleteOrderViewHolder) holder).infoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkLogistics(position);
                }
            });
            ((CompleteOrderViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("order_no", orderList.get(position).get("orderNo"));
                    context.startActivity(intent);
                }
            });

        }
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.orderChangeListener = listener;
    }

    /**
     * Holder for orderType 1 rows. It looks up the all_order_* views once, so each bind reuses
     * them, and it carries the pay and cancel buttons.
     */
    private static class NotPayViewHolder extends RecyclerView.ViewHolder {
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoText;
        private final ImageView coverImage;
        private final TextView goodsNameText;
        private final TextView modelText;
        private final TextView numberText;
        private final TextView timeText;
        private final TextView totalText;
        private final TextView payBtn;
        private final TextView cancelBtn;

        public NotPayViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.all_order_ll);
            orderNoText = view.findViewById(R.id.all_order_no);
            coverImage = view.findViewById(R.id.all_order_pic);
            goodsNameText = view.findViewById(R.id.all_order_name);
            modelText = view.findViewById(R.id.all_order_model);
            numberText = view.findViewById(R.id.all_order_num);
            timeText = view.findViewById(R.id.all_order_time);
            totalText = view.findViewById(R.id.all_order_unite);
            payBtn = view.findViewById(R.id.all_order_btn_pay);
            cancelBtn = view.findViewById(R.id.all_order_btn_cancel);
        }
    }

    /**
     * Holder for orderType 2 rows, with one send button.
     */
    private static class NotSendViewHolder extends RecyclerView.ViewHolder {
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoText;
        private final ImageView coverImage;
        private final TextView goodsNameText;
        private final TextView modelText;
        private final TextView numberText;
        private final TextView timeText;
        private final TextView totalText;
        private final TextView sendBtn;

        public NotSendViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.not_send_order_ll);
            orderNoText = view.findViewById(R.id.not_send_order_no);
            coverImage = view.findViewById(R.id.not_send_order_pic);
            goodsNameText = view.findViewById(R.id.not_send_order_name);
            modelText = view.findViewById(R.id.not_send_order_model);
            numberText = view.findViewById(R.id.not_send_order_num);
            timeText = view.findViewById(R.id.not_send_order_time);
            totalText = view.findViewById(R.id.not_send_order_unite);
            sendBtn = view.findViewById(R.id.not_send_order_btn_send);
        }
    }

    /**
     * Holder for orderType 3 rows, with receive and logistics buttons.
     */
    private static class NotReceiverViewHolder extends RecyclerView.ViewHolder {
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoText;
        private final ImageView coverImage;
        private final TextView goodsNameText;
        private final TextView modelText;
        private final TextView numberText;
        private final TextView timeText;
        private final TextView totalText;
        private final TextView receiveBtn;
        private final TextView logisticsBtn;

        public NotReceiverViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.not_receiver_order_ll);
            orderNoText = view.findViewById(R.id.not_receiver_order_no);
            coverImage = view.findViewById(R.id.not_receiver_order_pic);
            goodsNameText = view.findViewById(R.id.not_receiver_order_name);
            modelText = view.findViewById(R.id.not_receiver_order_model);
            numberText = view.findViewById(R.id.not_receiver_order_num);
            timeText = view.findViewById(R.id.not_receiver_order_time);
            totalText = view.findViewById(R.id.not_receiver_order_unite);
            receiveBtn = view.findViewById(R.id.not_receiver_order_btn_receive);
            logisticsBtn = view.findViewById(R.id.not_receiver_order_btn_logistics);
        }
    }

    /**
     * Holder for orderType 4 rows, with one info button.
     */
    private static class CompleteOrderViewHolder extends RecyclerView.ViewHolder {
        private final AutoLinearLayout itemLayout;
        private final TextView orderNoText;
        private final ImageView coverImage;
        private final TextView goodsNameText;
        private final TextView modelText;
        private final TextView numberText;
        private final TextView timeText;
        private final TextView totalText;
        private final TextView infoBtn;

        public CompleteOrderViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.complete_order_ll);
            orderNoText = view.findViewById(R.id.complete_order_no);
            coverImage = view.findViewById(R.id.complete_order_pic);
            goodsNameText = view.findViewById(R.id.complete_order_name);
            modelText = view.findViewById(R.id.complete_order_model);
            numberText = view.findViewById(R.id.complete_order_num);
            timeText = view.findViewById(R.id.complete_order_time);
            totalText = view.findViewById(R.id.complete_order_unite);
            infoBtn = view.findViewById(R.id.complete_order_btn_info);
        }
    }

    /**
     * The cancel button's listener is empty, so only the confirm button leads to cancelOrder for
     * this position.
     */
    private void showCancelDialog(final int position) {
        new AlertDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("是否取消订单")
                .setCancelable(true)
                .setCancelText("取消")
                .setSureText("确定")
                .setCanceledOnTouchOutside(false)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder(position);
                    }
                })
                .create()
                .show();
    }

    //取消订单
    private void cancelOrder(final int position) {
        // Parameters are request_time in milliseconds, the token saved in shared preferences and
        // the row's order number.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", "" + System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(context, "token"));
        params.put("orderNo", orderList.get(position).get("orderNo"));
        // sign is computed over the sorted query of the parameters already in the map, so it must
        // be put last. A parameter added after this line would still be sent but would be left out
        // of the signature.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        // onError below is empty, so failures are handled only by the shared error listener passed
        // to JsonResponseCallback.
        VolleyUtil.postWithParams(context,
                "orders/user/cancelOrders",
                "orders/user/cancelOrders", params, new JsonResponseCallback(context, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // A reply code of "0000" counts as success. Any other code shows the
                        // server's msg as a toast.
                        BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        if ("0000".equals(baseCommonBean.getCode())) {
                            if (orderChangeListener != null) {
                                // The adapter does not remove the row itself; refreshing the list
                                // is left to the listener.
                                orderChangeListener.onOrderCancelled();
                            }
                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());
                        }
                    }
                });
    }


    //确认签收
    private void signOrder(final int position) {
        // Same signed request shape as cancelOrder, posted to orders/user/signOrders.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", "" + System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(context, "token"));
        params.put("orderNo", orderList.get(position).get("orderNo"));
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(context,
                "orders/user/signOrders",
                "orders/user/signOrders", params, new JsonResponseCallback(context, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        if ("0000".equals(baseCommonBean.getCode())) {
                            ToastUtil.show("订单已签收");
                            // On success, posts TextHolder("17") on EventBus. Unlike cancel, this
                            // path does not call the listener.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder("17"));
                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());
                        }

                    }
                });
    }

    //订单支付
    private void payOrder(final int position) {
        // goodsName is sent as both body and subject, goodsPrice as totalAmount, and payType is
        // fixed at "2".
        Map<String, String> params = new HashMap<>();
        params.put("request_time", "" + System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(context, "token"));
        params.put("body", orderList.get(position).get("goodsName"));
        params.put("subject", orderList.get(position).get("goodsName"));
        params.put("orderNo", orderList.get(position).get("orderNo"));
        params.put("totalAmount", orderList.get(position).get("goodsPrice"));
        params.put("payType", "2");
        // As in cancelOrder, sign must be the last parameter put so it covers all the others.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        // Posts to aliPay/pay through the long-timeout variant instead of postWithParams.
        VolleyUtil.postWithLongTimeout(context,
                "aliPay/pay",
                "aliPay/pay", params, new JsonResponseCallback(context, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        AliPayBean payBean = new Gson().fromJson(response, AliPayBean.class);
                        if ("0000".equals(payBean.getCode())) {
                            // res is the order string passed unchanged to the SDK's pay call.
                            final String payInfo = payBean.getRes();
                            // 支付调用在子线程执行，结果交给 handler 处理
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The context is cast to OrderCenterActivity here, so payment
                                    // requires the adapter to have been built with that activity.
                                    com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask((OrderCenterActivity) context);
                                    String result = alipay.pay(payInfo, false);
                                    Message msg = new Message();
                                    // what = 2 must match the case in the handler, or the result
                                    // is ignored.
                                    msg.what = 2;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            // A new plain thread is started for each payment; nothing joins or
                            // cancels it.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            ToastUtil.show(payBean.getMsg());
                        }
                    }
                });
    }

    //查看物流
    public void checkLogistics(int position) {
        // Public, so callers outside the adapter can open the logistics screen. The order number
        // goes under the logisticsOrderNo extra, and position must be a valid index into
        // orderList.
        Intent inent = new Intent(context, CheckLogisticsActivity.class);
        inent.putExtra("logisticsOrderNo", orderList.get(position).get("orderNo"));
        context.startActivity(inent);
    }

    /**
     * Fired only from cancelOrder's success branch.
     */
    public interface OnOrderChangeListener {
        void onOrderCancelled();
    }
}
