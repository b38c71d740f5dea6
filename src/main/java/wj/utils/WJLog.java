/*
 * Writes debug and error lines to logcat under one shared tag.
 */
package wj.utils;

import android.util.Log;

public class WJLog {
    private static final String TAG = "WJUtils_J";

    public static void LOGD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LOGE(String msg) {
        Log.e(TAG, msg);
    }
}
