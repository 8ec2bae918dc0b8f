/*
 * Dispatches string-keyed requests from the app to the plugin layer: invoke picks a handler by key
 * and argument count, and each handler forwards to the AgilePluginManager singleton, returning
 * either a converted Uri or a JSON string describing an update.
 */
package com.calbetra.agileplugin.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePluginManager;

import org.json.JSONObject;

import plugin.framework.core.model.UpdateResult;

/**
 * 插件系统与应用的通信接口
 * */
public class AgilePluginBridge {

    private Uri contentResolverUriConvert(String contentAuthority, Uri contentUri) {
        return AgilePluginManager.instance().contentResolverUriConvert(contentAuthority, contentUri);
    }

    private String updatePlugin(String name) {
        UpdateResult updateResult = AgilePluginManager.instance().getPlugin(name).update();
        JSONObject jsonObject = new JSONObject();
        // Any failure while filling the object is only logged, so the caller may receive a JSON
        // string missing the later keys.
        try {
            jsonObject.put("result", updateResult.code);
            jsonObject.put("version", updateResult.newVersionCode);
            jsonObject.put("note", updateResult.releaseNote);
        } catch (Exception e) {
            Log.e("APlugin", "to json string error: ", e);
        }
        return jsonObject.toString();
    }

    /**
     * 目前提供更新插件，content resolver uri 转换接口
     * */
    public Object invoke(String key, Object... args) {
        // A null or empty key returns null without looking at args.
        if (TextUtils.isEmpty(key)) return null;
        switch (key) {
            case "content_resolver_uri_convert":
                // Arguments are cast without checks, so a wrong type throws ClassCastException,
                // while a wrong count falls through to the null return.
                if (args.length == 2) {
                    return contentResolverUriConvert((String)args[0], (Uri)args[1]);
                }
                break;
            case "update_plugin":
                if (args.length == 1) {
                    return updatePlugin((String)args[0]);
                }
                break;
        }
        return null;
    }
}
