/*
 * Shows the launch screen with a skip label, checks for an update in the background and then
 * routes to login or the main screen. A Timer counts the label down once a second, while a Handler
 * runnable calls enterApp after 3000 ms; tapping skip removes that runnable and calls enterApp at
 * once. checkUpdate stores the fetched version fields in this activity, and enterApp passes them
 * to MainActivity, so only a response that arrives before enterApp runs affects the update extras.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.UpdateBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.ApkUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    private TextView skipText;

    private Timer timer;
    private Handler handler;
    private Runnable skipRunnable;
    private String versionName;
    private String updateInfo;
    private String updateApkUrl;
    private boolean isMandatory;
    /**
     * Defaults to 1, so without an update response the need-update flag is true only when the
     * installed version code is below 1.
     */
    private int versionCode = 1;

    /**
     * Tick trace: after 1 s the label reads 2, then 1, then 0; at -1 the timer is cancelled and
     * the label is hidden.
     */
    private int countdown = 3;
    //倒计时
    TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {

            // TimerTask runs on the Timer's background thread, so the counter and view changes are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    skipText.setText("跳过 " + countdown);

                    if (countdown < 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        skipText.setVisibility(View.GONE);
                    }
                }
            });


        }
    };

    private void enterApp() {
        // An empty stored token sends the user to LoginActivity, and no update extras are passed.
        if (TextUtils.isEmpty(SharedPrefUtil.getString(SplashActivity.this, "token"))) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));

        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // isNeedUpdate is true only when the installed code is lower than the fetched one:
            // installed 5 and fetched 6 gives true, 6 and 6 gives false.
            if (ApkUtil.getVersionCode(SplashActivity.this) < versionCode) {
                intent.putExtra("isNeedUpdate", true);
            } else {
                intent.putExtra("isNeedUpdate", false);
            }
            intent.putExtra("isMandatory", isMandatory);
            intent.putExtra("upDateInfo", updateInfo);
            intent.putExtra("updateAPkUrl", updateApkUrl);
            intent.putExtra("versionName", versionName);

            startActivity(intent);
        }
        // The splash finishes in both branches, so back does not return to it.
        finish();
    }

    public void initViews() {
        skipText = (TextView) findViewById(R.id.splash_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending runnable keeps enterApp from running a second time when the
                // 3 s delay ends.
                if (skipRunnable != null) {
                    handler.removeCallbacks(skipRunnable);
                }
                enterApp();
            }
        });
    }



    /**
     * 检查更新
     */
    protected void checkUpdate() {

        // The URL can be overridden by the system property "youcard.update"; errors are ignored,
        // which leaves the default version fields in place.
        VolleyUtil.get(SplashActivity.this,
                System.getProperty("youcard.update", "http://203.0.113.2:8082/app_release/mpos/update.json"),
                "http://203.0.113.2:8082/app_release/mpos/update.json",
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        UpdateBean updateBean = new Gson().fromJson(response, UpdateBean.class);
                        // Volley delivers on the main thread, so these writes happen on the same
                        // thread as enterApp.
                        versionCode = updateBean.getVersionCode();
                        versionName = updateBean.getVersionName();
                        isMandatory = updateBean.isIsMandatoryUpdate();
                        updateInfo = updateBean.getUpdateInfo();
                        updateApkUrl = updateBean.getDownLoadUrl();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // isFirstOpenApp is set to true on every launch.
        SharedPrefUtil.putBoolean2(SplashActivity.this, "isFirstOpenApp", true);
        //是否是第一次开启应用
        boolean isFirstEnterApp = SharedPrefUtil.getBooleanOrDefault(SplashActivity.this, "isFirstEnterApp", true);
        if (isFirstEnterApp) {
            //如果是第一次启动，则先进入功能引导页
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }

        initViews();
        timer = new Timer();
        // The first tick comes after 1 s, then one every second.
        timer.schedule(countdownTask, 1000, 1000);

        //倒计时3秒自动跳过
        handler = new Handler();
        // skipRunnable is assigned inside the call, so the skip click and onDestroy can remove the
        // same runnable.
        handler.postDelayed(skipRunnable = new Runnable() {

            @Override
            public void run() {
                enterApp();
            }
        }, 3000);

        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and clearing both the timer and the runnable means no tick or delayed
        // enterApp fires after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(skipRunnable);
            handler = null;
            skipRunnable = null;
        }

        super.onDestroy();
    }

}
