package plugin.core.impl.local;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.PluginVersionBean;

import java.util.List;

import plugin.core.impl.VersionListRequest;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginReporter;
import plugin.update.UpdateResultListener;

/**
 * Version-list source with a test hook: a list set through
 * WLCGSdkSingleTest.setTestPluginVersionList (plain JSON of PluginVersionBean) is answered
 * instead of the server's; without one the list is requested from the server as by
 * {@link VersionListRequest}.
 */
public class PluginVersionListImpl extends VersionListRequest {

    public String tag = LogTag.formatTag("PluginVersionListLocal");
    public volatile String testVersionList;

    @Override
    public void install(Application hostApplication, AgilePlugin agilePlugin, int pluginBaseCode,
                        UpdateResultListener listener) {
        final String json = testVersionList;
        if (TextUtils.isEmpty(json)) {
            super.install(hostApplication, agilePlugin, pluginBaseCode, listener);
            return;
        }
        PluginLogger.logWarning(tag, "use test plugin version list");
        List<PluginVersionBean> list;
        try {
            list = JSON.parseArray(json, PluginVersionBean.class);
        } catch (Exception e) {
            Log.e(tag, "parse test version list fail:\n" + PluginHostUtils.getStackTrace(e));
            list = null;
        }
        final List<PluginVersionBean> versionList = list;
        if (listener != null) {
            PluginReporter.runOnMainThread(() -> listener.onVersionListReceived(versionList));
        }
    }
}
