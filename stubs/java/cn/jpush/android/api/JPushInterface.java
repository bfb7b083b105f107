// Stand-in for JPush's client API. There is no push service in this build: alias calls are
// recorded, and pushes reach the app as the broadcasts below, with the extras that the app's
// receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** String: the device's registration id. */
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** int: the notification's id. */
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** String: JSON of the push's extra fields. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;

    /** Binds this device to the alias (the user), so pushes to that user come here. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        record(sequence, newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        record(sequence, null);
    }

    /** The alias set last, or null when none is set. */
    public static synchronized String getRecordedAlias() {
        return alias;
    }

    private static synchronized void record(int sequence, String newAlias) {
        alias = newAlias;
        Log.i("JPush", "alias (sequence " + sequence + "): " + newAlias);
    }
}
