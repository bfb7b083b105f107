package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.GetUnReadMsgCount;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.NumImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the unread notice counts and opens the notice lists. It reloads the counts when a
 * TextHolder event with text "7" arrives.
 */
public class MessageManagerActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private AutoRelativeLayout systemInformLayout;
    private AutoRelativeLayout allotInformLayout;
    private AutoRelativeLayout cardAssistLayout;
    private NumImageView systemInformNum;
    private NumImageView allotInformNum;
    private NumImageView cardAssistNum;

    /**
     * Binds the views and click listeners. onCreate calls it before initViews, so the badge views
     * exist before any count arrives.
     */
    @Override
    protected void initData() {
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        systemInformLayout = findViewById(R.id.activity_msg_system_inform);
        allotInformLayout = findViewById(R.id.activity_msg_allot_inform);
        cardAssistLayout = findViewById(R.id.activity_msg_card_assist);
        systemInformNum = findViewById(R.id.activity_msg_img_system_inform);
        allotInformNum = findViewById(R.id.activity_msg_img_allot_inform);
        cardAssistNum = findViewById(R.id.activity_msg_img_card_assist);

        titleText.setText("消息管理");
        backImage.setOnClickListener(this);
        systemInformLayout.setOnClickListener(this);
        allotInformLayout.setOnClickListener(this);
        cardAssistLayout.setOnClickListener(this);
    }

    /**
     * Fetches the unread counts. It runs from onCreate and again on every "7" event, and each run
     * sends a fresh signed request.
     */
    @Override
    protected void initViews() {
        Map<String, String> params = new HashMap<>();
        // request_time and token must be in the map before the sign line, because the signature
        // covers the entries present at that moment.
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // sign is added last so that it is not part of its own signed string.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        // Its own tag: the home tab reloads the same count on the same "7" event, and a shared tag
        // would cancel one of the two requests.
        VolleyUtil.getWithParams(this, "notice/user/getMessageNoticeCount",
                "MessageManagerActivity", params, new JsonResponseCallback(this,
                        JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError arg) {
                    }

                    @Override
                    public void onSuccess(String json) {

                        GetUnReadMsgCount countBean = new Gson().fromJson(json, GetUnReadMsgCount.class);
                        // Only the code "0000" is treated as success. Any other code shows the
                        // server message as a toast and leaves the badges unchanged.
                        if ("0000".equals(countBean.getCode())) {

                            int assCount = countBean.getAssCount();
                            int disCount = countBean.getDisCount();
                            int sysCount = countBean.getSysCount();
                            systemInformNum.setNum(sysCount);


                        } else {
                            ToastUtil.show(countBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.activity_msg_system_inform:
                startActivity(new Intent(this, SystemInformActivity.class));
                break;
            case R.id.activity_msg_allot_inform:
                Intent intent = new Intent(this, AllotInformActivity.class);
                intent.putExtra("fromPageToEnterAllot", "1");
                startActivity(intent);
                break;
            case R.id.activity_msg_card_assist:
                startActivity(new Intent(this, CardFriendAssActivity.class));
                break;
        }
    }

    /**
     * The subscriber is registered before the first load, so a "7" event posted during startup can
     * trigger a reload. onDestroy removes it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Event "7" asks for the unread counts to be reloaded
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder holder) {
        if ("7".equals(holder.getText())) {
            initViews();
        }
    }
}
