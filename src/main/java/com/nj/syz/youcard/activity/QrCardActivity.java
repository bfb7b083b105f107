/*
 * Shows the current user's avatar, name, numeric id and registration QR image, and lets the user
 * share an invite page to WeChat. initData starts loadUserInfo, and only a reply with code 0 and a
 * body fills the header and calls loadQrCode with the user's id, so the QR request always follows
 * the user-info request. The share button opens a bottom dialog whose two share options are routed
 * back into this activity's onClick. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so avatar updates posted elsewhere reach onMessageEvent only while it
 * exists.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.FindCurUserInfo;
import com.nj.syz.youcard.bean.SelectQrCodeInfoBean;
import com.nj.syz.youcard.bean.UpdateIconMesEvent;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrCardActivity extends ActivitySupport implements View.OnClickListener {

    private TextView titleText;
    private ImageView backButton;
    private CircleImageView avatarImage;
    private ImageView qrCodeImage;
    private TextView nameText;
    private TextView codeText;
    private Button shareButton;
    /**
     * Set each time showShareDialog runs; the share cases in onClick dismiss it, and it is
     * non-null there because those buttons exist only inside that dialog.
     */
    private BottomDialog shareDialog;

    /**
     * 根据id号获取二维码
     */
    private void loadQrCode(String id){
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/selectQrCodeInfo.do","selectQrCodeInfo",params,new JsonResponseCallback(this, JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String result) {
                SelectQrCodeInfoBean bean = new Gson().fromJson(result,SelectQrCodeInfoBean.class);
                SelectQrCodeInfoBean.BodyBean bodyBean = bean.getBody();
                if("0".equals(bean.getCode())){
                    if(bodyBean!=null){
                        String qrPath = bodyBean.getRegisterQrImg();
                        // The returned path is appended to the QRCODE_URL base, and the same
                        // drawable serves as both placeholder and error image.
                        Glide.with(QrCardActivity.this).load(VolleyUtil.QRCODE_URL+qrPath)
                                .placeholder(R.drawable.qr_card_place_bg)
                                .error(R.drawable.qr_card_place_bg)
                                .into(qrCodeImage);
                    }
                }else{
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    /**
     * 获取当前用户的信息
     */
    private void loadUserInfo(){
        Map<String,String> params = new HashMap<>();
        // Only the session token from shared preferences identifies the user; the reply supplies
        // the name, id and avatar path.
        params.put("sessionId",SharedPrefUtil.getString(this,"token"));
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/findLoginUserInfo.do","mydata",params,new JsonResponseCallback(this, JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String result) {
                FindCurUserInfo findCurUserInfo = new Gson().fromJson(result,FindCurUserInfo.class);
                FindCurUserInfo.BodyBean curUserInfo = findCurUserInfo.getBody();
                if("0".equals(findCurUserInfo.getCode())){
                    if(curUserInfo!=null){
                        String name = curUserInfo.getName();
                        int id = curUserInfo.getId();
                        String iconPath = curUserInfo.getImgUrl();
                        // Any path without ".jpg" has it appended, e.g. "a/b" becomes "a/b.jpg"; a
                        // null imgUrl is left as is.
                        if(iconPath!=null && !iconPath.contains(".jpg")){
                            iconPath+=".jpg";
                        }
                        // Unlike the QR path, the avatar path is passed to Glide as it is, with no
                        // base URL added.
                        Glide.with(QrCardActivity.this).load(iconPath).dontAnimate().placeholder(R.drawable.glide_place_img).error(R.drawable.glide_place_img).into(avatarImage);
                        nameText.setText(name);
                        // Concatenating with an empty string keeps setText from treating the int
                        // id as a resource id.
                        codeText.setText(""+id);
                        //二维码图片
                        loadQrCode(id+"");
                    }
                }else{
                    ToastUtil.show(findCurUserInfo.getMsg());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    @Override
    protected void initView() {
        backButton = (ImageView)findViewById(R.id.common_img);
        titleText = (TextView)findViewById(R.id.common_tv1);
        avatarImage = (CircleImageView)findViewById(R.id.qr_card_icon);
        qrCodeImage = (ImageView)findViewById(R.id.qr_card_img);
        nameText = (TextView)findViewById(R.id.qr_card_name);
        codeText = (TextView)findViewById(R.id.qr_card_code);
        shareButton = (Button)findViewById(R.id.qr_card_share);
        titleText.setText("二维码名片");
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs after initView from onCreate, so the views exist when the network replies fill
        // them.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            // Each tap builds a new dialog in showShareDialog.
            case R.id.qr_card_share:
                // 显示 bottom sheet dialog
                showShareDialog();
                break;
            //微信好友分享
            case R.id.qr_share_wechat:
                // These ids belong to the dialog's layout; bindView sets this activity as their
                // listener, which is how dialog clicks arrive in this switch.
                Platform.ShareParams wechatShare = new Platform.ShareParams();
                // The bundled app icon is decoded on every share and sent as the image of a
                // webpage share.
                Bitmap wechatBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                wechatShare.setShareType(Platform.SHARE_WEBPAGE);//图文分享
                wechatShare.setImageData(wechatBitmap);
                wechatShare.setText("星汇伙伴带您走进移动支付新世界,一心只为您做最完美的支付解决方案");
                wechatShare.setTitle("星汇伙伴");

                // The invite link ends with the stored agentId, not the id shown on screen.
                wechatShare.setUrl("http://partner.example/index.php/Home/index/reg/u/"+SharedPrefUtil.getString(this,"agentId"));
                // The friends and Moments cases build identical parameters and differ only in the
                // platform name passed to ShareSDK.getPlatform.
                Platform wechatPlatform= ShareSDK.getPlatform(Wechat.NAME);
                wechatPlatform.share(wechatShare);
                // The dialog is closed right after the share is handed to the platform.
                shareDialog.dismiss();
                break;
            //微信朋友圈分享
            case R.id.qr_share_wechat_moments:
                Platform.ShareParams wechatMomentsShare = new Platform.ShareParams();
                Bitmap wechatMomentsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                wechatMomentsShare.setShareType(Platform.SHARE_WEBPAGE);//图文分享
                wechatMomentsShare.setImageData(wechatMomentsBitmap);
                wechatMomentsShare.setText("星汇伙伴带您走进移动支付新世界,一心只为您做最完美的支付解决方案");
                wechatMomentsShare.setTitle("星汇伙伴");
                wechatMomentsShare.setUrl("http://partner.example/index.php/Home/index/reg/u/"+SharedPrefUtil.getString(this,"agentId"));
                //调用微信朋友圈
                Platform wechatMomentsPlatform= ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMomentsPlatform.share(wechatMomentsShare);
                shareDialog.dismiss();
                break;
        }
    }

    private void showShareDialog(){
        // A fresh dialog is created and stored on every call, replacing the previous reference
        // that onClick dismisses.
        shareDialog = BottomDialog.create(getSupportFragmentManager());
        shareDialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                AutoLinearLayout wechatButton = (AutoLinearLayout)v.findViewById(R.id.qr_share_wechat);
                AutoLinearLayout wechatMomentsButton = (AutoLinearLayout)v.findViewById(R.id.qr_share_wechat_moments);
                TextView cancelButton = (TextView)v.findViewById(R.id.qr_share_cancel);
                wechatButton.setOnClickListener(QrCardActivity.this);
                wechatMomentsButton.setOnClickListener(QrCardActivity.this);
                // Cancel is handled here and only dismisses the dialog, while the two share rows
                // go through the activity's onClick.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.share_bottom_dialog).setDimAmount(0.5f).setCancelOutside(false).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_card);
        initView();
        initData();
        // Registered after the views are set up; the unregister in onDestroy must stay paired with
        // this, or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus
     * 用于更新头像
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateIconMesEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, which the view update into avatarImage
        // needs; the url is loaded without the .jpg adjustment or placeholder that loadUserInfo
        // applies.
        String url = event.getUrl();
        Glide.with(this).load(url).into(avatarImage);
    }
}
