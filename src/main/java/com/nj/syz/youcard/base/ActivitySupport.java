package com.nj.syz.youcard.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nj.syz.youcard.application.MyApplication;
import com.nj.syz.youcard.util.PermissionUtil;

/**
 * Base of the app's screens. Each screen calls its own init hooks from onCreate; the base only
 * registers the screen for MyApplication.finishAllActivities and runs permission requests.
 */
public class ActivitySupport extends AppCompatActivity {

    /**
     * Tags this class's own permission requests, so onRequestPermissionsResult can ignore results
     * for other request codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 2000;

    /**
     * Callback of the request in flight; one request at a time.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    /**
     * The base never calls these empty hooks. Each screen overrides and calls the ones it uses.
     */
    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    /**
     * 申请权限: onGranted when all are granted (at once if they already are), onDenied otherwise.
     */
    public void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        // Stored before asking, so a result that arrives later can find it. A second request made
        // before the answer replaces the first callback.
        permissionCallback = callback;
        // If this returns true, everything is already granted and no result will arrive. So the
        // callback is cleared and called at once.
        if (PermissionUtil.checkAndRequestPermissions(this, PERMISSION_REQUEST_CODE, permissions)) {
            permissionCallback = null;
            callback.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for other codes, and answers that have no pending callback.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the callback runs, so the callback can start a new request.
        permissionCallback = null;
        // An empty result means the request was interrupted, which counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
