/*
 * Hosts a WebView whose URL, source tag and optional title come in as intent extras. onCreate
 * reads the extras into fields. initData then picks the header title from the source tag,
 * configures and loads the page, and installs clients that keep links inside the view, drive the
 * progress bar and pass the page's file-input requests to a system image chooser. The chosen image
 * returns through onActivityResult, which answers the pending callback and clears it. The back key
 * and the header back button step back through WebView history before closing.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class ActiveActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView  titleView;

    private WebView  webView;
    /**
     * Source tag from the "fromPageToActive" extra. It picks the header title and decides whether
     * the header back button walks history.
     */
    private String   fromPage;
    private String   url;
    private String   bankTitle;
    private ProgressBar progressBar;

    /**
     * Callbacks the page is waiting on. onActivityResult answers each one once and then sets it to
     * null, routing request code 1 to uploadCallback and 2 to filePathCallback.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Keeps the page's callback and launches a chooser for openable images under request code 2,
     * which onActivityResult uses to route the picked Uri back here.
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback=filePathCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        this.startActivityForResult(chooser, 2);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.active_pb);



        // An unknown or missing tag leaves the layout's own title. For "homeBottomBanner" the
        // title is the HomeBankTitle extra.
        if("basicclass".equals(fromPage)){
            titleView.setText(R.string.fragment_basic_class);
        }else
        if("mediumclass".equals(fromPage)){
            titleView.setText(R.string.fragment_medium_class);
        }else
        if("bannerPage".equals(fromPage)){
            titleView.setText(R.string.activity_active_detail);
        }else
        if("homeBottomBanner".equals(fromPage)){
            titleView.setText(bankTitle);
        }


        backButton.setOnClickListener(this);

        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置网页图片是否可见
        webView.getSettings().setBlockNetworkImage(false);

        // Mixed-content mode exists only from Lollipop on. Compatibility mode lets an HTTPS page
        // load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);



        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Loading the URL into the same view and returning true keeps every followed link
            // inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);
                // The bar is hidden at 100, and nothing in this activity makes it visible again.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, newProgress);
            }

            // Returning true tells the WebView that this activity will answer filePathCallback
            // later, through openFileChooser and onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                ActiveActivity.this.openFileChooser(filePathCallback);
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick or a missing result intent gives a null Uri.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

        switch (requestCode) {
            case 1:
                if (null != uploadCallback) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                break;
            case 2:
                if (null != filePathCallback) {
                    // A picked image is sent as a one-element array, and a cancel is sent as an
                    // empty array.
                    if (result != null) {
                        filePathCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{});
                    }


                    filePathCallback=null;
                }

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:

                // For banner pages a URL containing "/lists/uid" closes at once; other banner URLs
                // go back while history exists. Every other source tag closes immediately.
                if("bannerPage".equals(fromPage)){
                    if(webView.getUrl() != null && webView.getUrl().contains("/lists/uid")){
                        finish();
                    }else{
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                        }else{
                            finish();
                        }
                    }

                }else{
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        Intent intent = getIntent();
        // The extras must be read before initData, which uses fromPage, url and bankTitle.
        fromPage = intent.getStringExtra("fromPageToActive");
        url = intent.getStringExtra("ActiveUrl");
        bankTitle = intent.getStringExtra("HomeBankTitle");
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back in history for every source tag while history exists.
        // Otherwise the superclass handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK&& webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
