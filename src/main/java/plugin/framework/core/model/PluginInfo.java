/*
 * Holds one plugin's registry record and converts it to and from JSON, mapping the JSON keys
 * "path" and "url" to localPath and remotePath. fromJson leaves absent strings null, an absent
 * size 0 and absent flags false. toJson writes every field back under the same keys.
 */
package plugin.framework.core.model;

import org.json.JSONObject;

/**
 * One plugin as registered in assets/agileplugin.json. The plugin is known by {@link #name}
 * everywhere (registry key, directory names, proxy extras).
 */
public class PluginInfo {
    public String name;
    public String version;
    public String versionCode;
    public String baseVersion;
    public String fileName;
    public String md5;
    public long size;
    // "asset://x.apk" or a file path (json "path"); empty for a plugin downloaded from remotePath
    public String localPath;
    // json "url"
    public String remotePath;
    public String appClassName;
    public boolean bundle;
    public boolean splitResources;
    public boolean thirdParty;
    public boolean dynamicProxy;
    public boolean optStartup;
    public boolean hasStaticReceivers;

    public static PluginInfo fromJson(String json) throws org.json.JSONException {
        JSONObject o = new JSONObject(json);
        PluginInfo info = new PluginInfo();
        // optString with a null fallback yields null for a missing key.
        info.name = o.optString("name", null);
        info.version = o.optString("version", null);
        // versionCode and baseVersion fall back to version, so a record holding only version "3"
        // gets "3" in all three fields.
        info.versionCode = o.optString("versionCode", info.version);
        info.baseVersion = o.optString("baseVersion", info.version);
        info.fileName = o.optString("fileName", null);
        info.md5 = o.optString("md5", null);
        // A missing size becomes 0.
        info.size = o.optLong("size");
        info.localPath = o.optString("path", null);
        info.remotePath = o.optString("url", null);
        info.appClassName = o.optString("appClassName", null);
        info.bundle = o.optBoolean("bundle");
        info.splitResources = o.optBoolean("splitResources");
        info.thirdParty = o.optBoolean("thirdParty");
        info.dynamicProxy = o.optBoolean("dynamicProxy");
        info.optStartup = o.optBoolean("optStartup");
        info.hasStaticReceivers = o.optBoolean("hasStaticReceivers");
        return info;
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // output. fromJson then reads them back as null, or as version for versionCode and
            // baseVersion.
            o.put("name", name).put("version", version).put("versionCode", versionCode)
                    .put("baseVersion", baseVersion).put("fileName", fileName).put("md5", md5)
                    .put("size", size).put("path", localPath).put("url", remotePath)
                    .put("appClassName", appClassName).put("bundle", bundle)
                    .put("splitResources", splitResources).put("thirdParty", thirdParty)
                    .put("dynamicProxy", dynamicProxy).put("optStartup", optStartup)
                    .put("hasStaticReceivers", hasStaticReceivers);
        } catch (org.json.JSONException e) {
            // put throws only for a null name or a non-finite number, and no key or field type
            // here can cause either, so reaching this surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
