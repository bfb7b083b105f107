/*
 * Loads the page named by the "applyUrl" extra in a WebView, titled with "applyTitle", and lets
 * the user share it to WeChat friends or Moments through ShareSDK. The WebViewClient tracks each
 * navigation. onPageStarted sets bridgeAllowed from the host check. onPageFinished sets pageState
 * and shareType and decides whether the native share button shows. Pages on the allowed host can
 * call the "android" JavaScript bridge to open the bottom share dialog with their own URL, title
 * and type. The dialog's two rows route back into onClick, which builds ShareParams from shareType
 * and pageState.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.LogUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class ApplyActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImg;
    private TextView titleText;
    private WebView webView;
    private ProgressBar progressBar;
    private String applyUrl;
    private String applyTitle;
    private Button shareButton;
    /**
     * A new dialog is created on every showShareDialog call and stored here, so the share and
     * cancel handlers can dismiss whichever dialog is current.
     */
    private me.shaohui.bottomdialog.BottomDialog shareDialog;
    /**
     * Set only by the JavaScript bridge. It is the link for a webpage share or the image address
     * for an image share.
     */
    private String shareUrl;
    /**
     * onClick reads 3 as a webpage share and 4 as an image share. onPageFinished resets it to 3 on
     * pages that show the native button, and the bridge sets it to the product it receives.
     */
    private int shareType;
    private String shareTitle;
    /**
     * 0 means the native button page, where sharing uses the screen title and the stored
     * "saveUrl". 1 means a partner page, where sharing uses shareTitle and shareUrl from the
     * bridge.
     */
    private int pageState;
    /**
     * It is volatile because onPageStarted writes it on the UI thread while bridge calls arrive on
     * the WebView's JavaScript thread.
     */
    private volatile boolean bridgeAllowed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        applyUrl = getIntent().getStringExtra("applyUrl");
        applyTitle=getIntent().getStringExtra("applyTitle");
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        webView = (WebView) findViewById(R.id.apply_webview);
        progressBar = (ProgressBar) findViewById(R.id.apply_pb);
        shareButton = (Button) findViewById(R.id.apply_btn_share);
        titleText.setText(applyTitle);
        backImg.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setupWebView();
    }

    @Override
    protected void initViews() {

    }

    private void setupWebView(){
        webView.loadUrl(applyUrl);
        webView.getSettings().setJavaScriptEnabled(true);//打开webview的javascript权限
        webView.getSettings().setDomStorageEnabled(true);//打开webview的DoMStoration缓存机制

        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort一起使用，只使用一个不起效果
        String old = webView.getSettings().getUserAgentString();
        // A fixed suffix is appended directly to the default user agent, with no separator between
        // them.
        webView.getSettings().setUserAgentString(old+"UA_SECRET_PLACEHOLDER");

        // This exposes ShareJsBridge to page script under the name "android". Its only method
        // checks bridgeAllowed before doing anything.
        webView.addJavascriptInterface(new ShareJsBridge(),"android");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//告诉网页正在查看手机网页
        //设置WebView不打开系统浏览器
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtil.logDebug("applyactivity",url);
                // This test is a substring match on the whole URL, while isSharePage compares only
                // the parsed host. On a matching page the native button is hidden and sharing
                // relies on values sent through the bridge.
                if(url.contains("apply.partner.example")){
                    shareButton.setVisibility(View.GONE);
                    pageState=1;
                }else{
                    shareButton.setVisibility(View.VISIBLE);
                    pageState=0;
                    // On any other page, the type is forced back to a webpage share, so the native
                    // button never reuses an image type set earlier by a partner page.
                    shareType=3;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This runs on every navigation before the page's script starts. As a result, a
                // page from another host cannot reuse the permission granted to an earlier partner
                // page.
                bridgeAllowed = isSharePage(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView. Returning true tells WebView the app has
                // handled the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100, and nothing here shows it again for
                // later navigations.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                // The title-bar back icon steps back through web history first and closes the
                // screen only when no history is left.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }

                break;
            case R.id.qr_share_wechat:
                Platform.ShareParams wechat=new Platform.ShareParams();
                // A webpage share attaches the app icon as its image. With pageState 0 the title
                // comes from the screen title. For example, a username "A" and a title "X" give
                // "A邀请您申请X". With pageState 1 the title comes from the bridge's title instead.
                if(3==shareType){
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    wechat.setShareType(Platform.SHARE_WEBPAGE);
                    wechat.setImageData(icon);
                    if(pageState == 0){
                        wechat.setTitle(SharedPrefUtil.getString(this,"username")+"邀请您申请"+titleText.getText());
                        wechat.setText(SharedPrefUtil.getString(this,"username")+"喊你一起办理" +titleText.getText() + "啦！" + "银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                        wechat.setUrl(SharedPrefUtil.getString(this,"saveUrl"));
                    }else if(1 == pageState){
                        wechat.setTitle(SharedPrefUtil.getString(this,"username")+"邀请您申请"+shareTitle);
                        wechat.setText(SharedPrefUtil.getString(this,"username")+"喊你一起办理" +shareTitle + "啦！" + "银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                        wechat.setUrl(shareUrl);
                    }
                } else if(4 == shareType){
                    wechat.setShareType(Platform.SHARE_IMAGE);
                    wechat.setImageUrl(shareUrl);
                }

                cn.sharesdk.framework.Platform wxPlatform= ShareSDK.getPlatform(Wechat.NAME);

                wxPlatform.share(wechat);
                // shareDialog is always set at this point, because these two rows exist only
                // inside the dialog built by showShareDialog.
                shareDialog.dismiss();
                break;
            case R.id.qr_share_wechat_moments:
                // This repeats the friends branch above, with the same text rules, but targets the
                // WechatMoments platform.
                Platform.ShareParams wechatMoments=new Platform.ShareParams();
                if(3==shareType){
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
                    wechatMoments.setImageData(icon);
                    if(pageState == 0){
                        wechatMoments.setTitle(SharedPrefUtil.getString(this,"username")+"邀请您申请"+titleText.getText());
                        wechatMoments.setText(SharedPrefUtil.getString(this,"username")+"喊你一起办理" +titleText.getText() + "啦！" + "银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                        wechatMoments.setUrl(SharedPrefUtil.getString(this,"saveUrl"));
                    }else if(1 == pageState){
                        wechatMoments.setTitle(SharedPrefUtil.getString(this,"username")+"邀请您申请"+shareTitle);
                        wechatMoments.setText(SharedPrefUtil.getString(this,"username")+"喊你一起办理" +shareTitle + "啦！" + "银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                        wechatMoments.setUrl(shareUrl);
                    }
                } else if(4 == shareType){
                    wechatMoments.setShareType(Platform.SHARE_IMAGE);
                    wechatMoments.setImageUrl(shareUrl);
                }
                cn.sharesdk.framework.Platform wxmomentsPlatform= ShareSDK.getPlatform(WechatMoments.NAME);
                wxmomentsPlatform.share(wechatMoments);
                shareDialog.dismiss();
                break;
            case R.id.apply_btn_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows web history just like the title-bar icon, and falls
        // through to normal handling once history is empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShareDialog() {
        shareDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        shareDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            private AutoLinearLayout wechatView;
            private AutoLinearLayout momentsView;
            private TextView cancelView;

            @Override
            public void bindView(View v) {
                wechatView = (AutoLinearLayout) v.findViewById(R.id.qr_share_wechat);
                momentsView = (AutoLinearLayout) v.findViewById(R.id.qr_share_wechat_moments);
                cancelView = (TextView) v.findViewById(R.id.qr_share_cancel);
                // Both share rows send their clicks into the activity's onClick, where the view id
                // selects friends or Moments. Cancel only dismisses the dialog.
                wechatView.setOnClickListener(ApplyActivity.this);
                momentsView.setOnClickListener(ApplyActivity.this);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.share_bottom_dialog)
                // 设置dialog布局文件
                .setDimAmount(0.5f)                             // 设置dialog背景透明度（0-1）
                .setCancelOutside(true)                            // 是否点击Dialog外部消失
                .show();

    }
    /**
     * Returns false for null input or a URL with no host. Otherwise it accepts the partner host
     * itself or any subdomain of it. A host that merely ends in the same letters without the
     * leading dot is rejected.
     */
    private static boolean isSharePage(String url){
        if(url == null){
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("apply.partner.example") || host.endsWith(".apply.partner.example"));
    }

    public class ShareJsBridge{
        @JavascriptInterface
        public void  appfc(int product,String url,String title){
            if(!bridgeAllowed){
                return;
            }
            switch (product){
                case 3:
                    //微信分享
                    showShareDialog();
                    shareUrl=url;
                    shareTitle=title;
                    shareType=product;
                    break;
                case 4:
                    showShareDialog();
                    shareUrl=url;
                    shareType=product;
                    //海报分享
                    break;
                default:break;
            }
        }

    }
}
