/*
 * Handles the outcome of one patch download started by PatchUpdater.startDownload. On success it
 * hands the downloaded file to a PatchUpdateSuccess task on the thread pool. On failure the
 * updater's shared retry counter decides what comes next: another download, started at once when
 * online or after 5000 ms when offline, or a final failure report followed by a listener
 * notification. Every value read here lives on the PatchUpdater passed in, so startPatchUpdate or
 * applyPatchUpdate must have filled it first.
 */
package remote.update;

import android.util.Log;

import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import java.io.File;

import app.plugin.update.patch.PluginUpdateHelper;
import plugin.support.PluginHostUtils;
import plugin.support.PluginReporter;
import app.net.http.DownloadResult;
import app.util.StringUtils;
import app.net.http.DownloadCallback;
import app.executor.ThreadPools;

/**
 * 远程文件下载回调类
 */
public class PatchDownloadCallback extends DownloadCallback {

    /**
     * The updater whose fields this callback reads; each retry builds a new callback around the
     * same updater, so the retry count carries over between attempts.
     */
    public final PatchUpdater updater;

    public PatchDownloadCallback(PatchUpdater updater, Object key) {
        super(key);
        this.updater = updater;
    }

    @Override
    public void onSuccess(Object object, DownloadResult downloadResult) {
        // The download client passes its result as Object, and the code relies on it being a File.
        final File patchFile = (File) object;
        super.onSuccess(patchFile, downloadResult);
        // The apply step runs off the callback thread as a PatchUpdateSuccess task; 101 is passed
        // to ThreadPools unchanged.
        ThreadPools.submitTask(new PatchUpdateSuccess(this,patchFile), 101);
    }

    @Override
    public void onFailure(DownloadResult downloadResult) {
        super.onFailure(downloadResult);

        if(updater.retryPolicy.canTryAgain()){
            // recordTry runs before the retry starts, so the next failure's canTryAgain check
            // already counts this attempt.
            updater.retryPolicy.recordTry();
            final Runnable retryDownloadRunnable = new PatchRetryRunnable(this);
            boolean networkConnected = PluginHostUtils.isNetworkConnected(updater.application);
            if(networkConnected){
                Log.i(tag,StringUtils.initBuilder("will retry download,current retry download count = ").append(updater.retryPolicy.tryCount).toString());
                // When online, the retry runs synchronously inside this failure callback and
                // starts a new download with a fresh callback.
                retryDownloadRunnable.run();
            } else {
                Log.i(tag,StringUtils.initBuilder("network is not connected,will retry download after 5000ms,current retry download count = ").append(updater.retryPolicy.tryCount).toString());
                // When offline, the retry is scheduled once after 5000 ms; the runnable does not
                // check connectivity again itself.
                PluginReporter.runDelayed(retryDownloadRunnable, 5000L);
            }
        } else {
            // Once retries are exhausted, the failure is reported first and the listener is told
            // afterwards.
            Log.w(tag,StringUtils.initBuilder("stop!already retry download count = ").append(updater.retryPolicy.tryCount).toString());
            //下载失败上报
            PluginDownloadResult failureResult = new PluginDownloadResult();
            failureResult.setPluginName(updater.plugin.getPluginName());
            // The message holds the patch path and the stack trace of the exception from the last
            // attempt.
            failureResult.setMessage("补丁[" + updater.patchPath + "]下载失败：\n" + PluginHostUtils.getStackTrace(downloadResult.exception));
            failureResult.setUpdateBase(updater.update);
            failureResult.setRetryDownloadCount(updater.retryPolicy.tryCount);
            // The updater's shared updateAction is marked FAIL and carries the JSON of
            // failureResult before it is reported.
            updater.updateAction.setUploadState(PluginActionStateEnum.FAIL.value);
            updater.updateAction.setMsg(PluginHostUtils.toJsonString(failureResult));
            PluginReporter.reportPluginUpdateAction(updater.application,updater.updateAction);

            //更新失败回调
            PluginUpdateHelper.notifyUpdateFailure(updater.update, updater.plugin, 107, failureResult.getMessage(),updater.listener);
        }
    }

}
