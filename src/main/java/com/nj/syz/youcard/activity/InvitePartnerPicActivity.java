/*
 * Builds an invite poster screen: it loads a poster from a URL in the intent, shows a QR code of a
 * share link built from the stored agent id, fetches the current agent's details and offers two
 * ways to share. initData starts Glide loading the poster into the view, generates the QR bitmap
 * and downloads the same poster as a bitmap on a background thread. When Glide finishes,
 * loadAgentInfo requests the agent details and, on success, swaps the loading view for the content
 * view. WeChat gets a link; Moments gets an image composed by mergeBitmap and drawTextToBitmap and
 * saved by saveBitmap.
 */
package com.nj.syz.youcard.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DensityUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BottomDialog;

public class InvitePartnerPicActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * Poster URL and theme code from the intent; themeColor "1" selects black text, "2" selects
     * white, and any other value leaves the text colours unchanged.
     */
    private String picUrl;
    private String themeColor;
    private ImageView inviteImage;
    private ImageView qrCardImage;
    private Button shareButton;
    /**
     * The agent details stay null or 0 until loadAgentInfo succeeds; the Moments share reads them
     * as they are at the moment of the tap.
     */
    private String agentName;
    private String agentPhone;
    private int agentId;
    private StateLayout mStateLayout;
    private BottomDialog shareDialog;

    private TextView nameText;
    private TextView codeText;
    private TextView phoneText;

    /**
     * Holds the last mutable copy made by drawTextToBitmap.
     */
    private Bitmap poster;
    private String shareUrl;

    public Bitmap drawTextToBitmap(Context context, final Bitmap bitmap, String name, String code, String phone) {
        Bitmap bitmap1 = null;
        final int gap = 50;
        int leftGap = 150;
        try {
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;
            poster = bitmap;
            Bitmap.Config bitmapConfig = poster.getConfig();

            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            poster = poster.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(poster);
            // new antialised Paint
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true); // 获取跟清晰的图像采样
            paint.setFilterBitmap(true);// 过滤一些
            if ("1".equals(themeColor)) {
                paint.setColor(Color.BLACK);
            } else if ("2".equals(themeColor)) {
                paint.setColor(Color.WHITE);
            }
            // text size in pixels
            paint.setTextSize((int) (10 * scale));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            Rect bounds = new Rect();
            paint.getTextBounds(name, 0, name.length(), bounds);
            int x = 0;
            int y = poster.getHeight() - qrBitmap.getHeight() / 2;

            canvas.drawText(name, x + leftGap + qrBitmap.getWidth(), y - gap, paint);
            canvas.drawText(code, x + leftGap + qrBitmap.getWidth(), y, paint);
            canvas.drawText(phone, x + leftGap + qrBitmap.getWidth(), y + gap, paint);

            bitmap1 = poster;
        } catch (Exception e) {
        }
        return bitmap1;
    }

    /**
     * Returns null while picBitmap has not finished downloading; otherwise it draws the poster on
     * a white canvas of the same size and places the QR code on top. A null result makes
     * drawTextToBitmap fail and return null, which the Moments share turns into a please-wait
     * toast.
     */
    private Bitmap mergeBitmap() {
        Bitmap b = null;
        if (picBitmap != null) {
            int hight = picBitmap.getHeight();
            int width = picBitmap.getWidth();
            b = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            canvas.drawColor(Color.parseColor("#ffffff"));
            canvas.drawBitmap(picBitmap, 0, 0, null);
            // QR code goes at a fixed spot near the bottom left of the poster
            canvas.drawBitmap(qrBitmap, 130, hight - 230, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return b;
    }

    /**
     * qrBitmap is set on the main thread in initData; picBitmap is assigned by the download thread
     * when it finishes and stays null if the download fails.
     */
    private Bitmap qrBitmap;
    private Bitmap picBitmap;

    /**
     * Writes the bitmap as a JPEG at quality 100 to temp.jpg, under a fixed external path when
     * external storage is mounted and under the app's files directory otherwise. Every call
     * overwrites the same file and returns its absolute path, or null on an IOException.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream fos;
        String path;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            path = "/sdcard/youcard/pic/";
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/youcard/pic/";
        }
        File file = null;
        try {
            file = new File(path + "temp.jpg");
            // The parent folders are created on first use, since createNewFile fails when they are
            // missing.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Each call creates a new bottom dialog and stores it in shareDialog, which the share branches
     * of onClick dismiss. The two share rows send their clicks to this activity's onClick; cancel
     * only dismisses the dialog.
     */
    private void showShareDialog() {
        shareDialog = BottomDialog.create(getSupportFragmentManager());
        shareDialog.setViewListener(new BottomDialog.ViewListener() {
            private AutoLinearLayout wechatView;
            private AutoLinearLayout momentsView;
            private TextView cancelView;

            @Override
            public void bindView(View view) {
                wechatView = (AutoLinearLayout) view.findViewById(R.id.qr_share_wechat);
                momentsView = (AutoLinearLayout) view.findViewById(R.id.qr_share_wechat_moments);
                cancelView = (TextView) view.findViewById(R.id.qr_share_cancel);

                wechatView.setOnClickListener(InvitePartnerPicActivity.this);
                momentsView.setOnClickListener(InvitePartnerPicActivity.this);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.share_bottom_dialog)
                .setDimAmount(0.5f)
                .setCancelOutside(true).show();
    }

    /**
     * Asks the server for the agent that belongs to the stored token. The sign is computed from
     * request_time and token before it is put in the map, so it covers only those two parameters.
     */
    private void loadAgentInfo() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("request_time", System.currentTimeMillis() + "");
        parmas.put("token", SharedPrefUtil.getString(this, "token"));
        String sourceUrl = SignUtil.buildSortedQuery(parmas, false, false);
        String sign = SignUtil.encryptAndEncode(sourceUrl);
        parmas.put("sign", sign);
        VolleyUtil.getWithParams(this, "sys/user/getAgentByToken",
                "sys/user/getAgentByToken", parmas, new JsonResponseCallback(this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {

                    @Override
                    public void onError(VolleyError error) {
                        // A failed request shows the error view, and its reload listener runs
                        // loadPoster again, which repeats this request once the poster loads.
                        mStateLayout.showError();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        CurAgentInfoBean agentInfoBean = gson.fromJson(response, CurAgentInfoBean.class);
                        CurAgentInfoBean.AgentBean agentBean = agentInfoBean.getAgent();
                        // Only code "0000" counts as success. With that code but no agent object
                        // nothing changes and the loading view stays; any other code shows the
                        // server's message.
                        if ("0000".equals(agentInfoBean.getCode())) {
                            if (agentBean != null) {
                                agentId = agentBean.getAgentId();
                                agentName = agentBean.getName();
                                agentPhone = agentBean.getPhone();
                                if ("1".equals(themeColor)) {
                                    nameText.setTextColor(Color.BLACK);
                                    codeText.setTextColor(Color.BLACK);
                                    phoneText.setTextColor(Color.BLACK);
                                } else if ("2".equals(themeColor)) {
                                    nameText.setTextColor(Color.WHITE);
                                    codeText.setTextColor(Color.WHITE);
                                    phoneText.setTextColor(Color.WHITE);
                                }
                                nameText.setText("推荐人: " + agentName);
                                codeText.setText("推荐码: " + agentId);
                                phoneText.setText("手机号: " + agentPhone);

                                // Swaps the loading view for the content view inflated in
                                // initData.
                                mStateLayout.showCustomView();
                            }

                        } else {
                            ToastUtil.show(agentInfoBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_partner_pic);
        picUrl = getIntent().getStringExtra("picUrl");
        themeColor = getIntent().getStringExtra("color");
        // The share link ends with the agentId read through SharedPrefUtil, not the one fetched by
        // loadAgentInfo; it feeds both the QR code and the WeChat link.
        shareUrl = "https://invite.example/index.php/Home/Indexx/reg/u/" + SharedPrefUtil.getString(this, "agentId");
        initData();
    }

    @Override
    protected void initData() {
        mStateLayout = (StateLayout) findViewById(R.id.state_layout);
        // The content view is inflated on its own and given to the state layout as its custom
        // view, which showCustomView displays once the agent info arrives.
        View inflate = LayoutInflater.from(this).inflate(R.layout
                .activity_invite_partner_pic_success_view, null);
        inviteImage = (ImageView) inflate.findViewById(R.id.invite_imageview);
        qrCardImage = (ImageView) inflate.findViewById(R.id.invite_img_qrcard);
        shareButton = (Button) inflate.findViewById(R.id.btn_invite_share);
        nameText = (TextView) inflate.findViewById(R.id.invite_qr_name);
        codeText = (TextView) inflate.findViewById(R.id.invite_qr_code);
        phoneText = (TextView) inflate.findViewById(R.id.invite_qr_phone);
        mStateLayout.setCustomView(inflate);

        mStateLayout.showLoading();

        inviteImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loadPoster();

        // The QR code encodes shareUrl at 70 dp square, converted to pixels; mergeBitmap and
        // drawTextToBitmap later position things by its pixel size.
        qrBitmap = CodeUtils.createImage(shareUrl, DensityUtil.dpToPx(this, 70), DensityUtil.dpToPx(this, 70), null);
        qrCardImage.setImageBitmap(qrBitmap);
        // Downloads the poster again as a raw bitmap on its own thread, since Android does not
        // allow network access on the main thread; Glide's copy is only for display.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 需要子线程中处理的逻辑
                picBitmap = downloadBitmap(picUrl);
            }
        }).start();
        // Reload runs only loadPoster again; the QR code and the background download are not
        // repeated.
        mStateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                loadPoster();
            }
        });

    }

    @Override
    protected void initViews() {

    }

    /**
     * Loads the poster and, once it is shown, requests the agent details.
     */
    public void loadPoster() {
        // The subclassed target keeps Glide's normal display and adds the next step: agent info is
        // requested only after the poster appears, and a load failure shows the error view.
        Glide.with(this).load(picUrl).into(new GlideDrawableImageViewTarget(inviteImage) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                super.onResourceReady(resource, transition);
                loadAgentInfo();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mStateLayout.showError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_imageview:
                finish();
                break;
            case R.id.btn_invite_share:
                showShareDialog();
                break;
            case R.id.qr_share_wechat:
                // The app icon is used as the link's thumbnail.
                Bitmap thumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

                Platform.ShareParams wechatShareParams = new Platform.ShareParams();
                // A link with a thumbnail; the link is shareUrl.
                wechatShareParams.setShareType(Platform.SHARE_WEBPAGE);
                wechatShareParams.setImageData(thumBitmap);
                wechatShareParams.setText("卡友助手带您走进移动支付新世界,一心只为您做最完美的支付解决方案");
                wechatShareParams.setTitle("卡友助手");
                wechatShareParams.setUrl(shareUrl);

                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.share(wechatShareParams);
                shareDialog.dismiss();
                break;
            case R.id.qr_share_wechat_moments:
                // The image is composed at tap time, so it needs the background download to have
                // finished.
                Bitmap bitmap = drawTextToBitmap(this, mergeBitmap(), "姓名: " + agentName, "推荐码: " + agentId, "手机号: " + agentPhone);
                if (bitmap == null) {
                    ToastUtil.show("图片加载中,请稍后再试");
                    shareDialog.dismiss();
                    break;
                }
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_IMAGE);
                // If saving fails, saveBitmap returns null and that null is passed on as the image
                // path.
                shareParams.setImagePath(saveBitmap(this, bitmap));
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.share(shareParams);
                shareDialog.dismiss();
                break;
        }
    }

    public Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // The cast assumes an http or https URL; any other scheme throws ClassCastException,
            // which the catch below handles.
            int length = ((HttpURLConnection) conn).getContentLength();

            conn.connect();
            InputStream is = conn.getInputStream();
            // the server may not report a length, so fall back to the default buffer size
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // decodeStream returns null for data it cannot decode, and any exception also leaves
            // the result null after its stack trace is printed.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
}
