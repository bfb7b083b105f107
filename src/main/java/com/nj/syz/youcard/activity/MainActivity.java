/*
 * Hosts the app's four main tabs and offers an in-app update when the launching intent carries
 * update extras. onCreate saves login extras to shared preferences, requests runtime permissions
 * on the first entry, and reads the update fields from the intent. It then calls initData, which
 * offers either to install a cached package or to download a new one, and finally initViewPager. A
 * download goes through requestStoragePermission, downloadApk and onFileReady. On Android 8 and
 * later, an install can instead resume in onActivityResult when the unknown-sources settings
 * screen returns with request code 1011. Each call to ApkUtil.install is preceded by a signature
 * check against the installed app.
 */
package com.nj.syz.youcard.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.FragmentListPagerAdapter;
import com.nj.syz.youcard.application.MyApplication;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.callback.DownloadCallback;
import com.nj.syz.youcard.fragment.AllyFragment;
import com.nj.syz.youcard.fragment.HomeFragment;
import com.nj.syz.youcard.fragment.MyFragment;
import com.nj.syz.youcard.fragment.ProfitFragment;
import com.nj.syz.youcard.util.ApkUtil;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.DownloadUtil;
import com.nj.syz.youcard.util.PermissionUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends ActivitySupport {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private ArrayList<Fragment> fragments;
    /**
     * needUpdate, mandatory, upDateInfo, updateApkUrl and versionName are filled from intent
     * extras in onCreate before initData reads them.
     */
    private boolean needUpdate;
    private boolean mandatory;
    private String upDateInfo;
    private String updateApkUrl;
    /**
     * Number of downloadApk calls so far in this activity instance; it is passed to
     * DownloadUtil.download before being incremented, so the first download receives 0.
     */
    private int downloadCount = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackTime;
    private String versionName;
    /**
     * Set only in initData when needUpdate is true; otherwise it stays null, and
     * matchesInstalledSignature turns that into false in onActivityResult.
     */
    private File apkFile;

    /**
     * 显示对话框
     */
    public static void showAlertDialog(Context context, String title, String content, DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so the back key and outside taps do not close it; only the
        // 确定 button with the given listener does.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", listener);
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.icon);
        builder.create().show();
    }

    /**
     * 安装包是否为本应用且与已安装版本签名一致
     */
    private boolean matchesInstalledSignature(File file) {
        // A null or missing file never matches, which covers apkFile when no update was expected.
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            // With GET_SIGNATURES, the archive's embedded signatures are read; a file that cannot
            // be parsed as a package yields null.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // The package name must equal this app's own, so an installer for a different app is
            // rejected even if it was signed by the same key.
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // both the count and each signature must match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only if this app's own package cannot be found, which is treated as no match.
            return false;
        }
    }

    /**
     * 打开设置未知来源应用安装权限
     */
    private void openUnknownSourceSettings() {
        // The package: URI opens the settings page for this app alone; request code 1011 is the
        // one onActivityResult checks before installing.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 1011);
    }

    /**
     * 配置viewpager
     */
    private void initViewPager() {
        HomeFragment homeFragment = new HomeFragment();
        AllyFragment allyFragment = new AllyFragment();
        ProfitFragment profitFragment = new ProfitFragment();
        MyFragment myFragment = new MyFragment();
        // The list order fixes the page index that both listeners below rely on: 0 home, 1 ally, 2
        // profit, 3 my.
        fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(allyFragment);
        fragments.add(profitFragment);
        fragments.add(myFragment);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // A limit of 3 keeps the other three pages attached beside the current one, so all four
        // fragments stay in memory while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * A mandatory update gets only the 立即更新 button and is not cancelable; an optional one also
     * gets 下次再说, whose listener does nothing. Commas in updateInfo become line breaks, so "a,b"
     * shows as two lines. Each 立即更新 tap first goes through the storage permission request.
     */
    public void showUpdateDialog(boolean isMandatory, String updateInfo) {
        if (isMandatory) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(MainActivity.this);
            dialogBuilder.setTitle("新版本(" + versionName + ")")
                    .setMessage(updateInfo.replace(",", "\n"))
                    .setSureText("立即更新")
                    .setCancelable(false)
                    .setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestStoragePermission();//获取存储权限，然后下载更新
                        }
                    }).create().show();
        } else {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(MainActivity.this);
            dialogBuilder.setTitle("新版本(" + versionName + ")")
                    .setMessage(updateInfo.replace(",", "\n"))
                    .setCancelText("下次再说")
                    .setSureText("立即更新")
                    .setCancelable(false)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestStoragePermission();//获取存储权限，然后下载更新
                }
            }).create().show();
        }
    }

    @Override
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        // When an update is pending, a package already downloaded to the fixed path
        // download/app_release.apk is reused only if it is a valid package signed like the
        // installed app; otherwise the normal update dialog is shown.
        if (needUpdate) {
            apkFile = new File(Environment.getExternalStorageDirectory() + "/download/" + "app_release.apk");
            if (apkFile.exists()) {
                if (ApkUtil.isValidApk(this, Environment.getExternalStorageDirectory() + "/download/app_release.apk")
                        && matchesInstalledSignature(apkFile)) {
                    // From 8.0 on, promptInstallPermission only prompts for the install-unknown-apps
                    // permission; the install itself runs from onActivityResult after the user
                    // returns from settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                        // 8.0 需要检查是否有权限
                        promptInstallPermission();
                    } else {
                        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(MainActivity.this);
                        dialogBuilder.setTitle("新版本(" + versionName + ")")
                                .setMessage("最新版本已下载,是否立即安装?")
                                .setCenterMessage(true)
                                .setCancelText("下次再说")
                                .setSureText("立即安装")
                                .setCancelable(false)
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The signature of apkFile was checked before this dialog was
                                // shown.
                                ApkUtil.install(MainActivity.this, apkFile);
                            }
                        }).create().show();
                    }
                } else {
                    showUpdateDialog(mandatory, upDateInfo);
                }
            } else {
                showUpdateDialog(mandatory, upDateInfo);
            }
        } else {
            // With no update pending, any leftover package from an earlier download is deleted.
            DateUtil.deleteFile(Environment.getExternalStorageDirectory() + "/download" + "/app_release.apk");
        }
    }

    @Override
    protected void initViews() {

    }

    /**
     * Does nothing below Android 8 or when install permission is already granted; otherwise it
     * shows a non-cancelable dialog whose button opens this app's unknown-sources settings.
     */
    public void promptInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0 需要检查是否有权限
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                showAlertDialog(MainActivity.this, "安装权限", "需要打开允许来自此来源，请去设置中开启此权限",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // 8.0 需要检查是否有权限
                                    openUnknownSourceSettings();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Asks for write access to external storage. Only a grant leads to downloadApk; a denial just
     * shows a toast.
     */
    public void requestStoragePermission() {
        requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        downloadApk();//下载更新
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show("获取存储权限失败");
                    }
                });
    }

    /**
     * 下载apk
     */
    public void downloadApk() {
        // Any earlier copy at the fixed path is removed before a new download starts.
        DateUtil.deleteFile(Environment.getExternalStorageDirectory() + "/download" + "/app_release.apk");
        //用来显示下载进度
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setCancelable(false);
        //下载
        DownloadUtil.download(MainActivity.this, updateApkUrl, new DownloadCallback() {
            @Override
            public void onStatusChanged(int status) {

            }

            @Override
            public void onProgress(long bytesDownloadedSoFar, long totalBytesToDownload, float progress, long bytesDownloadPerSecond, int reason) {
                // Integer percentage computed in long arithmetic, with the multiplication done
                // first; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                int progress1 = (int) (bytesDownloadedSoFar * 100 / totalBytesToDownload);
                progressDialog.setProgress(progress1);
                progressDialog.setMax(100);
                // show() runs on every progress callback, so the dialog first appears with the
                // first progress report; calling show on a dialog that is already showing has no
                // further effect.
                progressDialog.show();
            }

            @Override
            public void onFileReady(File filePath, int reason) {
                progressDialog.dismiss();
                // The downloaded file is installed only if it belongs to this app and carries the
                // same signatures; otherwise a toast reports the failed check.
                if (matchesInstalledSignature(filePath)) {
                    ApkUtil.install(MainActivity.this, filePath);
                } else {
                    ToastUtil.show("安装包校验失败");
                }
            }

            @Override
            public void onFileFailed(File file, int reason) {
                // Both outcomes dismiss the progress dialog, which the user cannot cancel.
                progressDialog.dismiss();
                ToastUtil.show("下载失败");
            }
        }, downloadCount);
        // Incremented after the call, so each later download passes a higher count.
        downloadCount++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only when the settings screen returns RESULT_OK for request 1011 and apkFile
        // still matches; apkFile is non-null only if initData ran with needUpdate.
        if (resultCode == RESULT_OK && requestCode == 1011 && matchesInstalledSignature(apkFile)) {
            ApkUtil.install(MainActivity.this, apkFile);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Gives a light status bar with the layout extending under it, on Android 6 and later
        // where these flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The token, agent id and dept id extras are saved only when the activity is launched from
        // the login page.
        if ("login".equals(getIntent().getStringExtra("fromPage"))) {
            SharedPrefUtil.putString2(this, "token", getIntent().getStringExtra("login_token"));
            SharedPrefUtil.putString2(this, "agentId", getIntent().getStringExtra("login_agentId"));
            SharedPrefUtil.putString2(this, "deptId", getIntent().getStringExtra("login_deptId"));
        }
        // The permission request (code 1000) runs only on the first entry, because the flag is
        // written false just below on every launch.
        if (SharedPrefUtil.getBooleanOrDefault(this, "isFirstEnterMain", true)) {
            PermissionUtil.checkAndRequestPermissions(this, 1000,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE}
            );
        }
        SharedPrefUtil.putBoolean2(this, "isFirstEnterApp", false);
        SharedPrefUtil.putBoolean2(this, "isFirstEnterMain", false);
        SharedPrefUtil.putBoolean2(this, "isChecked", true);
        // The update fields must be read before initData, which branches on needUpdate and passes
        // mandatory and upDateInfo to the dialog; the URL extra key is updateAPkUrl exactly as
        // written.
        needUpdate = getIntent().getBooleanExtra("isNeedUpdate", false);
        versionName = getIntent().getStringExtra("versionName");
        mandatory = getIntent().getBooleanExtra("isMandatory", false);
        upDateInfo = getIntent().getStringExtra("upDateInfo");
        updateApkUrl = getIntent().getStringExtra("updateAPkUrl");
        initData();
        // Runs after initData because viewPager is looked up there.
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        // The first back press, or a press more than 2000 ms after the last hinted one, only shows
        // a hint and records the time. A second press within 2000 ms finishes all activities and
        // returns true. For example, presses at t and t+1500 exit, while t and t+2500 show the
        // hint again. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long backTime = System.currentTimeMillis();
            if (backTime - lastBackTime > 2000) {
                ToastUtil.show("再按一次退出");
                lastBackTime = backTime;
            } else {
                MyApplication.getInstance().finishAllActivities();
                tag = true;
            }
        }
        return tag;
    }

    /**
     * Mirrors page changes onto the bottom radio buttons; positions 0 to 3 follow the fragment
     * order in initViewPager, and any other position is ignored.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    radioGroup.check(R.id.rb_home);
                    break;
                case 1:
                    radioGroup.check(R.id.rb_ally);
                    break;
                case 2:
                    radioGroup.check(R.id.rb_profit);
                    break;
                case 3:
                    radioGroup.check(R.id.rb_my);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 导航栏监听
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each radio id to the page with the same index, using smooth scrolling; together
            // with PageChangeListener this keeps tab and page in step, whichever one the user
            // moves.
            switch (checkedId) {
                case R.id.rb_home:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.rb_ally:
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.rb_profit:
                    viewPager.setCurrentItem(2, true);
                    break;
                case R.id.rb_my:
                    viewPager.setCurrentItem(3, true);
                    break;
            }
        }
    }
}
