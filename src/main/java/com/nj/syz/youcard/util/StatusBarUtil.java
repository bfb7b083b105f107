/*
 * Chooses a status bar setup by API level: 21 and above get the light flag, 19 and 20 take the
 * KitKat path without it, and older devices are left unchanged.
 */
package com.nj.syz.youcard.util;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtil {
    /**
     * 按系统版本设置状态栏
     *
     * @param activity      当前activity
     * @param lightStatusBar 传给 Android 5.0 及以上版本的设置
     */
    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipop.apply(activity, lightStatusBar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarKitKat.apply(activity);
        }
    }

}
