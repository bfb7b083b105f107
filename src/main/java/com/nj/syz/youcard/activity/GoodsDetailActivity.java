/*
 * Shows one product's details and lets the user order it. onCreate takes the product id from the
 * intent, binds the views in initData, then calls loadGoodsDetail. That request fills the text
 * fields, renders the detail image in a WebView, and starts a banner of product images inside a
 * StateLayout. The buy button opens a bottom dialog whose amount selector writes the shared amount
 * field. Confirming the dialog, or receiving an EventBus TextHolder message of "3", posts an order
 * with that amount. A "0000" reply opens SubmitOrderActivity, "1001" offers to add a shipping
 * address, and any other code shows the server message.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.GetOrderNumberBean;
import com.nj.syz.youcard.bean.GoodsDetailBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.BannerImageLoader;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.AmountView;
import com.nj.syz.youcard.view.StateLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends ActivitySupport implements View.OnClickListener {

    private Intent intent;
    /**
     * Read from the "produce_id" extra in onCreate, before any request runs, because both the
     * detail request and the order request send it.
     */
    private String goodsId;
    private ImageView backImage;
    private TextView titleText, nameText, modelText, priceText, bottomPriceText;
    private StateLayout stateLayout;
    private WebView detailWebView;
    private Banner bannerView;
    /**
     * Filled by loadGoodsDetail before initBanner runs. The buy dialog also uses the first entry
     * as its thumbnail.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private Button buyButton;
    private AmountView amountView;
    /**
     * The quantity used by both ordering paths. It is set to the product's least number when
     * details load, then overwritten by the dialog's amount selector. If details never loaded it
     * stays at the int default of 0.
     */
    private int amount;
    private String productName,infoImageUrl;
    /**
     * The unit price from the server. Order totals are price times number, built with string
     * concatenation: a price of 99.5 and a number of 2 give "199.0".
     */
    private double price;

    /**
     * 获取富文本
     */
    private String buildHtml(String imageUrl) {
        // Wraps a single image in a minimal page. The viewport meta and the img rule make the
        // image scale down to the WebView width instead of overflowing.
        String head = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style>" +
                "</head><body>";
        String foot = "</body></html>";
        // 转义图片地址，防止破坏HTML结构
        String safeUrl = imageUrl == null ? null : TextUtils.htmlEncode(imageUrl);
        // For an encoded url of a.png this yields a body that holds only the img tag with src
        // 'a.png' at full width.
        return head + "<img src='" + safeUrl + "' style='width:100%;'></img>" + foot;
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // JavaScript and DOM storage are enabled for the detail page. Wide viewport and overview
        // mode together fit the content to the screen width.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setDomStorageEnabled(true);
        detailWebView.getSettings().setUseWideViewPort(true);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Loading the link into the same view and returning true keeps navigation inside this
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 初始化轮播
     */
    private void initBanner() {
        // 设置加载器
        bannerView.setImageLoader(new BannerImageLoader());
        // 设置轮播样式
        bannerView.setBannerStyle(2);
        // 设置指示器位置
        bannerView.setIndicatorGravity(7);
        // Must run after bannerUrls is filled, because the banner takes this list as its image
        // source when start is called.
        bannerView.setImages(bannerUrls);
        // Five seconds between slides.
        bannerView.setDelayTime(5000);
        bannerView.start();
    }

    /**
     * 底部弹起购买Dialog
     */
    private void showBuyDialog() {
        // A bottom sheet from a library. bindView runs with the inflated goods_detail_dialog
        // layout, and the dim amount of 0.5 half-darkens the screen behind it.
        me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
                    private ImageView dialogImage;
                    private TextView dialogModelText, dialogPriceText;
                    private Button confirmButton;

                    @Override
                    public void bindView(View v) {
                        dialogImage = (ImageView) v.findViewById(R.id.goods_detail_dialog_img);
                        dialogPriceText = (TextView) v.findViewById(R.id.goods_detail_dialog_price);
                        dialogModelText = (TextView) v.findViewById(R.id.goods_detail_dialog_model);
                        confirmButton = (Button) v.findViewById(R.id.btn_confirm);
                        // This assigns the activity field, so the selector from the most recent
                        // dialog is the one kept.
                        amountView = (AmountView)v.findViewById(R.id.amount_view);

                        // The guard skips the thumbnail when the product returned no banner
                        // images.
                        if (bannerUrls.size() > 0) {
                            ImageLoader.with(GoodsDetailActivity.this).load(bannerUrls.get(0)).into(dialogImage);
                        }
                        dialogPriceText.setText("单价: " + price + "元");
                        dialogModelText.setText("商品名称: " + productName);
                        // Each change is written straight into the shared amount field, so the
                        // confirm button and the EventBus path both see the latest value.
                        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                            @Override
                            public void onAmountChanged(View view, int amount1) {
                                amount = amount1;
                            }
                        });
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends whatever amount holds now: the least number if the
                                // selector was never touched.
                                addOrder(amount);
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.goods_detail_dialog)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * 未设置默认收货地址提示Dialog
     */
    private void showAddAddressDialog(){
        // Shown when the order request returns code "1001". Cancel does nothing, and a touch
        // outside the dialog does not dismiss it.
        new AlertDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("您还未添加默认收货地址,是否立即添加?")
                .setCancelable(true)
                .setCancelText("取消")
                .setSureText("立即添加")
                .setCanceledOnTouchOutside(false)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoodsDetailActivity.this, ShippingAddressActivity.class);
                        // Passes "FromPageToAddressMana" with value "1" to the shipping address
                        // screen.
                        intent.putExtra("FromPageToAddressMana", "1");
                        startActivity(intent);
                    }
                }).create().show();
    }

    /**
     * 下单
     */
    public void addOrder(int number) {
        // Builds the order request, adds the sign last so it covers every other entry, and posts
        // it.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("goodsId", goodsId);
        params.put("goodsNumber", number + "");
        // The total is computed on the device from the loaded unit price, using the same formula
        // later passed to SubmitOrderActivity.
        params.put("goodsPrice", (price * number) + "");
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "orders/user/addOrders", "orders/user/addOrders", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                GetOrderNumberBean getOrderNumberBean = new Gson().fromJson(response, GetOrderNumberBean.class);
                if ("0000".equals(getOrderNumberBean.getCode())) {
                    // The server's order number goes to SubmitOrderActivity with the product name
                    // and the same price times number total.
                    String orderId = getOrderNumberBean.getOrderNo();
                    Intent intent = new Intent(GoodsDetailActivity.this, SubmitOrderActivity.class);
                    intent.putExtra("OrderId", orderId);
                    intent.putExtra("produce_name", productName);
                    intent.putExtra("produce_total_price", (price * number) + "");
                    startActivity(intent);
                } else if ("1001".equals(getOrderNumberBean.getCode())){
                    showAddAddressDialog();
                }else {
                    ToastUtil.show(getOrderNumberBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // initViews only starts the detail request. The reload listener calls it again after an
        // error.
        loadGoodsDetail();
    }

    /**
     * 获取商品详情
     */
    public void loadGoodsDetail() {
        // Fetches one product by goodsId. A reply of "0000" fills every field and starts the
        // banner; any other reply shows the empty state.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("goodsId", goodsId);
        // Unlike the POST requests in this file, this GET is signed with SignUtil.encryptAndEncode, not
        // SignUtil.encryptClean.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "goods/user/queryGoodsInfo", "goods/user/queryGoodsInfo", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                stateLayout.showError();
            }

            @Override
            public void onSuccess(String response) {
                // The banner list and the goods object are read before the code is checked. They
                // are only used inside the "0000" branch.
                GoodsDetailBean goodsDetailBean = new Gson().fromJson(response, GoodsDetailBean.class);
                List<GoodsDetailBean.BannerListBean> bannerListBeanList = goodsDetailBean.getBannerList();
                GoodsDetailBean.GoodsBean goodsBean = goodsDetailBean.getGoods();
                if ("0000".equals(goodsDetailBean.getCode())) {
                    // Banner images decide which state is shown. With none, the empty view is
                    // shown, but the fields below are still filled.
                    if (bannerListBeanList != null && bannerListBeanList.size() > 0) {
                        for (int i = 0; i < bannerListBeanList.size(); i++) {
                            String bannerImage = bannerListBeanList.get(i).getBannerImg();
                            bannerUrls.add(bannerImage);
                        }
                        stateLayout.showCustomView();
                    } else {
                        stateLayout.showEmpty();
                    }
                    int leastNumber = goodsBean.getLeastNum();
                    // Stores the product's least number in shared preferences under
                    // "GoodsLeastNum".
                    SharedPrefUtil.putInt2(GoodsDetailActivity.this,"GoodsLeastNum",leastNumber);
                    // Seeds amount so the first order defaults to the least number.
                    amount = leastNumber;
                    productName = goodsBean.getName();
                    String productModel = goodsBean.getModel();
                    price = goodsBean.getPrice();
                    infoImageUrl = goodsBean.getInfoImg();
                    // The detail image is rendered from the page built by buildHtml rather than
                    // loaded as a URL.
                    detailWebView.loadData(buildHtml(infoImageUrl), "text/html", "utf-8");
                    nameText.setText(productName);
                    modelText.setText(productModel);
                    priceText.setText(price + "元");
                    bottomPriceText.setText("单价: " + price + "元");
                    initBanner();
                } else {
                    ToastUtil.show(goodsDetailBean.getMsg());
                    stateLayout.showEmpty();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Registration here is matched by unregister in onDestroy, so onMessage receives events
        // only while this activity exists.
        EventBus.getDefault().register(this);
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        // The success layout is inflated with no parent and handed to stateLayout, which shows it
        // only after showCustomView is called.
        View view = LayoutInflater.from(this).inflate(R.layout.goods_detail_success_view, null);
        nameText = (TextView) view.findViewById(R.id.goods_detail_name);
        modelText = (TextView) view.findViewById(R.id.goods_detail_model);
        priceText = (TextView) view.findViewById(R.id.goods_detail_price);
        detailWebView = (WebView) view.findViewById(R.id.goods_detail_webview);
        bottomPriceText = (TextView)view.findViewById(R.id.goods_detail_price_bottom);
        buyButton = (Button) view.findViewById(R.id.btn_buy);
        bannerView = (Banner) view.findViewById(R.id.goods_detail_banner);

        stateLayout.setCustomView(view);
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("暂无商品详情");
        // The loading state stays up until the detail request answers.
        stateLayout.showLoading();

        titleText.setText("商品详情");

        backImage.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        initWebView();

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload goes back through initViews, which sends the detail request again.
                initViews();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.btn_buy:
                showBuyDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // goodsId must be set before initViews, and initData must run first because the request
        // callbacks write to the views it binds.
        intent = getIntent();
        goodsId = intent.getStringExtra("produce_id");
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解注册
    }

    /**
     * Runs on the main thread. Text "3" places an order with the current amount, the same as
     * pressing confirm in the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder textHolder) {
        if ("3".equals(textHolder.getText())) {
            addOrder(amount);
        }
    }

    /**
     * 停止轮播
     */
    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stops whenever the activity leaves the screen.
        bannerView.stopAutoPlay();
    }
}
