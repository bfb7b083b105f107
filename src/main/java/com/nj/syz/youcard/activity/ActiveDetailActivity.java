/*
 * Shows a web page of activity details for the signed-in user. onCreate calls initData, which sets
 * the header and wires the back button to finish, then calls loadActivityPage. That method builds
 * the URL, enables JavaScript and DOM storage, and keeps link navigation inside the WebView.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.SharedPrefUtil;

public class ActiveDetailActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView  titleView;

    private WebView webView;

    @Override
    protected void initViews() {

    }

    private void loadActivityPage() {
        // The base is read from the youcard.activity system property, with the built-in default as
        // fallback. The stored token is appended directly as the final path segment.
        webView.loadUrl(System.getProperty("youcard.activity", "https://activity.example/index.php/Home/Activity/index/sessionid/")+SharedPrefUtil.getString(ActiveDetailActivity.this,"token"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page start and finish only call the default handlers.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
    }


    @Override
    protected void initData() {

        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        webView = (WebView)findViewById(R.id.active_detail_wv);

        titleView.setText("活动明细");

        // Back clicks close the activity right away, without walking WebView history.
        backButton.setOnClickListener(this);

        loadActivityPage();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);

        initData();


    }
}
