/*
 * Shows the signed-in user's promotion code and credit-card QR image, and shares a promotion web
 * page to WeChat friends or Moments. initData starts a chain: the login-user request yields the
 * user's id, which is shown as the code and then sent as the id of the QR-info request. That
 * request returns the image path loaded into the QR view. The share button opens a bottom dialog
 * whose two share rows route their clicks back to this activity's onClick, which builds ShareSDK
 * parameters and dismisses the dialog. onCreate calls initView before initData because the replies
 * write into views bound there.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.FindCurUserInfo;
import com.nj.syz.youcard.bean.SelectQrCodeInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.util.ImageLoader;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

public class CardPromotionActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private TextView shareButton;
    private ImageView qrImage;
    private TextView codeText;
    /**
     * Kept as a field so that the share cases in onClick and the cancel listener can dismiss it.
     * It is assigned in showShareDialog, which is the only place the share rows are created.
     */
    private BottomDialog shareDialog;
    private void loadQrCode(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Called only from loadUserInfo's success path, with the user's id as a decimal string.
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/selectQrCodeInfo.do", "selectQrCodeInfo", params, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                SelectQrCodeInfoBean baseBean = new Gson().fromJson(response, SelectQrCodeInfoBean.class);
                // body is read before the code check, but it is used only when the code is "0" and
                // body is non-null. A "0" reply without a body leaves the QR view untouched.
                SelectQrCodeInfoBean.BodyBean body = baseBean.getBody();
                if ("0".equals(baseBean.getCode())) {
                    if (body != null) {
                        String qrImgUrl = body.getCreditCardQrImg();
                        // The image address is QRCODE_URL followed by the returned path. The same
                        // qr_card_place_bg drawable is passed for both drawable arguments of
                        // ImageLoader.loadImage.
                        ImageLoader.loadImage(CardPromotionActivity.this, VolleyUtil.QRCODE_URL + qrImgUrl,
                                R.drawable.qr_card_place_bg, R.drawable.qr_card_place_bg, qrImage);
                    }
                } else {
                    ToastUtil.show(baseBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Only the session token is sent, and the reply describes the logged-in user.
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/findLoginUserInfo.do", "mydata", params, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                FindCurUserInfo findCurUserInfo = new Gson().fromJson(response, FindCurUserInfo.class);
                FindCurUserInfo.BodyBean body = findCurUserInfo.getBody();
                if ("0".equals(findCurUserInfo.getCode())) {
                    if (body != null) {
                        // The int id becomes text through id + "", so 1024 becomes "1024". That
                        // text is both displayed and passed to loadQrCode. A non-"0" code or a
                        // missing body ends the chain, and no QR request is made.
                        int id = body.getId();
                        codeText.setText(id + "");
                        loadQrCode(id + "");
                    }

                } else {
                    ToastUtil.show(findCurUserInfo.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void showShareDialog() {
        // Each call creates a new BottomDialog and replaces the field. bindView makes this
        // activity the listener of the two share rows so their ids reach onClick, while cancel
        // gets its own listener that only dismisses. With setCancelOutside(false), touching
        // outside the dialog does not close it.
        shareDialog = BottomDialog.create(getSupportFragmentManager());
        shareDialog
                .setViewListener(new BottomDialog.ViewListener() {

                    private TextView cancelText;
                    private AutoLinearLayout wechatLayout;
                    private AutoLinearLayout momentsLayout;

                    @Override
                    public void bindView(View v) {
                        wechatLayout = (AutoLinearLayout) v.findViewById(R.id.qr_share_wechat);
                        momentsLayout = (AutoLinearLayout) v.findViewById(R.id.qr_share_wechat_moments);
                        cancelText = (TextView) v.findViewById(R.id.qr_share_cancel);
                        wechatLayout.setOnClickListener(CardPromotionActivity.this);
                        momentsLayout.setOnClickListener(CardPromotionActivity.this);
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.share_bottom_dialog)
                .setDimAmount(0.5f)
                .setCancelOutside(false)
                .show();
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        qrImage = (ImageView) findViewById(R.id.card_promotion_qr);
        shareButton = (TextView) findViewById(R.id.card_promotion_share);
        codeText = (TextView) findViewById(R.id.card_promotion_code);
        titleText.setText("信用卡推广");
        backImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The two share ids belong to the dialog layout, not to activity_card_promotion. Their
        // clicks arrive here only because bindView set this activity as their listener.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.card_promotion_share:
                showShareDialog();
                break;
            // Both share options build identical parameters except for the target platform. The
            // link ends with the stored agentId, so that value must already be in preferences.
            case R.id.qr_share_wechat:
                Platform.ShareParams shareParams = new Platform.ShareParams();
                // A new bitmap is decoded from the app icon on every share click.
                Bitmap bm = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon);
                // A web page is shared the same way to both platforms, together with the app icon
                // bitmap, the text, the title and the url.
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setImageData(bm);
                shareParams.setText("优享合伙人喊你一起办卡啦！银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                shareParams.setTitle("优享合伙人");
                shareParams.setUrl("http://share.example/index.php/Order/Index/lists/uid/" + SharedPrefUtil.getString(CardPromotionActivity.this, "agentId"));
                // Here the friends platform is the target, and the next case uses WechatMoments
                // with the same parameters. In both cases the dialog is dismissed right after
                // share is called.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                wx.share(shareParams);
                shareDialog.dismiss();
                break;
            case R.id.qr_share_wechat_moments:
                Platform.ShareParams shareParams2 = new Platform.ShareParams();
                Bitmap bm2 = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon);
                shareParams2.setShareType(Platform.SHARE_WEBPAGE);
                shareParams2.setImageData(bm2);
                shareParams2.setText("优享合伙人喊你一起办卡啦！银行级安全、信誉好、额度自然就很高。信用卡消费最低5折优惠。");
                shareParams2.setTitle("优享合伙人");
                shareParams2.setUrl("http://share.example/index.php/Order/Index/lists/uid/" + SharedPrefUtil.getString(CardPromotionActivity.this, "agentId"));
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.share(shareParams2);
                shareDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_promotion);
        initView();
        initData();
    }
}
