package com.nj.syz.youcard.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Converts density-independent pixels to physical pixels and reads the display size.
 */
public class DensityUtil {

    /**
     * dp 转 px, rounded
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽高, in px
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
