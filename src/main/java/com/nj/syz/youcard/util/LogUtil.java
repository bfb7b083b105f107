/*
 * Puts debug and error logging behind one static switch, with a fallback tag and a fixed prefix
 * for each level.
 */
package com.nj.syz.youcard.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    /**
     * Off by default, so nothing is logged until a caller sets it to true.
     */
    public static boolean debugEnabled = false;

    private static boolean isLoggable(String msg) {
        // An empty or null message is dropped even when logging is on.
        return debugEnabled && !TextUtils.isEmpty(msg);
    }

    public static void logDebug(String tag, String msg) {
        if (isLoggable(msg)) {
            // An empty tag falls back to "debug_log". Debug lines get a "=======" prefix and error
            // lines get "!!!!!!!".
            if (TextUtils.isEmpty(tag)) {
                Log.d("debug_log", "=======" + msg);
            } else {
                Log.d(tag, "=======" + msg);
            }
        }
    }

    public static void logError(String tag, String msg) {
        if (isLoggable(msg)) {
            if (TextUtils.isEmpty(tag)) {
                Log.e("debug_log", "!!!!!!!" + msg);
            } else {
                Log.e(tag, "!!!!!!!" + msg);
            }
        }
    }

}
