/*
 * Builds the upgrade check request for a plugin from its name and versions, the device and app,
 * and the UpgradeConfig settings. It also turns the server's JSON reply into an UpgradeResponse,
 * filling upgrade only when the reply carries an upgrade object.
 */
package app.upgrade;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePlugin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginUpgradeConfig implements UpgradeConfigProvider {

    @Override
    public RequestParams buildRequest(Context context, AgilePlugin plugin) {
        // 创建request
        if (context == null) {
            // No request is built without a context, since the app package name comes from it.
            return null;
        }
        String serverUrl = UpgradeConfig.serverUrl;
        if (serverUrl == null) {
            serverUrl = "https://appupgrade.tvhost.example/update/resource";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.url = serverUrl;
        requestParams.params = new HashMap<String, String>();
        requestParams.params.put("code", plugin.getPluginName()); // 插件的名称
        requestParams.params.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT)); // 系统版本，用一个整形值表示。如19，代表4.4系统版本
        requestParams.params.put("version", plugin.getVersionCode()); // 插件版本号
        requestParams.params.put("versionName", plugin.getVersionName());
        requestParams.params.put("appPackageName", context.getPackageName()); // app包名
        requestParams.params.put("modelName", Build.MODEL); // 设备信息
        if (UpgradeConfig.extraParams != null && !UpgradeConfig.extraParams.isEmpty()) {
            requestParams.params.putAll(UpgradeConfig.extraParams);
        } else {
            // With null or empty extraParams, this request is sent without them and
            // UpgradeConfig.refresh is called instead.
            UpgradeConfig.refresh();
        }
        // This is set after putAll, so extraParams can override the other keys but never format.
        requestParams.params.put("format", "json");
        return requestParams;
    }

    @Override
    public UpgradeResponse parseResponse(String s) {
        UpgradeResponse response = new UpgradeResponse();
        try {
            JSONObject jsonObject = new JSONObject(s);
            response.success = jsonObject.optBoolean("success");
            if (!response.success) {
                response.error = jsonObject.optString("error");
                response.code = jsonObject.optInt("code");
            }
            // optString gives an empty string when upgrade is absent, which leaves
            // response.upgrade null.
            String upgrade = jsonObject.optString("upgrade");
            if (!TextUtils.isEmpty(upgrade)) {
                JSONObject temp = jsonObject.getJSONObject("upgrade");
                UpgradeResponse.UpgradeInfo info = new UpgradeResponse.UpgradeInfo();
                info.upgradeType = temp.optInt("upgradeType");
                info.version = temp.optLong("version");
                // getString throws when downloadMd5 is missing, which skips the rest and leaves
                // upgrade null; the value is lowercased for the later comparison with the file
                // hash.
                info.downloadMd5 = temp.getString("downloadMd5").toLowerCase();
                info.downloadUrl = temp.optString("downloadUrl");
                info.size = temp.optInt("size");
                info.releaseNote = temp.optString("releaseNote");
                temp.optInt("timeStamp"); // 时间戳
                temp.optString("versionName"); // 版本名称
                info.extend = temp.optString("extend");
                if (!TextUtils.isEmpty(info.extend)) {
                    // extend is itself a JSON string; if it fails to parse, the catch below leaves
                    // upgrade unset even though info was filled.
                    JSONObject json = new JSONObject(info.extend);
                    info.forceUpdate = json.optBoolean("forceUpdate", false);
                }
                response.upgrade = info;
            }
        } catch (JSONException e) {
            // A malformed reply still returns a response, holding success and any fields read
            // before the failure.
            e.printStackTrace();
        }
        return response;
    }
}
