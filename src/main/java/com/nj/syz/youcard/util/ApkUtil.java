package com.nj.syz.youcard.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Static helpers over the app's own package record and over APK files; getVersionCode and
 * getVersionName fall back to 0 and "" when the record cannot be read.
 */
public class ApkUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections, only basic fields such as the version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前版本号, 0 when unknown
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名, "" when unknown
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 安装包能否解析
     */
    public static boolean isValidApk(Context context, String path) {
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package,
        // including when it is missing.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /**
     * 调起系统安装
     */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.nj.syz.youcard.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
