/*
 * Displays one system notice's page in a WebView, loading the URL passed in the intent extra
 * SystemDetailJumpUrL. onCreate reads that extra before initData, which calls loadUrl with it and
 * then configures the WebView. Link navigation stays inside the view, and a progress bar follows
 * page loading. Leaving by the back arrow or the back key posts a TextHolder with text "13"
 * through EventBus before the screen closes.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.nj.syz.youcard.event.TextHolder;

import org.greenrobot.eventbus.EventBus;

public class SystemInformDetailActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;
    private WebView webView;
    private String detailUrl;
    private ProgressBar progressBar;

    @Override
    protected void initData() {
        backImg = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        webView = (WebView)findViewById(R.id.msg_webView);
        progressBar = (ProgressBar)findViewById(R.id.msg_pb);
        titleText.setText("系统通知详情");
        backImg.setOnClickListener(this);
        // detailUrl has already been read by onCreate at this point; it is null if the extra was
        // absent.
        webView.loadUrl(detailUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);//缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar tracks progress from 0 to 100 and is hidden once it reaches 100; nothing
                // on this screen makes it visible again.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });


    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                // Posted before finish; the notice list screen reloads itself when it receives
                // "13".
                EventBus.getDefault().post(new TextHolder("13"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_inform_detail);
        detailUrl = getIntent().getStringExtra("SystemDetailJumpUrL");
        initData();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press posts the "13" event, and the key is then passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new TextHolder("13"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
