/*
 * Measures and clears the app's cache folders. getTotalCacheSize sums getFolderSize over the
 * internal cache dir and, when external storage is mounted, the external cache dir. It then turns
 * the byte count into short text with formatFileSize. clearAppCache walks the same two folders
 * through deleteDirectory.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CacheUtil {

    /**
     * 计算当前缓存大小
     */
    public static long getFolderSize(File fileOrDir) {
        // Recursive byte total: subdirectories recurse and plain files add their length. If
        // fileOrDir is null, not a directory or unreadable, listFiles gives null or throws. The
        // exception is caught and the sum gathered so far is returned.
        long size = 0;
        try {
            File[] files = fileOrDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFolderSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(double size) {
        // Uses the largest unit in which the value stays below 1024, rounded half up to two
        // places: 500 → "0K", 1536 → 1.5 → "1.50K", 3145728 → 3 → "3.00M". Anything under 1024
        // bytes reports "0K".
        String resultSize = "";
        // 缓存小于1K
        if (size / 1024 < 1) {
            resultSize = "0K";
        } else if (size / 1024 / 1024 < 1) {
            // 缓存大于1K
            double kiloByte = size / 1024;
            resultSize = new BigDecimal(Double.toString(kiloByte))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString() + "K";
        } else if (size / 1024 / 1024 / 1024 < 1) {
            // 缓存大于1M
            double megaByte = size / 1024 / 1024;
            resultSize = new BigDecimal(Double.toString(megaByte))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString() + "M";
        } else if (size / 1024 / 1024 / 1024 / 1024 < 1) {
            // 缓存大于1G
            double gigaByte = size / 1024 / 1024 / 1024;
            resultSize = new BigDecimal(Double.toString(gigaByte))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        } else {
            // 缓存大于T
            double TeraBytes = size / 1024 / 1024 / 1024 / 1024;
            resultSize = new BigDecimal(TeraBytes)
                    .setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
        }
        return resultSize;
    }

    /**
     * 获取总的缓存大小
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = 0;
        try {
            // If either step throws, cacheSize keeps what was summed before the failure, and that
            // value is still formatted.
            cacheSize = getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cacheSizeStr = formatFileSize(cacheSize);
        return cacheSizeStr;
    }

    /**
     * 清除app缓存
     */
    public static void clearAppCache(Context context) {
        // Deletes each cache folder together with its contents. The external one is handled only
        // while media is mounted, matching the sum in getTotalCacheSize.
        deleteDirectory(context.getCacheDir());// 清除内部存储的缓存
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir()); // 清除SD卡存储的缓存
        }
    }

    /**
     * 删除目录
     */
    private static boolean deleteDirectory(File dir) {
        // Depth-first: children are deleted before their parent, because a directory can only be
        // removed once it is empty. The first child that fails stops the walk and returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
