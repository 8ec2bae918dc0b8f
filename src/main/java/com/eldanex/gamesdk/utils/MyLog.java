/*
 * Wraps android.util.Log so that nothing is logged unless the static ISDEBUG flag is true, and
 * that flag starts false. Each tag gets the shared TAG and a dash in front of it, so d("Net", "x")
 * logs under TAG + "-Net". The z method instead logs under TAG alone.
 */
package com.eldanex.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

public class MyLog {
    public static String TAG = "WELINKSDK";
    public static boolean ISDEBUG = false;

    public static void d(String tag, String message) {
        if (ISDEBUG) {
            // A null or empty message is replaced with "" before logging, so Log always receives a
            // non-null string.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Log.d(TAG + "-" + tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Log.e(TAG + "-" + tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Log.i(TAG + "-" + tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Log.v(TAG + "-" + tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Log.w(TAG + "-" + tag, message);
        }
    }

    /**
     * Uses the same debug gate and empty-message handling as the other methods, but logs at info
     * level under the bare TAG with no caller suffix.
     */
    public static void z(String message) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            Log.i(TAG, message);
        }
    }
}
