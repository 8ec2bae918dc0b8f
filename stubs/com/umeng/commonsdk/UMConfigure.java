/*
 * Stand-in for Umeng's analytics configuration (com.umeng.umsdk:common, com.umeng.commonsdk.UMConfigure), which is
 * not served here. It keeps the settings the app makes and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        // Gates only preInit's log line; in Umeng it turns on all SDK logging.
        logEnabled = enabled;
    }

    /** Records the key and channel before consent; nothing is collected or reported. */
    public static void preInit(Context context, String appkey, String channelName) {
        appKey = appkey;
        channel = channelName;
        if (logEnabled) {
            Log.i("UMConfigure", "preInit appkey=" + appKey + " channel=" + channel);
        }
    }
}
