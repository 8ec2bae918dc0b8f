package com.eldanex.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Static logging facade; every method writes nothing unless ISDEBUG is true, and an empty or null
 * message is logged as "".
 */
public class MyLog {
    public static String TAG = "WELINKSDK";
    public static boolean ISDEBUG = false;

    public static void d(String s, String s2) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }
            // The tag is TAG plus "-" plus the caller's tag, so "Net" logs under "WELINKSDK-Net".
            Log.d(TAG + "-" + s, s2);
        }
    }

    public static void e(String s, String s2) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }
            Log.e(TAG + "-" + s, s2);
        }
    }

    public static void i(String s, String s2) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }
            Log.i(TAG + "-" + s, s2);
        }
    }

    public static void v(String s, String s2) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }
            Log.v(TAG + "-" + s, s2);
        }
    }

    public static void w(String s, String s2) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }
            Log.w(TAG + "-" + s, s2);
        }
    }

    /**
     * Unlike the other methods, this one logs at info level under the bare TAG with no suffix.
     */
    public static void z(String s) {
        if (ISDEBUG) {
            if (TextUtils.isEmpty(s)) {
                s = "";
            }
            Log.i(TAG, s);
        }
    }
}
