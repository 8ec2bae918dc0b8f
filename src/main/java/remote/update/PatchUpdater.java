/*
 * Applies a patch whose file must first be fetched. startPatchUpdate and applyPatchUpdate store
 * the request in fields and start a download; PatchDownloadCallback and PatchUpdateSuccess later
 * read those fields to retry, report and pass the file to the local patch updater. The two entry
 * points differ only in their log line and the rollback flag. A second call overwrites the fields,
 * so one instance serves one request at a time.
 */
package remote.update;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import app.plugin.update.patch.PatchUpdateBase;
import app.plugin.update.patch.RetryCounter;
import plugin.core.ObjectRegistry;
import plugin.core.UpdateActionFactory;
import plugin.core.impl.UpdateActionBuilder;
import plugin.support.LogTag;
import plugin.support.PluginLogger;
import app.net.http.client.HttpClientHolder;
import app.util.StringUtils;
import app.plugin.host.callback.ApplyPatchCallback;

/**
 * 远程文件补丁更新
 */
public class PatchUpdater extends PatchUpdateBase {

    public Application application;

    public AgilePlugin plugin;

    public WLPatchPluginUpdate update;

    public String downloadKey;
    public String patchPath;

    public ApplyPatchCallback listener;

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

    public PatchUpdater(){
        // TAG is set first because the fallback branch below logs with it.
        super.TAG = LogTag.formatTag("remotePatchUpdate");
        UpdateActionFactory builder = ObjectRegistry.get(UpdateActionFactory.class);
        if(builder != null){
            Application context = WLCGConfig.getInstance().getHostApplication();
            // The cast requires the registered factory to be an UpdateActionBuilder; only this
            // branch sets the PATCH_UPDATE type.
            updateAction = ((UpdateActionBuilder) builder).buildUpdateAction(context);
            updateAction.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
        } else {
            Log.e(TAG, "从GetPluginUpdateActionProtocol获取PluginUpdateAction失败，尝试new一个！");
            updateAction = new PluginUpdateAction();
        }
    }

    @Override
    public void startPatchUpdate(Application application, AgilePlugin plugin, WLPatchPluginUpdate update, ApplyPatchCallback listener) {
        PluginLogger.logWarning(TAG, "this plugin update by [RemotePatchPluginUpdater]");
        // For example, a patch path of a/b.patch gives the key patch_a/b.patch, so the same path
        // always maps to the same download key.
        String downloadKey = "patch_" + update.getPatchPath();
        String patchPath = update.getPatchPath();

        this.application = application;
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;

        this.downloadKey = downloadKey;
        this.patchPath = patchPath;
        this.rollback = false;

        // All fields are assigned before the download starts because the callbacks read them.
        startDownload();
    }

    @Override
    public void applyPatchUpdate(Application application, AgilePlugin plugin, WLPatchPluginUpdate update, ApplyPatchCallback listener) {
        PluginLogger.logWarning(TAG, "this plugin rollback by [RemotePatchPluginUpdater]");

        String downloadKey = "patch_" + update.getPatchPath();
        String patchPath = update.getPatchPath();

        this.application = application;
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;

        this.downloadKey = downloadKey;
        this.patchPath = patchPath;
        this.rollback = true;
        startDownload();
    }

    public final void startDownload(){
        PluginLogger.logWarning(TAG, StringUtils.initBuilder("start downPatchPlugin,").append(retryPolicy.tryCount).toString());
        // Each attempt creates a new callback bound to this instance and the current key; the
        // result arrives in PatchDownloadCallback.
        HttpClientHolder.Holder.INSTANCE.download(downloadKey, patchPath)
                .callback(new PatchDownloadCallback(this, downloadKey))
                .build()
                .start();
    }
}
