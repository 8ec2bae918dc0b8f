/*
 * Stores key-value pairs in the private SharedPreferences file wl_hotfix_sdk, which is opened
 * lazily on first use and cached in prefs. putValue converts each value by its type and writes
 * synchronously, and readString returns an empty string for missing keys.
 */
package plugin.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import plugin.core.Storage;

/**
 * Description: 使用SharedPreferences实现存储功能
 */
public class SharedPrefsStorage implements Storage {

    /**
     * Stays null until the first access; it is public so callers can read other types after
     * calling ensurePrefs.
     */
    public SharedPreferences prefs;

    /**
     * Empty keys and null values write nothing. Types other than String, Integer, Boolean and
     * Float are stored through toString, so a Long of 5 is read back as the string "5".
     */
    public void putValue(Context ctx, String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) return;
            if (prefs == null) {
                prefs = ctx.getSharedPreferences("wl_hotfix_sdk", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof String) {
                editor.putString(key, String.valueOf(value));
            }else if (value instanceof Integer){
                editor.putInt(key,(Integer)value);
            }else if (value instanceof Boolean){
                editor.putBoolean(key,(Boolean) value);
            }else if (value instanceof Float){
                editor.putFloat(key,(float)value);
            }else {
                editor.putString(key,value.toString());
            }
            // commit writes to disk before returning, unlike apply.
            editor.commit();
        }
    }

    public final void ensurePrefs(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("wl_hotfix_sdk", Context.MODE_PRIVATE);
        }
    }

    /**
     * Reading a key stored as Integer, Boolean or Float through getString throws
     * ClassCastException, as SharedPreferences does.
     */
    public String readString(Context ctx, String key) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("wl_hotfix_sdk", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, "");
    }
}
