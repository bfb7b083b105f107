/*
 * Collects static helpers for calendar fields and date text, UUIDs and saving bitmaps, a shared
 * loading dialog, keyboard and popup display, file deletion, and decimal arithmetic for money
 * amounts. Calendar values come from the device clock through a China-locale Calendar; formatting
 * uses SimpleDateFormat with the default locale. showLoading and dismissLoading share the static
 * loadingDialog field, so each show is expected to be followed by one dismiss.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DateUtil {
    /**
     * Holds only the most recently shown dialog. A second showLoading replaces the reference, and
     * dismissLoading can then no longer reach the first dialog.
     */
    private static LoadingDialog loadingDialog;

    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * 获得当前年
     */
    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int year = c.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获得月
     */
    public static int getMonthOffset(int offset) {
        // Moves the current date by offset months and returns a 1-based month, with Calendar
        // rolling the year; offset -1 in January gives 12.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.add(Calendar.MONTH, offset);
        int month = c.get(Calendar.MONTH) + 1;
        return month;
    }

    /**
     * 获得当前月
     */
    public static int getCurrentMonth() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Returns Calendar.MONTH unchanged, which is 0-based: January gives 0, while
        // getMonthOffset(0) gives 1.
        int month = c.get(Calendar.MONTH);
        return month;
    }

    /**
     * 获得当前月的天数
     */
    public static int getMaxDayOfMonth() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // getActualMaximum follows the real month length, including 29 for a leap-year February.
        int daysOftMonth = c.getActualMaximum(Calendar.DATE);
        return daysOftMonth;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        // A new formatter is built on each call, since SimpleDateFormat keeps mutable state; the
        // result is zero-padded year-month-day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 格式化月-天
     */
    public static String formatMonthDay(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(date);
    }

    /**
     * 生成随机的UUID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }


    /**
     * 保存bitmap到指定目录,如果指定目录不存在,则新建目录
     */
    public static String saveBitmap(Context context, Bitmap bmp) {
        // With mounted external storage the image goes to a fixed folder on the SD card path;
        // otherwise it goes under the app's private files dir.
        boolean hasSDCard = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        String savePath;
        if (hasSDCard) {
            savePath = "/sdcard/youcard/pic/";
        } else {
            savePath = context.getApplicationContext()
                    .getFilesDir().getAbsolutePath() + "/youcard/pic/";
        }
        File file;
        try {
            // A random UUID file name means each call writes a new file and never overwrites an
            // earlier one.
            file = new File(savePath + generateUuid() + ".jpg");//将要保存图片的路径
            if (!file.exists()) {
                // mkdirs creates any missing folders of savePath before the empty file is created.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Writes JPEG at quality 100. The absolute path is returned, or null if any step
            // throws IOException.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


    /**
     * loading框
     */
    public static void showLoading(Context context, String message) {
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(context);
        // Built non-cancelable, so the back key cannot close it; it stays until dismissLoading
        // runs.
        loadingDialog = builder.setMessage(message)
                .setCancelable(false)
                .build();
        loadingDialog.show();
    }

    /**
     * 隐藏点loading
     */
    public static void dismissLoading() {
        // Does nothing when no dialog has been shown or the last one is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 适配7.0
     */
    public static void showPopupWindow(PopupWindow popupWindow, View view, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配7.0
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            // On API 24 and up, the popup height is set to the distance from the anchor's visible
            // bottom edge to the bottom of the screen, so the dropdown fills only the area below
            // the anchor. Older versions show the popup without changing its height.
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(view, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(view, xOff, yOff);
        }
    }

    /**
     * 删除指定的文件
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // A missing file is ignored, and the result of delete is not reported.
            file.delete();
        }
    }

    /**
     * 保留两位小数
     */
    public static double roundToTwo(double value) {
        // new BigDecimal(double) uses the exact binary value of value, which is then rounded half
        // up to two places.
        return new BigDecimal(value)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 两个Double数相加
     */
    public static double add2(double v1, double v2) {
        // Going through Double.toString keeps the decimal form the double prints as, so add2(0.1,
        // 0.2) gives 0.3 and not 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 两个Double数相减
     */
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 添加千分位
     */
    public static String formatMoney(double value) {
        // Groups thousands and keeps two decimals: 1234567.891 → "1,234,567.89", 0 → "0.00".
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(value);
    }

}
