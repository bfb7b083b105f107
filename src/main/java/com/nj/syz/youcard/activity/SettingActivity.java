/*
 * Runs the settings screen: it shows the agent's avatar, opens the feedback, password and version
 * screens, clears the cache and logs out. Changing the avatar is a chain of activity results.
 * takePhoto or pickPhoto starts an intent with request code 1 or 2, onActivityResult passes the
 * image to cropImage (code 3), and the cropped file is saved and handed to uploadImage. The
 * upload's returned URL goes to updateHeadImg, which shows the image and posts a TextHolder event.
 * photoFile and cropUri are set before each launch and read back when its result arrives; every
 * Volley request signs a map holding request_time and token.
 */
package com.nj.syz.youcard.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.image.loader.ImageLoader;
import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.bean.UploadImgBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.callback.ResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.ApkUtil;
import com.nj.syz.youcard.util.CacheUtil;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.DownloadUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.CircleImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends ActivitySupport implements View.OnClickListener{

    public static final String TAG = SettingActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView titleText;
    private AutoRelativeLayout iconLayout;
    private CircleImageView headImage;
    private SuperTextView versionItem;//版本介绍
    private SuperTextView feedbackItem;//意见反馈
    private SuperTextView findPasswordItem;//修改密码
    private SuperTextView clearCacheItem;//清除缓存
    private SuperTextView switchItem;
    private Button exitButton;
    /**
     * Created once in initData and set up again by showAvatarDialog each time the avatar row is
     * tapped.
     */
    private me.shaohui.bottomdialog.BottomDialog bottomDialog;
    /**
     * Path returned by DateUtil.saveBitmap for the cropped image; a null path means nothing is
     * uploaded.
     */
    private String croppedPath;
    /**
     * Camera output file, set in takePhoto and read again for request code 1 to build the crop
     * input URI.
     */
    private File photoFile;
    /**
     * Passed as the id of each upload and then incremented, so the first upload gets 0 and the
     * next gets 1.
     */
    private int uploadCounter = 0;

    /**
     * 获取代理商个人信息
     */
    private void loadAgentInfo() {
        final Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(SettingActivity.this, "token"));
        // GET requests sign with encryptAndEncode, while the POSTs in logout and updateHeadImg use
        // encryptClean; the boolean flags passed to buildSortedQuery also differ from call to
        // call.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map, false, false)));

        VolleyUtil.getWithParams(SettingActivity.this,
                "sys/user/getAgentByToken",
                "sys/user/getAgentByToken",
                map, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    // A failed request is ignored, so headImage keeps whatever the layout gave it.
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        CurAgentInfoBean agentInfoBean = new Gson().fromJson(response, CurAgentInfoBean.class);
                        // getAgent is read before the code is checked, but the agent is used only
                        // when the code is "0000" and it is non-null.
                        CurAgentInfoBean.AgentBean agent = agentInfoBean.getAgent();
                        if ("0000".equals(agentInfoBean.getCode())) {
                            if (agent != null) {
                                //头像
                                String headImg = agent.getHeadImg();
                                ImageLoader.with(SettingActivity.this).load(headImg)
                                        .into(headImage);
                            }
                        } else if ("9999".equals(agentInfoBean.getCode())) {
                            ToastUtil.show(agentInfoBean.getMsg());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                                }
                            }, 1000);
                        } else {
                            // Any other code only shows the server message.
                            ToastUtil.show(agentInfoBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Binds views and listeners; onCreate calls it after setContentView, so every findViewById
     * here depends on activity_setting being inflated first.
     */
    @Override
    protected void initData() {

        backButton = (ImageView) findViewById(R.id.common_img);//返回
        titleText = (TextView) findViewById(R.id.common_tv1);

        iconLayout = (AutoRelativeLayout) findViewById(R.id.setting_rl_icon);//头像
        headImage = (CircleImageView) findViewById(R.id.setting_icon);//头像
        feedbackItem = (SuperTextView) findViewById(R.id.stv_setting_feedback);//意见反馈
        findPasswordItem = (SuperTextView) findViewById(R.id.stv_setting_find_pw);//修改密码
        versionItem = (SuperTextView) findViewById(R.id.stv_setting_version_des);//关于版本
        switchItem = (SuperTextView) findViewById(R.id.stv_switch_btn);
        clearCacheItem = (SuperTextView) findViewById(R.id.stv_setting_clear_cache);//清除缓存
        exitButton = (Button) findViewById(R.id.btn_exit);

        titleText.setText("设置");

        backButton.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        findPasswordItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // The callback's a(...) gets the switch state and stores it unchanged as the boolean
        // "isChecked" through putBoolean2.
        switchItem.a(new SuperTextView.l() {
            @Override
            public void a(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefUtil.putBoolean2(SettingActivity.this, "isChecked", true);
                } else {
                    SharedPrefUtil.putBoolean2(SettingActivity.this, "isChecked", false);
                }
            }
        });

        // The cache size string from CacheUtil is passed to b once at startup; afterwards only the
        // clear dialog passes "0.0M".
        clearCacheItem.b(CacheUtil.getTotalCacheSize(this));
        bottomDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
    }

    @Override
    protected void initViews() {
        // Runs after initData, so headImage is already bound when the avatar response arrives.
        loadAgentInfo();
    }

    //版本更新
    public void showVersionDialog() {
        // Shows the installed version name from ApkUtil; the close button's listener is empty.
        new AlertDialogBuilder(this)
                .setTitle("版本检测").setMessage("当前版本 V" + ApkUtil.getVersionName(this)).setCancelable(true)
                .setSureText("关闭").setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).create().show();
    }

    //退出登录
    public void logout() {
        final Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(SettingActivity.this, "token"));
        // The third flag to buildSortedQuery is true only in this request.
        map.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(map, false, true)));
        VolleyUtil.postWithParams(this, "user/outLogin", "user/outLogin", map,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean mBaseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        // On "0000" the push alias is deleted with sequence 100, the login screen
                        // starts, the stored token is removed and this screen finishes; any other
                        // code shows the message and keeps the token.
                        if ("0000".equals(mBaseCommonBean.getCode())) {
                            JPushInterface.deleteAlias(SettingActivity.this, 100);

                            startActivity(new Intent(SettingActivity.this, LoginActivity.class));

                            SharedPrefUtil.remove2(SettingActivity.this, "token");
                            SettingActivity.this.finish();
                        } else {
                            ToastUtil.show(mBaseCommonBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.common_img://返回
                finish();
                break;
            case R.id.setting_rl_icon://设置头像
                showAvatarDialog();
                break;
            case R.id.stv_setting_feedback://意见反馈
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            case R.id.stv_setting_find_pw://修改密码
                intent = new Intent(SettingActivity.this, FindPasswordActivity.class);
                intent.putExtra("fromPageToFindPwd", "setting");
                startActivity(intent);
                break;
            case R.id.stv_setting_version_des://版本介绍
                showVersionDialog();
                break;
            case R.id.stv_setting_clear_cache://清除缓存
                // Clearing waits for the storage write permission; if it is denied, only a toast
                // appears.
                requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showClearCacheDialog();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("权限获取失败");
                    }
                });
                break;
            case R.id.btn_exit://退出登录
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initData must come before initViews, because initViews' request writes into views bound
        // in initData.
        initData();
        initViews();
    }

    //退出登录
    private void showLogoutDialog() {
        new AlertDialogBuilder(this)
                .setTitle("温馨提示").setMessage("您是否确定退出登录?").setCancelable(true).setCancelText("取消").setSureText("确定")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button reaches logout; the cancel listener is empty.
                logout();
            }
        }).create().show();
    }

    //设置头像Dialog
    private void showAvatarDialog() {
        // The view listener is replaced on each call, so the three rows of bottom_share_item are
        // bound afresh every time the sheet is shown.
        bottomDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {

            private TextView tvTakePhoto;
            private TextView tvPhotoAlbum;
            private TextView tvCancel;

            @Override
            public void bindView(View v) {
                tvTakePhoto = (TextView) v.findViewById(R.id.tv_take_photo);
                tvPhotoAlbum = (TextView) v.findViewById(R.id.tv_photo_album);
                tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the permission prompt, so it is already
                        // gone when the camera or gallery opens.
                        bottomDialog.dismiss();

                        // The camera needs both storage and camera permission, while the album
                        // only asks for storage.
                        requestPermissions(SettingActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("权限获取失败");
                            }
                        });
                    }
                });

                tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();

                        requestPermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                pickPhoto();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("权限获取失败");
                            }
                        });
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.bottom_share_item).setDimAmount(0.5f).setCancelOutside(true).show();
    }

    //拍照
    private void takePhoto() {
        // The photo is written to the root of external storage, named after the current
        // millisecond count with a .jpg suffix.
        photoFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFromCapture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.nj.syz.youcard.fileprovider", photoFile);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        // Request code 1 sends the result to the camera branch of onActivityResult.
        startActivityForResult(intentFromCapture, 1);
    }

    //选择
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setType("image/*");
        // Request code 2 sends the chosen image to the album branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * File URI of crop.jpg in the external cache dir; cropImage writes it and the request code 3
     * branch reads it back.
     */
    Uri cropUri;

    //裁剪
    public void cropImage(Uri inputUri) {
        // Any earlier crop.jpg is deleted and recreated empty, so the crop app writes into a fresh
        // file; an IOException is only printed and the URI is still built.
        File tempMoCuTa = new File(getExternalCacheDir(), "crop.jpg");
        try {
            if (tempMoCuTa.exists()) {
                tempMoCuTa.delete();
            }
            tempMoCuTa.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        cropUri = Uri.fromFile(tempMoCuTa);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The extras ask for a square 300 by 300 JPEG written to cropUri rather than returned
        // inside the result intent, because return-data is false.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request code 3 sends the crop result to the upload branch.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera, skips every step; super is
        // still called.
        if (resultCode == RESULT_OK) {
            try {
                // 1:拍照 2:相册 3:裁剪
                if (requestCode == 1) {
                    // The crop input is rebuilt from photoFile the same way takePhoto built its
                    // output: a content URI from API 24, a file URI before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri inputUri = FileProvider.getUriForFile(this, "com.nj.syz.youcard.fileprovider", photoFile);
                        cropImage(inputUri);
                    } else {
                        cropImage(Uri.fromFile(photoFile));
                    }

                } else if (requestCode == 2) {
                    // A null album result is ignored, so no crop is started.
                    if (data != null) {
                        cropImage(data.getData());
                    }

                } else if (requestCode == 3) {
                    // The cropped file is decoded through the content resolver and saved again by
                    // DateUtil.saveBitmap; any exception along the way is caught below and only
                    // printed, ending the flow with no message to the user.
                    croppedPath = DateUtil.saveBitmap(SettingActivity.this, BitmapFactory.decodeStream(SettingActivity.this.getContentResolver().openInputStream(cropUri)));
                    if (croppedPath != null) {
                        uploadImage(croppedPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the single cropped file with token and prefix "picture" as form fields; unlike the
     * Volley calls, it adds no request_time or sign.
     */
    public void uploadImage(String imagePath) {

        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPrefUtil.getString(SettingActivity.this, "token"));
        map.put("prefix", "picture");

        //文件集合
        List<File> fileList = new ArrayList<>();
        File file = new File(imagePath);
        fileList.add(file);
        // The URL comes from the system property "youcard.upload" and falls back to the built-in
        // address.
        String uploadUrl = System.getProperty("youcard.upload", "http://203.0.113.1:8082/app-admin/api/upload");
        DownloadUtil.upload(SettingActivity.this, uploadUrl,
                map, fileList, new ResponseCallback() {
                    @Override
                    public void onProgress(long total, long current, float progress, long speed, int id) {
                    }

                    @Override
                    public void onConvert(com.lzy.okgo.h.b result, int id) {
                    }

                    @Override
                    public void onStringReady(String jsonObject, int id) {
                        // Only code "0000" passes the returned URL to updateHeadImg; otherwise the
                        // message is shown. The progress, failure and cache callbacks are empty,
                        // so a failed upload shows nothing.
                        UploadImgBean bean = new Gson().fromJson(jsonObject.toString(), UploadImgBean.class);
                        if ("0000".equals(bean.getCode())) {
                            String url = bean.getUrl();
                            updateHeadImg(url);
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Response response, Exception e, int id) {
                    }

                    @Override
                    public void onCacheReady(String cacheKey, int id) {
                    }
                }, uploadCounter++);
    }

    //修改用户头像
    public void updateHeadImg(final String imageUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(this, "token"));
        // img is put before sign, so the uploaded URL is part of the signed query.
        map.put("img", imageUrl);
        map.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(map, false, false)));
        VolleyUtil.postWithParams(this, "sys/user/updateHeadImg", "sys/user/updateHeadImg", map,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        // On "0000" the new URL is loaded straight into headImage without fetching
                        // the agent again, and a TextHolder("1") event is posted on the default
                        // EventBus for any subscribers.
                        if ("0000".equals(baseCommonBean.getCode())) {
                            ToastUtil.show("头像修改成功");

                            ImageLoader.with(SettingActivity.this).load(imageUrl)
                                    .into(headImage);

                            EventBus.getDefault().post(new TextHolder("1"));
                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());
                        }
                    }
                });
    }

    //清除缓存
    private void showClearCacheDialog() {
        new AlertDialogBuilder(this)
                .setTitle("提示").setMessage("是否清除缓存?").setCancelable(true).setCancelText("取消").setSureText("清除")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the label gets the fixed "0.0M" instead of a recomputed size.
                CacheUtil.clearAppCache(SettingActivity.this);
                clearCacheItem.b("0.0M");
            }
        }).create().show();
    }
}
