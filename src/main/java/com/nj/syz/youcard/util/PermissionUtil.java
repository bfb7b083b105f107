/*
 * Finds which of the given runtime permissions are still denied and asks the system for just
 * those, reporting whether every one was already granted.
 */
package com.nj.syz.youcard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 获取权限列表中拒绝的权限集合
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own, so an empty argument list yields an empty
            // result.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 检查权限并申请
     *
     * @return 如果有一个未授权，就返回false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkAndRequestPermissions(Activity activity, int requestCode, String... permissions) {
        boolean ret = true;
        List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(activity, permissions);
        // When nothing is denied, this returns true with no prompt. Otherwise only the denied
        // permissions are requested and false is returned, with the answer arriving later in the
        // activity's onRequestPermissionsResult under requestCode.
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            ret = false;
            // Activity.requestPermissions exists only from API 23, so this path must run on that
            // level or later.
            activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    requestCode);
        }
        return ret;
    }
}
