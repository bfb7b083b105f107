// Stand-in for JPush's client API. There is no push service in this build: alias calls are
// recorded, and pushes reach the app as JPush's broadcasts, with the extras that the app's receiver
// reads.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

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
