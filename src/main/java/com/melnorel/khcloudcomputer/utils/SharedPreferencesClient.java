package com.melnorel.khcloudcomputer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnorel.khcloudcomputer.MyApplication;

/**
 * The app's one preferences file, opened on the application context; PreferenceUtils names the keys.
 */
public class SharedPreferencesClient {
    private static final String NAME = "khcloudcomputer";

    public static SharedPreferences sp() {
        return MyApplication.Companion.instance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
