/*
 * Installs a whole plugin package that must first be fetched. startWholeUpdate and
 * applyWholeUpdate store the request in fields and start a download; WholeDownloadCallback and
 * WholeUpdateSuccess later read those fields to retry, report and pass the file to the local whole
 * updater. The two entry points differ only in their log line and the rollback flag. A second call
 * overwrites the fields, so one instance serves one request at a time.
 */
package remote.update;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.update.patch.RetryCounter;
import app.plugin.update.patch.WholeUpdateBase;
import plugin.core.ObjectRegistry;
import plugin.core.UpdateActionFactory;
import plugin.core.impl.UpdateActionBuilder;
import plugin.support.LogTag;
import plugin.support.PluginLogger;
import app.net.http.client.HttpClientHolder;
import app.util.StringUtils;

/**
 * 远程文件整包更新
 * -----------------
 * 下载完成后使用整包更新
 */
public class WholeUpdater extends WholeUpdateBase{

    public Application application;

    public AgilePlugin plugin;

    public WLPluginUpdate update;

    public String downloadKey;
    public String pluginPath;

    public WLPluginUpdateListener listener;

    public boolean rollback;

    /**
     * Shared by every callback of this instance and not reset by this class, so attempts add up
     * across calls on one instance; UpdaterFactory builds a new instance per call.
     */
    public RetryCounter retryPolicy = new RetryCounter(1);

    /**
     * The record reported on download success or on final failure; its state and message are
     * overwritten each time.
     */
    public PluginUpdateAction updateAction;

    public WholeUpdater(){
        // TAG is set first because the fallback branch below logs with it.
        super.TAG = LogTag.formatTag("remoteWholeUpdate");
        UpdateActionFactory builder = ObjectRegistry.get(UpdateActionFactory.class);
        if(builder != null){
            Application context = WLCGConfig.getInstance().getHostApplication();
            // The cast requires the registered factory to be an UpdateActionBuilder; only this
            // branch sets the WHOLE_UPDATE type.
            updateAction = ((UpdateActionBuilder) builder).buildUpdateAction(context);
            updateAction.setType(PluginUpdateTypeEnum.WHOLE_UPDATE.value);
        } else {
            Log.e(TAG, "从GetPluginUpdateActionProtocol获取PluginUpdateAction失败，尝试new一个！");
            updateAction = new PluginUpdateAction();
        }
    }

    @Override
    public void startWholeUpdate(Application application, AgilePlugin plugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        PluginLogger.logWarning(TAG, "this plugin update by [RemoteFilePluginUpdater]");
        // For example, a plugin path of a/p.apk gives the key whole_a/p.apk, so the same path
        // always maps to the same download key.
        String downloadKey = "whole_" + update.getPluginPath();
        String pluginPath = update.getPluginPath();

        this.application = application;
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;

        this.downloadKey = downloadKey;
        this.pluginPath = pluginPath;
        this.rollback = false;

        // All fields are assigned before the download starts because the callbacks read them.
        startDownload();
    }

    @Override
    public void applyWholeUpdate(Application application, AgilePlugin plugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        PluginLogger.logWarning(TAG, "this plugin rollback by [RemoteFilePluginUpdater]");
        String downloadKey = "whole_" + update.getPluginPath();
        String pluginPath = update.getPluginPath();

        this.application = application;
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;

        this.downloadKey = downloadKey;
        this.pluginPath = pluginPath;
        this.rollback = true;

        startDownload();
    }

    public final void startDownload(){
        PluginLogger.logWarning(TAG, StringUtils.initBuilder("start downWholePlugin,").append(retryPolicy.tryCount).toString());
        // Each attempt creates a new callback bound to this instance and the current key; the
        // result arrives in WholeDownloadCallback.
        HttpClientHolder.Holder.INSTANCE.download(downloadKey, pluginPath)
                .callback(new WholeDownloadCallback(this, downloadKey))
                .build()
                .start();
    }
}
