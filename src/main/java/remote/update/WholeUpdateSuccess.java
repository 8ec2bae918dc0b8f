/*
 * Runs after a whole plugin file has been downloaded. It reports the successful download, hands
 * the local file to the local whole updater, and then deletes the downloaded file. All inputs come
 * from the WholeUpdater behind the given callback. That updater's rollback flag picks the local
 * updater's apply or start entry point, matching the remote call that began the download.
 */
package remote.update;

import android.util.Log;

import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import java.io.File;

import app.plugin.update.patch.GameLifecycle;
import app.plugin.update.patch.PatchSource;
import app.plugin.update.patch.PatcherFactory;
import app.plugin.update.patch.WholeUpdateBase;
import plugin.core.ObjectRegistry;
import plugin.support.PluginHostUtils;
import plugin.support.PluginReporter;
import app.util.StringUtils;

public class WholeUpdateSuccess implements Runnable{
    /**
     * The download callback; the WholeUpdater is reached through its updater field, hence
     * updater.updater below.
     */
    public final WholeDownloadCallback updater;
    public final File localFile;

    public WholeUpdateSuccess(WholeDownloadCallback updater, File localFile){
        this.updater = updater;
        this.localFile = localFile;
    }

    @Override
    public void run() {
        //下载完成上报
        PluginDownloadResult downloadResult = new PluginDownloadResult();
        downloadResult.setPluginName(updater.updater.plugin.getPluginName());
        downloadResult.setMessage("整包[" + updater.updater.pluginPath + "]下载完成");
        downloadResult.setUpdateBase(updater.updater.update);
        // The report carries the retry count shared across all attempts of this updater.
        downloadResult.setRetryDownloadCount(updater.updater.retryPolicy.tryCount);
        // The shared updateAction is marked SUCCESS before the update is applied, so this report
        // reflects only the download.
        updater.updater.updateAction.setUploadState(PluginActionStateEnum.SUCCESS.value);
        updater.updater.updateAction.setMsg(PluginHostUtils.toJsonString(downloadResult));
        PluginReporter.reportPluginUpdateAction(updater.updater.application,updater.updater.updateAction);

        //使用本地整包更新器执行更新
        Class<GameLifecycle> clazz = GameLifecycle.class;
        // The LOCAL source selects the updater that works on a file already on the device; it is
        // registered under the GameLifecycle class before any update call is made on it.
        final WholeUpdateBase wholeUpdate = PatcherFactory.Holder.INSTANCE.selectWholeUpdate(PatchSource.LOCAL);
        ObjectRegistry.register(clazz,wholeUpdate);
        // The path is set on the object returned by cloneOne, not on updater.update; the local
        // updater receives the absolute path of the downloaded file.
        WLPluginUpdate wlPluginUpdate = updater.updater.update.cloneOne();
        wlPluginUpdate.setPluginPath(localFile.getAbsolutePath());
        // rollback is true when the download was begun by applyWholeUpdate and false when it was
        // begun by startWholeUpdate.
        if(updater.updater.rollback){
            wholeUpdate.applyWholeUpdate(updater.updater.application,
                    updater.updater.plugin,
                    wlPluginUpdate,
                    updater.updater.listener);
        } else {
            wholeUpdate.startWholeUpdate(updater.updater.application,
                    updater.updater.plugin,
                    wlPluginUpdate,
                    updater.updater.listener);
        }

        // The downloaded file is deleted after the local update call returns, and the boolean
        // result of delete is logged.
        Log.v(updater.tag, StringUtils
                .initBuilder("update success,delete cache newPluginFile:")
                .append(localFile.delete()).toString());
    }
}
