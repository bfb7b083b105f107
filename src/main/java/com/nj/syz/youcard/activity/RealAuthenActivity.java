/*
 * Collects a user's name, ID-card number and photos of both sides of the ID card, then forwards
 * them to BindBankCardActivity. Tapping an upload area records the side in uploadSide and opens a
 * bottom menu offering the camera or the gallery, each behind a runtime permission request. Each
 * route returns through onActivityResult, which sends the picture to the system crop screen and
 * then shows and uploads the cropped bitmap. A successful upload stores the server URL for that
 * side, and the next button proceeds only when both URLs are set and the text fields pass their
 * checks.
 */
package com.nj.syz.youcard.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.fragment.BottomMenuFragment;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.UploadImgBean;
import com.nj.syz.youcard.callback.BottomMenuClickListener;
import com.nj.syz.youcard.callback.ResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.DownloadUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.BottomMenuItem;
import com.nj.syz.youcard.view.EditTextFormatter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class RealAuthenActivity extends ActivitySupport implements View.OnClickListener{

    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    public static RealAuthenActivity instance;
    private ImageView backImage;
    private TextView titleText;
    private EditText nameEdit;
    private EditText identityEdit;
    private AutoRelativeLayout frontUploadLayout;
    private AutoRelativeLayout backUploadLayout;
    private TextView frontExampleText;
    private TextView backExampleText;
    private Button nextButton;
    private EditTextFormatter identityFormatter;
    private ImageView dialogImage;
    private TextView dialogCloseText;
    private Dialog exampleDialog;

    /**
     * The camera's output file, named from the current time in milliseconds under the external
     * storage root; onActivityResult reads it back after the camera returns.
     */
    private File photoFile;
    private ImageView frontImageView;
    private ImageView backImageView;
    private String frontImagePath;
    private String backImagePath;
    /**
     * Server URLs of the uploaded sides, set only by a successful upload; the next button checks
     * these, not the local paths above.
     */
    private String frontImageUrl;
    private String backImageUrl;
    // 0: 身份证正面, 1: 身份证反面
    private int uploadSide;
    /**
     * Id passed to each upload call; it starts at 100 and is post-incremented, so the first upload
     * gets 100 and the next 101.
     */
    private int requestCode = 100;
    /**
     * Where the crop screen writes its result; it is set in cropImage and decoded when the crop
     * returns.
     */
    Uri cropUri;

    /**
     * Builds one bottom-menu entry whose click is routed to MenuItemClickListener, which switches
     * on the id given here.
     */
    private BottomMenuItem createMenuItem(BottomMenuFragment fragment, int itemId, String itemTitle){
        BottomMenuItem item = new BottomMenuItem();
        item.setId(itemId);
        item.setText(itemTitle);
        item.setStyle(BottomMenuItem.ItemStyle.COMMON);
        item.setOnClickListener(new MenuItemClickListener(fragment, item));
        return item;
    }

    /**
     * Shown from onCreate only while the "isFirstOpenApp" preference is true.
     */
    private void showRealNameDialog(){
        final AlertDialog.Builder realNameDialog = new AlertDialog.Builder(this);
        realNameDialog.setTitle("提示");
        realNameDialog.setMessage("实名认证后才能提现");
        realNameDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        realNameDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        realNameDialog.create().show();
    }

    /**
     * Builds a new dialog on every call and reassigns dialogImage, so callers must set the example
     * picture after calling this.
     */
    private void showExampleDialog(){
        exampleDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        exampleDialog.setContentView(R.layout.activity_real_authen_item);
        dialogImage = (ImageView) exampleDialog.findViewById(R.id.dialog_img);
        dialogCloseText = (TextView) exampleDialog.findViewById(R.id.dialog_close);
        dialogCloseText.setOnClickListener(this);
        exampleDialog.show();
    }

    /**
     * Ids 1 and 2 must match the cases in MenuItemClickListener.onMenuItemClick (camera and
     * gallery).
     */
    private void showPhotoSourceMenu(){
        BottomMenuFragment fragment = new BottomMenuFragment();
        List<BottomMenuItem> itemList = new ArrayList<>();
        BottomMenuItem item = createMenuItem(fragment, 1, "拍照");
        BottomMenuItem item2 = createMenuItem(fragment, 2, "从相册选择");
        itemList.add(item);
        itemList.add(item2);
        fragment.setMenuItems(itemList);
        fragment.show(getFragmentManager(), "BottomMenuFragment");
    }

    /**
     * Starts the camera with request code 1, which onActivityResult treats as a camera result.
     */
    private void openCamera(){
        photoFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis()+".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N a plain file URI cannot be handed to another app, so the file is shared
        // through the FileProvider authority; onActivityResult rebuilds the same URI from
        // photoFile.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri photoUri = FileProvider.getUriForFile(RealAuthenActivity.this, "com.nj.syz.youcard.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }else {
            Uri photoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 makes onActivityResult crop the URI returned in the result data.
     */
    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Sends the picked or captured image to the system crop activity with request code 3, writing
     * the output to a fixed file in the external cache directory.
     */
    public void cropImage(Uri uri) {
        File file = new File(this.getExternalCacheDir(), "crop.jpg");
        // The output file is deleted and recreated so each crop starts from an empty file; an
        // IOException is only printed, and the crop is still launched.
        try {
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Asks for a square crop scaled to 300 by 300 pixels, saved as JPEG to cropUri rather than
        // returned as data.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri); // 输出路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Uploads one local image and, on success, stores its server URL in the field for the given
     * side (0 front, 1 back); any other side value is ignored.
     */
    public void uploadImage(final String path, final int side){
        HashMap<String, String> params = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        DownloadUtil.upload(this, VolleyUtil.LEGACY_URL + "wx/uploadImg.do", params, files, new ResponseCallback() {
            @Override
            public void onStringReady(String json, int id) {
                // A response code of "0" is success; otherwise the server message is shown and no
                // URL is stored.
                UploadImgBean uploadImgBean = new Gson().fromJson(json.toString(), UploadImgBean.class);
                String imgUrl = uploadImgBean.getBody();
                if("0".equals(uploadImgBean.getCode())){
                    if(imgUrl != null){
                        if(side == 0){
                            // The returned body gets ".jpg" appended, so a body "abc" is stored as
                            // "abc.jpg".
                            frontImageUrl = imgUrl+".jpg";
                        }else if(side == 1){
                            backImageUrl = imgUrl+".jpg";
                        }
                    }
                }else{
                    ToastUtil.show(uploadImgBean.getMsg());
                }
            }

            @Override
            public void onFailure(Response response, Exception e, int id) {
                ToastUtil.show("图片上传失败,请重新上传");
                // On failure the preview for that side is hidden and the upload area shown again,
                // so the user can pick a new picture.
                if(side == 0){
                    frontImageView.setVisibility(View.GONE);
                    frontUploadLayout.setVisibility(View.VISIBLE);
                }else if(side == 1){
                    backImageView.setVisibility(View.GONE);
                    backUploadLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long contentLength, float progress, long networkSpeed, int id) {

            }

            @Override
            public void onCacheReady(String errorMsg, int errorCode) {

            }

            @Override
            public void onConvert(com.lzy.okgo.h.b updateResponse, int errorCode) {

            }
        }, requestCode++);
    }

    /**
     * Handles taps on the photo-source menu; each choice first requests its permissions and only
     * opens the camera or gallery once they are granted.
     */
    private class MenuItemClickListener extends BottomMenuClickListener{

        public MenuItemClickListener(BottomMenuFragment dialog, BottomMenuItem menuItem) {
            super(dialog, menuItem);
        }

        @Override
        public void onMenuItemClick(View view, BottomMenuItem item) {
            switch (item.getId()){
                case 1:
                    // The camera path needs both storage write and camera permissions; the gallery
                    // path below asks only for storage write.
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    RealAuthenActivity.this.requestPermissions(RealAuthenActivity.this, permission, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                           openCamera();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show("权限获取失败");
                        }
                    });
                    break;
                case 2:
                    String[] galleryPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    RealAuthenActivity.this.requestPermissions(RealAuthenActivity.this, galleryPermission, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            openGallery();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show("权限获取失败");
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_authen);
        // The first-open dialog is shown only when the flag is true, and the flag is then written
        // as false, so later launches skip it.
        instance = this;
        boolean isFirstOpen = SharedPrefUtil.getBoolean(this, "isFirstOpenApp");
        if(isFirstOpen){
           showRealNameDialog();
        }
        SharedPrefUtil.putBoolean2(this, "isFirstOpenApp", false);
        initView();
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        nameEdit = (EditText) findViewById(R.id.real_anthen_name);
        identityEdit = (EditText) findViewById(R.id.real_anthen_identity);
        frontUploadLayout = (AutoRelativeLayout) findViewById(R.id.real_anthen_upload_pic1);
        backUploadLayout = (AutoRelativeLayout) findViewById(R.id.real_anthen_upload_pic2);
        frontExampleText = (TextView) findViewById(R.id.real_authen_example1);
        backExampleText = (TextView) findViewById(R.id.real_authen_example2);
        nextButton = (Button) findViewById(R.id.btn_real_authen_next);
        frontImageView = (ImageView) findViewById(R.id.real_authen_front_pic);
        backImageView = (ImageView) findViewById(R.id.real_authen_back_pic);
        titleText.setText("实名认证");
        backImage.setOnClickListener(this);
        frontUploadLayout.setOnClickListener(this);
        backUploadLayout.setOnClickListener(this);
        frontExampleText.setOnClickListener(this);
        backExampleText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The ID number is read through this formatter rather than the EditText; the next-button
        // checks use its text.
        identityFormatter = new EditTextFormatter(identityEdit, 21);
        identityFormatter.setFormatType(EditTextFormatter.FormatType.IDCardNumberType);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Example, upload and next taps are handled here, as is the close button inside the example
     * dialog, whose listener is also this activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.real_authen_example1:
                // showExampleDialog must run first because it assigns dialogImage.
                showExampleDialog();
                dialogImage.setImageResource(R.drawable.img_identity_positive);
                break;
            case R.id.real_authen_example2:
                showExampleDialog();
                dialogImage.setImageResource(R.drawable.img_identity_reverse);
                break;
            case R.id.dialog_close:
                exampleDialog.dismiss();
                break;
            case R.id.real_anthen_upload_pic1:
                // uploadSide only needs to be set before the chosen picture comes back through
                // onActivityResult, so setting it after opening the menu is enough.
                showPhotoSourceMenu();
                uploadSide = 0;
                break;
            case R.id.real_anthen_upload_pic2:
                showPhotoSourceMenu();
                uploadSide = 1;
                break;
            // Checks run in order and stop at the first failure: name, ID number present, ID
            // number of 18 characters, front URL, then back URL.
            case R.id.btn_real_authen_next:
                if(TextUtils.isEmpty(nameEdit.getText().toString())){
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(identityFormatter.getText())){
                    ToastUtil.show("请输入身份证号");
                    return;
                }
                if(identityFormatter.getText().length() != 18){
                    ToastUtil.show("请输入正确的身份证号");
                    return;
                }
                if(TextUtils.isEmpty(frontImageUrl)){
                    ToastUtil.show("请上传身份证正面照");
                    return;
                }
                if(TextUtils.isEmpty(backImageUrl)){
                    ToastUtil.show("请上传身份证反面照");
                    return;
                }
                // Passes the name, formatted ID number and both server URLs under the keys
                // BindBankCardActivity reads.
                intent = new Intent(this, BindBankCardActivity.class);
                intent.putExtra("authen_name", nameEdit.getText().toString());
                intent.putExtra("authen_identity", identityFormatter.getText());
                intent.putExtra("IdCardFrontImg", frontImageUrl);
                intent.putExtra("IdCardBackImg", backImageUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled camera or crop, are skipped, and any
        // exception here is only printed.
        if (resultCode == RESULT_OK) {
            try {
                // Camera result: the image is in photoFile, so its URI is rebuilt the same way
                // openCamera built it and sent to the crop step.
                if (requestCode == 1) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        Uri photoCameraUri = FileProvider.getUriForFile(this, "com.nj.syz.youcard.fileprovider", photoFile);
                        cropImage(photoCameraUri);
                    }else {
                        Uri photoCameraUri = Uri.fromFile(photoFile);
                        cropImage(photoCameraUri);
                    }
                }else if (requestCode == 2 && data != null) {
                    // Gallery result: the picked image's URI is cropped directly; a null result
                    // intent is ignored.
                    cropImage(data.getData());
                }else if (requestCode == 3){
                    // Crop result: the bitmap is decoded from cropUri and applied to whichever
                    // side uploadSide names.
                    Bitmap bitmapImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                    if(uploadSide == 0){
                        // The bitmap is saved to obtain a file path for upload; the preview is
                        // shown whether or not saving returned a path.
                        frontImagePath = DateUtil.saveBitmap(this, bitmapImage);
                        frontUploadLayout.setVisibility(View.GONE);
                        frontImageView.setVisibility(View.VISIBLE);
                        frontImageView.setImageBitmap(bitmapImage);
                        if(frontImagePath != null){
                            uploadImage(frontImagePath, uploadSide);
                        }else {
                            ToastUtil.show("图片路径不能为空,请先选取图片");
                        }
                    }
                    if(uploadSide == 1){
                        backImagePath = DateUtil.saveBitmap(this, bitmapImage);
                        backUploadLayout.setVisibility(View.GONE);
                        backImageView.setVisibility(View.VISIBLE);
                        backImageView.setImageBitmap(bitmapImage);
                        if(backImagePath != null) {
                            uploadImage(backImagePath, uploadSide);
                        }else {
                            ToastUtil.show("图片路径不能为空,请先选取图片");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Called for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
