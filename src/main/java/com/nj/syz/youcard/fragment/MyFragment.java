/*
 * Shows the signed-in agent's profile header and a menu whose entries open other screens. lazyLoad
 * sends a signed request built from the stored token. On a "0000" reply it fills in the name and
 * avatar, and it keeps the real-name status that onClick checks later. initView finds the views,
 * sends every click to onClick and registers with EventBus. onMessage reruns lazyLoad for the text
 * events "1" and "2", and onDestroy unregisters.
 */
package com.nj.syz.youcard.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.AboutUsActivity;
import com.nj.syz.youcard.activity.ContactServiceActivity;
import com.nj.syz.youcard.activity.MyDataActivity;
import com.nj.syz.youcard.activity.OrderCenterActivity;
import com.nj.syz.youcard.activity.RealAuthenNewActivity;
import com.nj.syz.youcard.activity.SettingActivity;
import com.nj.syz.youcard.activity.ShippingAddressActivity;
import com.nj.syz.youcard.activity.SubmitRepairActivity;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends LazyLoadFragment implements View.OnClickListener {
    /**
     * Set by lazyLoad's success handler. realName stays null until the first successful load, and
     * it gates the real-name entry in onClick.
     */
    private String agentName, headImgUrl, realName;
    private ImageView settingsButton;
    private AutoLinearLayout gridOrder1, gridOrder2, gridOrder3, gridOrder4;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView repairView, realNameView, addressView, aboutUsView, serviceView, moreView;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fragment;
    }

    @Override
    protected void lazyLoad() {
        // Parameters for the agent lookup. Every entry present before sign is added becomes part
        // of the signed query.
        Map<String, String> map = new HashMap<>();
        // Current time in milliseconds, sent as a decimal string.
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(getActivity(), "token"));
        // The signature is computed while the map holds only request_time and token, and is added
        // afterwards, so it never signs itself. A parameter put after this line would not be
        // covered by it.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map, false, false)));

        // Its own tag: MyDataActivity and the profit tab reload the agent on the same events, and a
        // shared tag would cancel all but the last request.
        VolleyUtil.getWithParams(getActivity(), "sys/user/getAgentByToken", "MyFragment", map, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            // Failures are ignored, so the header keeps whatever it showed before.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                CurAgentInfoBean bean = gson.fromJson(response, CurAgentInfoBean.class);
                // Read before the code check. A "0000" reply without an agent changes nothing on
                // screen.
                CurAgentInfoBean.AgentBean agentBean = bean.getAgent();
                if ("0000".equals(bean.getCode())) {
                    if (agentBean != null) {
                        agentName = agentBean.getName();
                        realName = agentBean.getRealName();
                        headImgUrl = agentBean.getHeadImg();
                        userNameView.setText(agentName);
                        // A null head image falls back to the bundled icon. Any other value is
                        // handed to Glide to load into the avatar.
                        if (headImgUrl == null) {
                            avatarView.setImageResource(R.drawable.icon);
                        } else {
                            Glide.with(MyFragment.this.getActivity()).load(headImgUrl).into(avatarView);
                        }
                    }
                } else {
                    // For any other code, the server's message is shown as a toast.
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // Registers for events here and unregisters in onDestroy(), so the two calls must stay paired.
        EventBus.getDefault().register(this);
        //实例化控件
        settingsButton = view.findViewById(R.id.my_img_set);
        gridOrder1 = view.findViewById(R.id.fragment_my_grid1);
        gridOrder2 = view.findViewById(R.id.fragment_my_grid2);
        gridOrder3 = view.findViewById(R.id.fragment_my_grid3);
        gridOrder4 = view.findViewById(R.id.fragment_my_grid4);
        avatarView = view.findViewById(R.id.fragment_my_img_icon);
        userNameView = view.findViewById(R.id.fragment_my_user);
        repairView = view.findViewById(R.id.fragment_my_repair);
        realNameView = view.findViewById(R.id.fragment_my_real_name);
        addressView = view.findViewById(R.id.fragment_my_address);
        aboutUsView = view.findViewById(R.id.fragment_my_about_us);
        serviceView = view.findViewById(R.id.fragment_my_service);
        moreView = view.findViewById(R.id.fragment_my_more);

        //设置监听
        settingsButton.setOnClickListener(this);
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        avatarView.setOnClickListener(this);
        gridOrder1.setOnClickListener(this);
        gridOrder2.setOnClickListener(this);
        gridOrder3.setOnClickListener(this);
        gridOrder4.setOnClickListener(this);
        repairView.setOnClickListener(this);
        realNameView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's id. An id not listed here does nothing.
        switch (v.getId()) {
            case R.id.my_img_set://设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_img_icon://头像
                intent = new Intent(getActivity(), MyDataActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_grid1://订单中心
                intent = new Intent(getActivity(), OrderCenterActivity.class);
                // The four grid cells open the same order screen and differ only in the position
                // extra, the strings 1 to 4.
                intent.putExtra("position", "1");
                startActivity(intent);
                break;
            case R.id.fragment_my_grid2://订单中心
                intent = new Intent(getActivity(), OrderCenterActivity.class);
                intent.putExtra("position", "2");
                startActivity(intent);
                break;
            case R.id.fragment_my_grid3://订单中心
                intent = new Intent(getActivity(), OrderCenterActivity.class);
                intent.putExtra("position", "3");
                startActivity(intent);
                break;
            case R.id.fragment_my_grid4://订单中心
                intent = new Intent(getActivity(), OrderCenterActivity.class);
                intent.putExtra("position", "4");
                startActivity(intent);
                break;
            case R.id.fragment_my_repair://提交维修
                intent = new Intent(getActivity(), SubmitRepairActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_real_name://实名认证
                // Authentication opens only when realName equals this exact status string, with an
                // extra naming this fragment as the caller. Any other value, including null before
                // the profile has loaded, shows the toast instead.
                if ("未认证".equals(realName)) {
                    intent = new Intent(getActivity(), RealAuthenNewActivity.class);
                    intent.putExtra("FromToRealAuthen", "fragment_my");
                    startActivity(intent);
                } else {
                    ToastUtil.show("您已完成实名认证,请勿重复操作");
                }
                break;
            case R.id.fragment_my_address://收货地址
                intent = new Intent(getActivity(), ShippingAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_about_us://关于我们
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_service://联系客服
                intent = new Intent(getActivity(), ContactServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_my_more://去设置
                // Opens the same screen as the settings icon.
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Delivered on the main thread. Only the texts 1 and 2 reload the profile; any other text is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder textHolder) {
        // The text is read twice, so both comparisons look at the same holder object.
        if ("1".equals(textHolder.getText()) || "2".equals(textHolder.getText())) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy() so this fragment no longer receives events after teardown.
        EventBus.getDefault().unregister(this);
    }

}
