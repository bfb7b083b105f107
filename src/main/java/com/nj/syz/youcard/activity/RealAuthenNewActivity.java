/*
 * Runs an identity-verification screen where the user photographs both sides of an ID card and
 * then moves on to a card-binding screen. On creation it starts OCR token setup, wires the views,
 * and fetches the agent's phone number with a signed request. Tapping either image asks for camera
 * and storage permission, checks the OCR token, and opens the camera with request code 101;
 * onActivityResult tells the sides apart by the returned contentType. The front photo is sent to
 * recognizeIDCard, whose callback fills name and idNumber and sets isAetUp, while the back photo
 * only sets isAbeUp. updateNextBtn enables the next button only when both flags are true, and the
 * next button forwards the photo paths, recognized fields, phone and fromWhere.
 */
package com.nj.syz.youcard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.b;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.IdCardImageFiles;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for all six clickable views itself, dispatching on view id in onClick.
 */
public class RealAuthenNewActivity extends ActivitySupport implements View.OnClickListener {


    private ImageView titleBackIv;
    private TextView titleTv;
    private ImageView realNameFrontIv; //正面照片
    private ImageView realNameBackIv; //反面照片
    private Button nextBtn;
    /**
     * Filled only from front-side recognition; stays null until then and is forwarded as the name
     * extra.
     */
    private String name;//实名+银行卡姓名
    private String idNumber;//身份证号
    private String frontImagePath;
    private String backImagePath;
    /**
     * Set only after the OCR access token callback succeeds; checkTokenStatus reads it to refuse
     * opening the camera before then.
     */
    private boolean hasGotToken = false;
    /**
     * True only after front recognition returned both name and ID number; cleared whenever a new
     * front photo arrives or the camera returns OK with no data.
     */
    private boolean isAetUp = false; //正面是否设置成功
    /**
     * Set as soon as a back photo returns, with no recognition; cleared only when the camera
     * returns OK with no data.
     */
    private boolean isAbeUp = false; //反面是否设置成功
    /**
     * Agent phone from initData; stays null if the request fails, returns a code other than 0000,
     * or has not finished when next is tapped.
     */
    private String Phone;
    /**
     * Points at the most recently created instance of this screen, assigned in onCreate.
     */
    public static RealAuthenNewActivity instance;
    /**
     * Value of the FromToRealAuthen extra, passed on unchanged as FromToRealBindCard.
     */
    private String fromWhere;
    private TextView realAuthenProtocol;
    private TextView privacyProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_authen_new);
        instance=this;
        fromWhere = getIntent().getStringExtra("FromToRealAuthen");
        // The notice shows only when the stored flag reads true; the flag is then written false
        // unconditionally, so later launches of this screen skip the dialog.
        if (SharedPrefUtil.getBoolean(RealAuthenNewActivity.this, "isFirstOpenApp")) {
            //展示弹窗
            showAuthNoticeDialog();
        }
        SharedPrefUtil.putBoolean2(RealAuthenNewActivity.this, "isFirstOpenApp", false);
        // Asynchronous: until its success callback runs, hasGotToken is false and both photo taps
        // are refused by checkTokenStatus.
        initOcrAccessToken();
        initViews();
        initData();
    }

    private void  showAuthNoticeDialog(){
        AlertDialogBuilder alertDialogBuilder =
                new AlertDialogBuilder(RealAuthenNewActivity.this);
        alertDialogBuilder.setTitle("提示")
                        .setMessage("实名认证后才能提现").setCancelable(true)
                        .setSureText("知道啦")
                        .setSureListener(new View.OnClickListener() {
                            // Empty listener: the dialog carries no action beyond its message.
                            @Override
                            public void onClick(View v) {}
                        }).create().show();
    }



    private void initOcrAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

                // initOcrLicense reads the license from the same OCR singleton, so it is started
                // only after the token succeeds.
                initOcrLicense();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError ocrError) {
                // On failure hasGotToken stays false, so both photo taps keep showing the token
                // failure toast.
                ocrError.printStackTrace();

            }
        }, getApplicationContext());
    }

    private void initOcrLicense() {
        // 本地质量控制
        b.a(RealAuthenNewActivity.this, OCR.getInstance(RealAuthenNewActivity.this).getLicense(), new b.a_2() {
            @Override
            public void a(int status, Throwable e) {
                String msg;
                // Status codes 10, 11 and 12 map to fixed messages; any other status becomes its
                // decimal text, e.g. status 3 gives the message "3". The throwable is not used.
                switch (status) {
                    case 10:
                        msg = "加载so失败，请确保apk中存在ui部分的so";
                        break;
                    case 11:
                        msg = "授权本地质量控制token获取失败";
                        break;
                    case 12:
                        msg = "本地质量控制";
                        break;
                    default:
                        msg = String.valueOf(status);
                }
                // Copied into a final local because the anonymous Runnable below captures it.
                final String finalMsg = msg;
                // Posted to the UI thread so the toast is shown there whichever thread invokes
                // this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("本地质量控制初始化错误，错误原因： " + finalMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        b.a();
        // Releases the OCR singleton set up in initOcrAccessToken before super.onDestroy runs.
        OCR.getInstance(RealAuthenNewActivity.this).release();
        super.onDestroy();
    }

    @Override
    protected void initViews() {

        titleBackIv = (ImageView) findViewById(R.id.common_img);
        titleTv = (TextView) findViewById(R.id.common_tv1);
        realNameFrontIv = (ImageView) findViewById(R.id.img_real_name_front);
        realNameBackIv = (ImageView) findViewById(R.id.img_real_name_back);
        nextBtn = (Button) findViewById(R.id.real_authen_next);
        realAuthenProtocol = (TextView) findViewById(R.id.real_authen_protocol);
        privacyProtocol = (TextView) findViewById(R.id.privacy_protocol);

        titleTv.setText("实名认证");

        // All clicks go to onClick, which dispatches by view id.
        titleBackIv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        realNameFrontIv.setOnClickListener(this);
        realNameBackIv.setOnClickListener(this);
        realAuthenProtocol.setOnClickListener(this);
        privacyProtocol.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        Map<String, String> params = new HashMap<>();
        // request_time and token are added first so the sign is computed over exactly those two
        // entries; sign is put in afterwards and is not part of its own input.
        params.put("request_time", "" + System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(RealAuthenNewActivity.this, "token"));
        String sign = SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false));
        params.put("sign", sign);
        VolleyUtil.getWithParams(RealAuthenNewActivity.this, "sys/user/getAgentByToken", "sys/user/getAgentByToken",
                params, new JsonResponseCallback(RealAuthenNewActivity.this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        CurAgentInfoBean bean = gson.fromJson(response, CurAgentInfoBean.class);
                        CurAgentInfoBean.AgentBean agentBean = bean.getAgent();
                        // Phone is kept only for code 0000 with a non-null agent; otherwise the
                        // server message is toasted and Phone keeps its previous value.
                        if ("0000".equals(bean.getCode())) {
                            if (agentBean != null) {
                                Phone = agentBean.getPhone();
                            }
                        } else {
                            ToastUtil.show(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        // 拍照回调，身份证
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) { //获取到数据

                String contentType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        // The path is rebuilt from IdCardImageFiles, the same file that was passed
                        // as outputFilePath, rather than read from the result.
                        frontImagePath = IdCardImageFiles.getFrontImageFile(RealAuthenNewActivity.this).getAbsolutePath();
                        // Clearing the bitmap first makes the ImageView reload, so a retake saved
                        // to the same path is shown again.
                        realNameFrontIv.setImageBitmap(null);
                        realNameFrontIv.setImageURI(Uri.fromFile(new File(frontImagePath)));
                        // Only the front side is sent for recognition. The name and ID number come
                        // from it alone, and the back image is only passed on as a path.
                        // The flag is cleared here and set only once recognition has returned
                        // the name and ID number.
                        isAetUp = false;
                        recIDCard("front", frontImagePath);

                    } else if ("IDCardBack".equals(contentType)) {
                        backImagePath = IdCardImageFiles.getBackImageFile(RealAuthenNewActivity.this).getAbsolutePath();
                        realNameBackIv.setImageBitmap(null);
                        realNameBackIv.setImageURI(Uri.fromFile(new File(backImagePath)));
                        // The back side is accepted without recognition, so this flag turns true
                        // as soon as the photo returns.
                        isAbeUp = true;

                    }
                }
            } else { //若没获取到数据
                // An OK result with no data clears both flags even if photos were taken earlier,
                // so both sides must be captured again.
                isAetUp = false;
                isAbeUp = false;

            }
        } else { //拍照未成功
            // 保留之前已拍照片的状态
        }

        // Runs on every result path, including a cancelled capture where the flags are unchanged.
        updateNextBtn();
    }


    /**
     * 身份证识别
     *
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();// 身份证识别
        param.setImageFile(new File(filePath));//设置身份证照片
        param.setIdCardSide(idCardSide);//idCardSide表示身份证正反面类型
        param.setDetectDirection(true);//detect_direction是否检测身份证朝向
        param.setImageQuality(20);//图片质量
        OCR.getInstance(RealAuthenNewActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A non-null result does not guarantee that the name and ID number fields are
                // present, so both are checked before use.
                if (result != null && result.getName() != null && result.getIdNumber() != null) {
                    name = result.getName().toString();//身份证姓名
                    idNumber = result.getIdNumber().toString();//身份证号码
                    isAetUp = true;
                    // updateNextBtn posts its work through runOnUiThread, so it can be called from
                    // this callback whatever its thread.
                    updateNextBtn();
                } else {
                    ToastUtil.show("扫描识别失败，请重新拍照上传");
                }

            }

            @Override
            public void onError(OCRError error) {
                // A failed recognition leaves the front flag unset, so the user has to retake the
                // front photo.
                ToastUtil.show("扫描识别失败，请重新拍照上传");
            }
        });
    }

    private void updateNextBtn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both sides are needed: e.g. a recognized front (isAetUp true) with no back photo
                // yet (isAbeUp false) leaves the button disabled.
                nextBtn.setEnabled(isAetUp && isAbeUp);
            }
        });
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.img_real_name_front:
                // Storage and camera permission are requested together; the camera opens only from
                // onGranted and only when checkTokenStatus passes.
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                requestPermissions(this, mPermissionList, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!checkTokenStatus()) {
                            return;
                        } else {
                            Intent intent = new Intent(RealAuthenNewActivity.this, CameraActivity.class);
                            // This output path must match the file onActivityResult reads back
                            // through IdCardImageFiles.getFrontImageFile.
                            intent.putExtra("outputFilePath",
                                    IdCardImageFiles.getFrontImageFile(RealAuthenNewActivity.this).getAbsolutePath());
                            intent.putExtra("nativeEnable",
                                    true);
                            // 手动模式：模型在本页初始化与释放
                            intent.putExtra("nativeEnableManual",
                                    true);
                            // contentType is read back in onActivityResult to choose the front
                            // branch, which starts recognition.
                            intent.putExtra("contentType",
                                    "IDCardFront");

                            startActivityForResult(intent, 101);
                        }



                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("权限获取失败");
                    }
                });

                break;
            case R.id.img_real_name_back:

                // Reuses the array variable declared in the front case, since all switch cases
                // share one scope.
                mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                requestPermissions(this, mPermissionList, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (!checkTokenStatus()) {
                            return;
                        } else {

                            Intent intent = new Intent(RealAuthenNewActivity.this, CameraActivity.class);
                            // Must match IdCardImageFiles.getBackImageFile, which onActivityResult
                            // uses to locate the back photo.
                            intent.putExtra("outputFilePath",
                                    IdCardImageFiles.getBackImageFile(RealAuthenNewActivity.this).getAbsolutePath());
                            intent.putExtra("nativeEnable",
                                    true);
                            // 手动模式：模型在本页初始化与释放
                            intent.putExtra("nativeEnableManual",
                                    true);
                            intent.putExtra("contentType",
                                    "IDCardBack");
                            startActivityForResult(intent, 101);

                        }



                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("权限获取失败");
                    }
                });
                break;

            // Once updateNextBtn has run, this is reachable only when both flags are true; Phone
            // may still be null if initData has not succeeded.
            case R.id.real_authen_next:
                Intent intent = new Intent(RealAuthenNewActivity.this, RealBandCardActivity.class);
                intent.putExtra("frontImg", frontImagePath);
                intent.putExtra("afterImg", backImagePath);
                intent.putExtra("name", name);
                intent.putExtra("idnumber", idNumber);
                intent.putExtra("phone", Phone);
                intent.putExtra("FromToRealBindCard",fromWhere);
                startActivity(intent);
                break;

            case R.id.real_authen_protocol:
                Intent httpToProtocol = new Intent(RealAuthenNewActivity.this, H5ProtocolActivity.class);
                // The two protocol links differ only in the fromProtocolPage value passed to
                // H5ProtocolActivity.
                httpToProtocol.putExtra("fromProtocolPage","2");
                startActivity(httpToProtocol);
                break;

            case R.id.privacy_protocol :
                Intent httpToPrivacyProtocol = new Intent(RealAuthenNewActivity.this, H5ProtocolActivity.class);
                httpToPrivacyProtocol.putExtra("fromProtocolPage","3");
                startActivity(httpToPrivacyProtocol);
                break;
        }
    }

    /**
     * 检测token是否获取成功
     */
    private boolean checkTokenStatus() {
        // Shows the failure toast itself, so callers simply return when this is false.
        if (!hasGotToken) {
            ToastUtil.show("token获取失败");
        }
        return hasGotToken;
    }

}
