/*
 * Hosts a card-application web site in a WebView and connects it to native screens and WeChat
 * sharing. initData binds the views and calls setupWebView, which loads the list page for the user
 * id, tags the user agent and registers JsBridge under the name "android". After each page
 * finishes, two background threads fetch the same URL with Jsoup. One reads the apply target and
 * title from the element "sqqd" and enables the 申请 text; the other fills shareUrls from "cjdurls".
 * Page scripts call appfc to open screens or the share dialog, and onClick builds the share
 * parameters from shareType, cardType and the collected URLs.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.Jsoup;

//快速拉卡
public class QuickCardActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    /**
     * Right-hand title text. It shows 申请 and opens ApplyActivity only after the sqqd lookup finds
     * a value.
     */
    private TextView rightText;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Visible only on pages outside the card site, where it opens the share dialog.
     */
    private Button shareButton;

    /**
     * Recreated by every showShareDialog call, and dismissed by the share handlers in onClick
     * after sharing.
     */
    private me.shaohui.bottomdialog.BottomDialog shareDialog;

    //分享链接
    private String shareUrl;
    //分享图片
    private String imageUrl;
    //3:分享链接 4：分享图片
    private int shareType;

    //申请url地址
    private String applyUrl;
    //申请标题(卡名)
    private String applyTitle;
    //产品名称
    private String productName;
    //1：信用卡 0:其他
    private int cardType;
    /**
     * From the "UserId" extra, appended to cardsUrl to form the first page address.
     */
    private String userId;
    //办卡页地址（设置 youcard.cards），其主机即办卡站点
    private final String cardsUrl = System.getProperty("youcard.cards", "https://cards.example/index.php/Order/Index/lists/uid/");

    //当前WebView加载的页面地址
    private volatile String currentPageUrl;

    private Map<String, String> extraParams = new HashMap<>();

    /**
     * Candidate share links from the page's cjdurls element, replaced after each page load.
     * onClick picks the one whose address contains the current page's scheme and host.
     */
    private List<String> shareUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_card);
        userId = getIntent().getStringExtra("UserId");
        initData();

    }

    private void setupWebView() {
        // The /t/1 suffix marks the list page: onPageFinished clears the apply text on it, and the
        // back image closes the screen there.
        webView.loadUrl(cardsUrl + userId + "/t/1");
        //支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //支持DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //自定义useragent
        String ua = webView.getSettings().getUserAgentString();
        //用于H5与android通信标识
        webView.getSettings().setUserAgentString(ua + "byapp666487fhdhfky34f");
        // Exposes JsBridge's @JavascriptInterface methods to page scripts as the global object
        // android, for example android.appfc(3, url, text).
        webView.addJavascriptInterface(new JsBridge(), "android");

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.logDebug("JsAndroid", "" + url);
                // This runs first, but the background sqqd lookup below can still set the apply
                // text for the same page later if it finds a value.
                if (url.contains("/t/1")) {
                    rightText.setText("");
                    rightText.setClickable(false);
                }

                // This is a substring test, not a host match: any URL containing the card site's
                // host anywhere, even in a query string, counts as a card-site page.
                if (url.contains(Uri.parse(cardsUrl).getHost())) {
                    shareButton.setVisibility(View.GONE);
                    // cardType 1 selects the card-site title and the shareUrl from JsBridge when
                    // sharing. shareType is left unchanged here, so it keeps whatever appfc set
                    // last.
                    cardType = 1;
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    cardType = 0;
                    // Non-card pages default to link sharing, with the generic title and a
                    // matching entry from shareUrls.
                    shareType = 3;
                }

                //获取申请地址与标题
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The page is downloaded a second time with Jsoup, separately from the
                            // WebView's own load. This must stay off the UI thread because it does
                            // network I/O.
                            Document document = Jsoup.connect(url).get();
                            LogUtil.logDebug("123456:", "url=:" + url);
                            // The element with id "sqqd" holds "applyUrl,applyTitle". If it is
                            // missing or the fetch fails, the apply button is cleared.
                            String value = document.getElementById("sqqd").val().toString();

                            // View changes are posted back to the UI thread, and saveUrl stores
                            // the last page that offered an apply button.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(value)) {
                                        rightText.setText("申请");
                                        rightText.setOnClickListener(QuickCardActivity.this);
                                        SharedPrefUtil.putString2(QuickCardActivity.this, "saveUrl", url);
                                        LogUtil.logDebug("JsAndroid", "sqqd");
                                    } else {
                                        rightText.setText("");
                                        rightText.setClickable(false);
                                        LogUtil.logDebug("JsAndroid", "------");
                                    }
                                }
                            });


                            LogUtil.logDebug("JsAndroid", "id对应的value值:" + value);

                            // For "u,t", applyUrl becomes "u" and applyTitle becomes "t". A value
                            // without a comma leaves both as they were set by an earlier page.
                            if (value.contains(",")) {
                                String[] arr = value.split(",");
                                applyUrl = arr[0];
                                applyTitle = arr[1];
                            }

                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rightText.setText("");
                                    rightText.setClickable(false);
                                }
                            });

                        }
                    }
                }).start();

                //获取分享链接
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A second, independent fetch of the same page, this time for the
                            // share links.
                            Document document = Jsoup.connect(url).get();
                            LogUtil.logDebug("123456:", "url=:" + url);
                            String value = document.getElementById("cjdurls").val().toString();

                            // Example: "a,b,c" replaces the list with three entries, and "a"
                            // replaces it with one. An exception, such as a missing cjdurls
                            // element, leaves the previous list in place.
                            if (value.contains(",")) {
                                String[] arr = value.split(",");
                                if (shareUrls.size() > 0) {
                                    shareUrls.clear();
                                }

                                for (int i = 0; i < arr.length; i++) {
                                    shareUrls.add(arr[i]);
                                }

                            } else {
                                if (shareUrls.size() > 0) {
                                    shareUrls.clear();
                                }
                                shareUrls.add(value);
                            }

                        } catch (Exception e) {

                        }
                    }
                }).start();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as each load starts, on the UI thread. The field is volatile because
                // JsBridge reads it from the thread that runs bridge calls.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            //在当前WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its host, loads in this WebView. Returning true tells the
                // WebView the app handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once the bar is hidden at 100, nothing here shows it again, so later page loads
                // display no progress.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * Builds a new bottom sheet from share_bottom_dialog at half dim, which closes when the user
     * touches outside it. The two share rows report to this activity's onClick, which reads
     * shareType when a row is tapped, so shareType and its URLs must be set before that tap, not
     * before this call.
     */
    private void showShareDialog() {
        shareDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        shareDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            private AutoLinearLayout wechatLayout;
            private AutoLinearLayout momentsLayout;
            private TextView cancelText;

            @Override
            public void bindView(View v) {
                wechatLayout = (AutoLinearLayout) v.findViewById(R.id.qr_share_wechat);
                momentsLayout = (AutoLinearLayout) v.findViewById(R.id.qr_share_wechat_moments);
                cancelText = (TextView) v.findViewById(R.id.qr_share_cancel);

                wechatLayout.setOnClickListener(QuickCardActivity.this);
                momentsLayout.setOnClickListener(QuickCardActivity.this);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismiss();
                    }
                });

            }
        }).setLayoutRes(R.layout.share_bottom_dialog).setDimAmount(0.5f).setCancelOutside(true).show();

    }

    // 截取到第三个"/"之前的部分（协议加主机）
    public String getHostUrl(String url) {
        String a = url.substring(0, url.indexOf("/", url.indexOf("/", url.indexOf("/") + 1) + 1));
        return a;
    }

    /**
     * Accepts only http or https URLs whose host equals the card site's host or ends with a dot
     * plus that host, compared in lower case. Example with card host cards.x: m.cards.x passes,
     * and othercards.x fails because the dot is required. A null URL, a null host or another
     * scheme returns false.
     */
    private boolean isCardSitePage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        String cardHost = Uri.parse(cardsUrl).getHost().toLowerCase();
        return host.equals(cardHost) || host.endsWith("." + cardHost);
    }

    public class JsBridge {

        /**
         * Called from page script, and does nothing unless the page currently loading is on the
         * card site. Types 1 and 2 open native screens, type 3 prepares a link share from url and
         * text, and type 4 an image share from url. Other values are ignored.
         */
        @JavascriptInterface
        public void appfc(int type, String url, String text) {
            LogUtil.logDebug("JsAndroid", "appfc" + type);
            if (!isCardSitePage(currentPageUrl)) {
                return;
            }

            switch (type) {
                case 1:  //奖励查询
                    startActivity(new Intent(QuickCardActivity.this, RewardQueryActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(QuickCardActivity.this, CardMerchantActivity.class));
                    break;
                case 3:
                    showShareDialog();
                    // These fields are set after the dialog is shown; they are read only when a
                    // share row is tapped.
                    productName = text;
                    shareUrl = url;
                    shareType = 3;
                    LogUtil.logDebug("quickcard111", "H5 text-->" + text);
                    LogUtil.logDebug("quickcard111", "H5 url-->" + url);

                    break;
                case 4:
                    showShareDialog();
                    imageUrl = url;
                    shareType = 4;
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        rightText = (TextView) findViewById(R.id.common_tv2);
        webView = (WebView) findViewById(R.id.quick_card_webview);
        progressBar = (ProgressBar) findViewById(R.id.quick_card_pb);
        shareButton = (Button) findViewById(R.id.quick_card_btn_share);
        titleText.setText("推荐办卡");
        backImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setupWebView();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:

                // getUrl() can be null before the first load completes; back then closes the
                // screen. On the list page, back closes the screen; on other pages it steps back in
                // the WebView history.
                if (webView.getUrl() == null || webView.getUrl().contains("/t/1")) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
                break;
            case R.id.common_tv2:
                // applyUrl and applyTitle come from the last sqqd value that had a comma. Before
                // any such value, both extras are null.
                Intent intent = new Intent(QuickCardActivity.this, ApplyActivity.class);
                intent.putExtra("applyUrl", applyUrl);
                intent.putExtra("applyTitle", applyTitle);
                startActivity(intent);
                break;
            case R.id.quick_card_btn_share:
                showShareDialog();
                break;
            //微信好友
            case R.id.qr_share_wechat:
                // Link share with the bundled icon as thumbnail. cardType 0 uses a generic
                // invitation and the last shareUrls entry containing the current page's scheme and
                // host; if none matches, no URL is set. cardType 1 uses the shareUrl from appfc.
                if (3 == shareType) {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon); //自定义默认图标
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setImageData(bitmap);

                    if (cardType == 0) {
                        shareParams.setTitle(SharedPrefUtil.getString(this, "username") + "邀请您申请星辰卡");
                        shareParams.setText(SharedPrefUtil.getString(this, "username") + "喊你一起办理星辰卡啦！银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");

                        if (shareUrls != null) {
                            for (int i = 0; i < shareUrls.size(); i++) {
                                // There is no break, so a later matching entry overwrites an
                                // earlier one.
                                if (shareUrls.get(i).contains(getHostUrl(webView.getUrl()))) {
                                    shareParams.setUrl(shareUrls.get(i));
                                }
                            }
                        }
                    } else if (1 == cardType) {
                        shareParams.setTitle(SharedPrefUtil.getString(this, "username") + "邀请您申请信用卡");
                        shareParams.setText(SharedPrefUtil.getString(this, "username") + "喊你一起办理信用卡啦");
                        shareParams.setUrl(shareUrl);
                    }
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.share(shareParams);

                } else if (4 == shareType) {
                    // Image share sends the imageUrl last passed to appfc with type 4.
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageUrl(imageUrl);
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.share(shareParams);
                }
                // The dialog is dismissed after the share call, whichever branch ran.
                shareDialog.dismiss();
                break;
            //微信朋友圈
            case R.id.qr_share_wechat_moments: {
                // Same selection as the WeChat friend case, except that cardType 1 puts
                // productName from appfc into the title and text.
                if (3 == shareType) {  //分享地址
                    LogUtil.logDebug("JsAndroid111", "链接分享");
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon); //自定义默认图标
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setImageData(bitmap);

                    if (cardType == 0) {
                        shareParams.setTitle(SharedPrefUtil.getString(this, "username") + "邀请您申请星辰卡");
                        shareParams.setText(SharedPrefUtil.getString(this, "username") + "喊你一起办理星辰卡啦！银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                        if (shareUrls != null) {
                            for (int i = 0; i < shareUrls.size(); i++) {
                                if (shareUrls.get(i).contains(getHostUrl(webView.getUrl()))) {
                                    shareParams.setUrl(shareUrls.get(i));
                                }
                            }
                        }
                    } else if (1 == cardType) {
                        shareParams.setTitle(SharedPrefUtil.getString(this, "username") + "邀请您申请" + productName);
                        shareParams.setText(SharedPrefUtil.getString(this, "username") + "喊你一起办理" + productName + "啦！" + "银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                        shareParams.setUrl(shareUrl);
                    }

                    Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    platform.share(shareParams);
                } else if (4 == shareType) {
                    LogUtil.logDebug("JsAndroid111", "图片分享");
                    //分享图片
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageUrl(imageUrl);
                    Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    platform.share(shareParams);
                }
                shareDialog.dismiss();

            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back steps through the WebView history first and uses the default handling only
        // when there is no history. Unlike the back image, it does not close the screen on the
        // list page while history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
