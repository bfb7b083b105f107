/*
 * Shows the user's level as a badge and a progress image, and offers three shortcut entries to
 * other screens. onCreate binds the views in initData, then initViews starts queryLevel, a signed
 * GET whose returned level is drawn by showLevel. Clicks on the back image close the screen, and
 * clicks on the three tip texts open their screens.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.ProfitRiseTipBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 收益提升技巧
 */

public class ProfitRiseTipActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    /**
     * Badge image for the level, set by showLevel.
     */
    private ImageView leaveImage;
    /**
     * Progress image; from level 2 up it holds a frame animation that showLevel starts.
     */
    private ImageView progressImage;
    /**
     * The three tip entries are bound from ids named like images, and each opens one screen in
     * onClick.
     */
    private TextView tipText1;
    private TextView tipText2;
    private TextView tipText3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_rise_tip);

        // initData must run first because it binds leaveImage and progressImage, which showLevel
        // writes to once the query started by initViews returns.
        initData();
        initViews();
    }

    /**
     * Maps a level to a badge and a progress drawable. Level 1 uses two static images. Levels 2 to
     * 9 each load their own animation drawable into progressImage, read it back and start it. Any
     * other value, such as 0, a negative number or 10, falls through to the level 1 images, so an
     * unexpected server value still shows something.
     */
    private void showLevel(int level) {
        switch (level) {
            case 1:
                leaveImage.setImageResource(R.drawable.img_leave1);
                progressImage.setImageResource(R.drawable.img_progressbar1);
                break;
            case 2:
                leaveImage.setImageResource(R.drawable.img_leave2);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_two)); // 两级
                // The cast needs R.drawable.skip_anim_two to be a frame animation resource.
                // getDrawable returns the drawable just set, so starting it animates the shown
                // image.
                AnimationDrawable animationDrawable2 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable2.start();
                break;
            case 3:
                leaveImage.setImageResource(R.drawable.img_leave3);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_three));
                AnimationDrawable animationDrawable3 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable3.start();
                break;
            case 4:
                leaveImage.setImageResource(R.drawable.img_leave4);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_four));
                AnimationDrawable animationDrawable4 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable4.start();
                break;
            case 5:
                leaveImage.setImageResource(R.drawable.img_leave5);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_five));
                AnimationDrawable animationDrawable5 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable5.start();
                break;
            case 6:
                leaveImage.setImageResource(R.drawable.img_leave6);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_six));
                AnimationDrawable animationDrawable6 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable6.start();
                break;
            case 7:
                leaveImage.setImageResource(R.drawable.img_leave7);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_seven));
                AnimationDrawable animationDrawable7 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable7.start();
                break;
            case 8:
                leaveImage.setImageResource(R.drawable.img_leave8);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_eight));
                AnimationDrawable animationDrawable8 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable8.start();
                break;
            case 9:
                leaveImage.setImageResource(R.drawable.img_leave9);
                progressImage.setImageDrawable(getResources().getDrawable(R.drawable.skip_anim_nine));
                AnimationDrawable animationDrawable9 = (AnimationDrawable) progressImage.getDrawable();
                animationDrawable9.start();
                break;

            default:
                // Same images as case 1.
                leaveImage.setImageResource(R.drawable.img_leave1);
                progressImage.setImageResource(R.drawable.img_progressbar1);
                break;
        }
    }

    /**
     * Sends request_time and token, then a sign computed from the sorted query of those two
     * entries; this signing uses encryptAndEncode, unlike the encryptClean call used for the
     * work-order post. On code "0000" the returned lv goes to showLevel, and other codes show the
     * server's msg. A network error is ignored, which leaves the layout's initial images in place.
     */
    private void queryLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // Put last so the signed query covers only request_time and token.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "sys/user/queryLv", "sys/user/queryLv", params, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(String response) {
                ProfitRiseTipBean profitRiseTipBean = new Gson().fromJson(response, ProfitRiseTipBean.class);
                String retCode = profitRiseTipBean.getCode();
                if ("0000".equals(retCode)) {
                    // Values outside 1 to 9 take showLevel's default branch.
                    int lv = profitRiseTipBean.getLv();
                    showLevel(lv);
                } else {
                    ToastUtil.show(profitRiseTipBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        leaveImage = (ImageView) findViewById(R.id.img_leave);
        progressImage = (ImageView) findViewById(R.id.img_progress);
        tipText1 = (TextView) findViewById(R.id.profit_rise_tip_img1);
        tipText2 = (TextView) findViewById(R.id.profit_rise_tip_img2);
        tipText3 = (TextView) findViewById(R.id.profit_rise_tip_img3);
        // The title is fixed here rather than taken from the intent.
        titleText.setText("收益提升技巧");
        backImage.setOnClickListener(this);
        tipText1.setOnClickListener(this);
        tipText2.setOnClickListener(this);
        tipText3.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        queryLevel();
    }

    @Override
    public void onClick(View view) {
        // Each tip entry opens a new screen without finishing this one, so back returns here.
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.profit_rise_tip_img1:
                startActivity(new Intent(ProfitRiseTipActivity.this, MerchantsReportedActivity.class));
                break;
            case R.id.profit_rise_tip_img2:
                startActivity(new Intent(ProfitRiseTipActivity.this, InvitePartnerActivity.class));
                break;
            case R.id.profit_rise_tip_img3:
                startActivity(new Intent(ProfitRiseTipActivity.this, MachineMaterialActivity.class));
                break;
            default:
                break;
        }
    }

}
