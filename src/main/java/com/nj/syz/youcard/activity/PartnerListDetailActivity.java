/*
 * Shows one partner's profile header above a day/month fragment switcher, and offers a dialog for
 * calling that partner. onCreate reads the agent id and avatar URL from the Intent before
 * initData, because initData's showTab(0) passes agentId into the first fragment's arguments.
 * initViews then requests the partner's info for the current date and loads the avatar. The phone
 * number from that response is kept in a field and later used by the call dialog. showTab and
 * hideFragments keep both fragments in one container and switch between them by hiding and
 * showing, instead of replacing them.
 */
package com.nj.syz.youcard.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.PartnerListDetailBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.fragment.PartnerDetailFragment;
import com.nj.syz.youcard.fragment.PartnerMonthFragment;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.CircleImageView;
import com.nj.syz.youcard.view.EditTextFormatter;

import java.util.HashMap;
import java.util.Map;

public class PartnerListDetailActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView certificationView;
    private ImageView phoneButton;
    private TextView orderNumView;
    private TextView merchantNumView;
    private TextView levelView;
    private TextView dayButton;
    private TextView monthButton;
    /**
     * Filled only by a successful loadAgentInfo reply; the call dialog shows and dials this value.
     */
    private String phone;
    private String iconUrl;
    private String agentId;
    private Dialog dialog;
    private TextView cancelButton;
    private TextView callButton;
    private EditText phoneEdit;

    private FragmentManager fragmentManager;
    private PartnerDetailFragment dayFragment;
    private PartnerMonthFragment monthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_list_detail);
        iconUrl = getIntent().getStringExtra("pld_icon_url");
        agentId = getIntent().getStringExtra("pld_agentId");
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // The fragments are looked up by tag so that fragments the FragmentManager restored after
        // the activity was recreated are reused and not added a second time.
        dayFragment = (PartnerDetailFragment) fragmentManager.findFragmentByTag("partner_day");
        monthFragment = (PartnerMonthFragment) fragmentManager.findFragmentByTag("partner_month");
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        avatarView = (CircleImageView) findViewById(R.id.partner_list_detail_icon);
        nameView = (TextView) findViewById(R.id.partner_detail_name);
        certificationView = (TextView) findViewById(R.id.partner_detail_certification);
        phoneButton = (ImageView) findViewById(R.id.partner_detail_img_phone);
        orderNumView = (TextView) findViewById(R.id.partner_detail_order_num);
        merchantNumView = (TextView) findViewById(R.id.partner_detail_merchant_num);
        levelView = (TextView) findViewById(R.id.partner_detail_level);
        dayButton = (TextView) findViewById(R.id.partner_detail_btn_day);
        monthButton = (TextView) findViewById(R.id.partner_detail_btn_month);

        titleView.setText("团队详情");
        backButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);

        // Adds or shows the day fragment at startup; the day button's selected style comes from
        // the layout, not from this call.
        showTab(0);
    }

    @Override
    protected void initViews() {
        // Asks for this agent's info for today's date, built from the current year and DateUtil's
        // month-day formatting of the current time.
        loadAgentInfo(DateUtil.getCurrentYear() + "-" + DateUtil.formatMonthDay(System.currentTimeMillis()));
        Glide.with(PartnerListDetailActivity.this).load(iconUrl).placeholder(R.drawable.icon).error(R.drawable.icon).into(avatarView);
    }

    // 请求合伙人信息
    public void loadAgentInfo(String time){
        Map<String, String> param = new HashMap<>();
        param.put("request_time", System.currentTimeMillis() + "");
        param.put("token", SharedPrefUtil.getString(PartnerListDetailActivity.this,"token"));
        param.put("types", "day");
        param.put("agentId", agentId);
        param.put("time", time);
        param.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(param, false, false)));
        // The reply fills the header. A non-"0000" code only shows the server message, and a
        // network error leaves the header and the phone field unchanged.
        VolleyUtil.getWithParams(PartnerListDetailActivity.this, "sys/user/queryAgentInfo", "PartnerListerDetail", param, new JsonResponseCallback(PartnerListDetailActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {

                PartnerListDetailBean bean = new Gson().fromJson(response, PartnerListDetailBean.class);
                if ("0000".equals(bean.getCode())){
                    String agentName = bean.getAgentName();
                    String realName = bean.getRealName();
                    phone = bean.getPhone();
                    int agentCount = bean.getAgentCount();
                    int merchantCount = bean.getMerchantCount();
                    int lv = bean.getLv();
                    nameView.setText(agentName);
                    certificationView.setText(realName);
                    orderNumView.setText(agentCount + "");
                    merchantNumView.setText(merchantCount + "");
                    levelView.setText(lv + "");
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Builds the call dialog, filling it with the phone number from the last successful load.
     */
    private void showCallDialog(){
        // A new Dialog is created on every tap of the phone icon.
        dialog = new Dialog(PartnerListDetailActivity.this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.activity_partner_list_dialog);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        phoneEdit = (EditText) dialog.findViewById(R.id.partner_dialog_phone);
        cancelButton = (TextView) dialog.findViewById(R.id.partner_dialog_cancel);
        callButton = (TextView) dialog.findViewById(R.id.partner_dialog_call);
        dialog.show();
        // The formatter is attached before setText so the phone number is shown in mobile-number
        // format.
        EditTextFormatter p = new EditTextFormatter(phoneEdit, 16);
        p.setFormatType(EditTextFormatter.FormatType.mobilePhoneNumberType);
        phoneEdit.setText(phone);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call dials the phone field from the server reply, not the text in the edit
                // box, and it only starts after CALL_PHONE is granted through ActivitySupport's
                // permission helper.
                requestPermissions(PartnerListDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("权限获取失败");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.partner_detail_img_phone:
                showCallDialog();
                break;
            // Switches the fragment first, then moves the highlighted background and white text to
            // the chosen button and resets the other one.
            case R.id.partner_detail_btn_day:
                showTab(0);
                dayButton.setBackgroundResource(R.drawable.partner_detail_tv_left_bg);
                monthButton.setBackground(null);
                dayButton.setTextColor(getResources().getColor(R.color.color_white));
                monthButton.setTextColor(getResources().getColor(R.color.tv_normal_color));
                break;
            case R.id.partner_detail_btn_month:
                showTab(1);
                dayButton.setBackground(null);
                monthButton.setBackgroundResource(R.drawable.partner_detail_tv_right_bg);
                monthButton.setTextColor(getResources().getColor(R.color.color_white));
                dayButton.setTextColor(getResources().getColor(R.color.tv_normal_color));
                break;
        }
    }

    // 隐藏fragment
    private void hideFragments(FragmentTransaction ft) {
        if (dayFragment != null) {
            ft.hide(dayFragment);
        }
        if (monthFragment != null) {
            ft.hide(monthFragment);
        }
    }

    // 展示fragment
    private void showTab(int idx) {
        // A single transaction hides both fragments and then adds or shows the chosen one, so only
        // the selected fragment is visible after commit.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (idx) {
            case 0:
                // On first use the fragment is created with agentId in its arguments and added
                // under its tag, which is the tag initData looks up after a restore.
                if (dayFragment == null) {
                    dayFragment = new PartnerDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("agentId", agentId);
                    dayFragment.setArguments(bundle);
                    ft.add(R.id.partner_detail_fl, dayFragment, "partner_day");
                } else {
                    ft.show(dayFragment);
                }
                break;
            case 1:
                if (monthFragment == null) {
                    monthFragment = new PartnerMonthFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("agentId", agentId);
                    monthFragment.setArguments(bundle);
                    ft.add(R.id.partner_detail_fl, monthFragment, "partner_month");
                }
                // The month fragment is shown even right after it is added; this has no effect on
                // a fragment that was just added, which is already visible.
                ft.show(monthFragment);
                break;
        }
        ft.commit();
    }
}
