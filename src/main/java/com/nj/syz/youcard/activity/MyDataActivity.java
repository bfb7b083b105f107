/*
 * Shows the signed-in agent's profile and opens real-name verification from it. onCreate sets the
 * layout, then initData finds the views, registers with EventBus and wires the back and
 * verification clicks; initViews sends a signed request built from the saved token and the current
 * time. On code "0000" the response fills the rows and keeps realName, which the verification
 * click then checks. A TextHolder event can rerun the request until onDestroy unregisters the
 * activity.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDataActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private ImageView avatarImage;
    private SuperTextView partnerNumView;
    private SuperTextView inviterNumView;
    private SuperTextView nameView;
    private SuperTextView phoneView;
    private SuperTextView authenView;
    /**
     * Real-name field from the last successful load; it stays null until a response arrives, so
     * taps on the verification row before then do nothing.
     */
    private String realName;

    @Override
    protected void initData() {
        // From here onMessage can be delivered on the main thread; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        avatarImage = findViewById(R.id.my_data_icon);
        partnerNumView = findViewById(R.id.stv_my_data_partner_num);
        inviterNumView = findViewById(R.id.stv_my_data_inviter_num);
        nameView = findViewById(R.id.stv_my_data_name);
        phoneView = findViewById(R.id.stv_my_data_phone);
        authenView = findViewById(R.id.stv_my_data_authen);

        titleText.setText("我的资料");
        backImage.setOnClickListener(this);
        authenView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // The sign is computed from the map as it stands, request_time and token, so any parameter
        // put after this line is not covered by it.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));

        // Its own tag: the my and profit tabs reload the agent on the same events, and a shared tag
        // would cancel all but the last request.
        VolleyUtil.getWithParams(this, "sys/user/getAgentByToken",
                "MyDataActivity", params, new JsonResponseCallback(this,
                        JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    // Failures are ignored: the rows keep whatever they showed before.
                    @Override
                    public void onError(VolleyError arg) {
                    }

                    @Override
                    public void onSuccess(String json) {

                        CurAgentInfoBean curAgentInfoBean = new Gson().fromJson(json, CurAgentInfoBean.class);
                        // Read before the code check, but used only inside the "0000" branch.
                        CurAgentInfoBean.AgentBean agentBean = curAgentInfoBean.getAgent();

                        if ("0000".equals(curAgentInfoBean.getCode())) {

                            if (agentBean != null) {

                                int agentId = agentBean.getAgentId();
                                int pid = agentBean.getPid();
                                String name = agentBean.getName();
                                String phone = agentBean.getPhone();
                                realName = agentBean.getRealName();
                                String headImg = agentBean.getHeadImg();

                                // Numeric ids become text by concatenation, e.g. agentId 1024
                                // gives "1024".
                                partnerNumView.b("" + agentId);
                                inviterNumView.b("" + pid);
                                nameView.b(name);
                                phoneView.b(phone);
                                // The verification row shows realName itself, the same value
                                // onClick compares against "已认证".
                                authenView.b(realName);

                                // Only a null headImg falls back to the bundled icon; any other
                                // string, empty included, goes to ImageLoader.
                                if (headImg == null) {
                                    avatarImage.setImageResource(R.drawable.icon);
                                } else {
                                    ImageLoader.with(MyDataActivity.this).load(headImg).into(avatarImage);
                                }
                            }

                        } else {
                            // For other codes the server message is shown and the views keep their
                            // previous values.
                            ToastUtil.show(curAgentInfoBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.stv_my_data_authen:

                // An empty or not yet loaded realName makes the tap do nothing.
                if(!TextUtils.isEmpty(realName)){

                    // An exact match of "已认证" shows a toast instead of opening verification again;
                    // any other non-empty value opens RealAuthenNewActivity.
                    if("已认证".equals(realName)){
                        ToastUtil.show("您已完成实名认证,请勿重复操作");
                    } else {
                        Intent intent = new Intent(this, RealAuthenNewActivity.class);
                        // The extra "FromToRealAuthen" carries "activity_mydata" for the opened
                        // activity to read.
                        intent.putExtra("FromToRealAuthen", "activity_mydata");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // initData must run first: initViews' response handler writes into the views it finds, and
        // onClick relies on its listeners.
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and call onMessage
        // on it.
        EventBus.getDefault().unregister(this);
    }

    // Event "2" asks for the profile to be reloaded
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder holder) {
        if ("2".equals(holder.getText())) {
            initViews();
        }
    }
}
