/*
 * Shows one of three agreement or policy pages in a WebView, chosen by the "fromProtocolPage"
 * extra. initData maps that extra to an article id and a title, then loads the base URL with the
 * id appended. A progress bar tracks loading and hides once it reaches 100.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;

public class H5ProtocolActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * protocolType is set in onCreate before initData reads it. articleId is derived from it
     * inside initData.
     */
    private String protocolType,articleId;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        webView = (WebView)findViewById(R.id.protocol_webview);
        progressBar = (ProgressBar)findViewById(R.id.protocol_pb);

        backImage.setOnClickListener(this);
        titleText.setOnClickListener(this);

        // "1", "2" and "3" each select an article id and title. Any other value leaves articleId
        // unset and the default title unchanged.
        if("1".equals(protocolType)){
            articleId = 675 + "";
            titleText.setText("注册协议");
        }else if("2".equals(protocolType)){
            articleId = 676 + "";
            titleText.setText("实名认证协议");
        }else if("3".equals(protocolType)){
            articleId = 677 + "";
            titleText.setText("隐私保护政策");
        }

        // The base URL comes from the system property "youcard.articles", with a built-in default,
        // and the article id is appended to it.
        webView.loadUrl(System.getProperty("youcard.articles", "http://articles.example/index.php/Article/Content/index/content_id/") + articleId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows load progress and is hidden once loading reaches 100. It is
                // never shown again for later loads in this view.
                progressBar.setProgress(newProgress);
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
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_protocol);
        Intent intent = getIntent();
        // The extra is read before initData, because initData uses it to pick the page.
        protocolType = intent.getStringExtra("fromProtocolPage");
        initData();
    }
}
