/*
 * Runs a whole-package plugin update or rollback. Both entry points call doUpdate. doUpdate
 * validates the request, then chooses one of two tasks: MockAliLogicRunnable, which copies the new
 * APK locally, or AliLogicUpdateTask, for which it first installs a LocalFileUpdateFetcher and a
 * PluginUpdateProvider into static config. The chosen task runs on ThreadPools when called from
 * the main thread, and inline otherwise.
 */
package app.updater.local;

import android.app.Application;
import android.content.res.Resources;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.executor.ThreadPools;
import app.plugin.update.patch.PluginUpdateHelper;
import app.plugin.update.patch.WholeUpdateBase;
import plugin.fetcher.FetcherConfig;
import plugin.provider.ProviderConfig;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;

/**
 * 整包更新策略
 */
public class LocalWholePluginUpdater extends WholeUpdateBase {

    {
        TAG = LogTag.formatTag("localWholeUpdate");
    }

    /**
     * 更新插件
     *
     * @param application  执行开始时，当钱应用的{@link Application}对象，必须有
     * @param agilePlugin  描述本地插件的对象，本地已存在的插件{@link AgilePlugin}，必须有
     * @param pluginUpdate 描述远程能更新的插件的对象，必须有
     * @param listener     整包更新过程中，需要回调的结果，必须有
     */
    @Override
    public void startWholeUpdate(Application application, AgilePlugin agilePlugin, WLPluginUpdate pluginUpdate, WLPluginUpdateListener listener) {
        Log.v(TAG, "plugin update by [LocalWholePluginUpdater]");

        // 更新插件
        doUpdate(application, agilePlugin, pluginUpdate, false, listener);
    }

    /**
     * 回滚插件
     *
     * @param application        执行开始时，当钱应用的{@link Application}对象，必须有
     * @param agilePluginUpdate  描述本地插件的对象，本地已存在的插件{@link AgilePlugin}，必须有
     * @param pluginUpdate 描述远程能更新的插件的对象，必须有
     * @param listener     整包更新过程中，需要回调的结果，必须有
     */
    @Override
    public void applyWholeUpdate(Application application, AgilePlugin agilePluginUpdate, WLPluginUpdate pluginUpdate, WLPluginUpdateListener listener) {
        Log.v(TAG, "plugin rollback by [LocalWholePluginUpdater]");

        // A rollback passes false as checkPluginUpdate's fourth argument, where an update passes
        // true, and it always forces the mock task.
        doUpdate(application, agilePluginUpdate, pluginUpdate, true, listener);
    }

    /**
     * 更新和回滚都会执行到此处
     *
     * @param application  执行开始时，当钱应用的{@link Application}对象，必须有
     * @param agilePlugin  描述本地插件的对象，本地已存在的插件{@link AgilePlugin}，必须有
     * @param pluginUpdate 描述远程能更新的插件的对象，必须有
     * @param isRollback   是否为更新/回滚过程
     * @param listener     整包更新过程中，需要回调的结果，必须有
     */
    public final void doUpdate(Application application, AgilePlugin agilePlugin, WLPluginUpdate pluginUpdate, boolean isRollback, WLPluginUpdateListener listener) {

        // 进行部分检查工作，若检查出错，会回调listener，此处直接退出
        if (!PluginUpdateHelper.checkPluginUpdate(application, pluginUpdate, agilePlugin, !isRollback, listener)) {
            return;
        }

        // Defaults to false, so if the resource is missing the exception is printed and the Ali
        // task path stays selected, unless this is a rollback.
        boolean mockAliLogicFlag = false;
        try {
            // 判断是否mock阿里的更新逻辑
            mockAliLogicFlag = application.getResources().getBoolean(R.bool.mock_ali_logic_runnable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (isRollback) {
            // 回滚不走阿里的更新逻辑
            Log.i(TAG, "is rollback will use mockAliLogic!");
            // Rollback always takes the local copy path in MockAliLogicRunnable, whatever the
            // resource value is.
            mockAliLogicFlag = true;
        }

        Log.v(TAG, "will use mockAliLogicRunnable [" + mockAliLogicFlag + "]");


        Runnable updateTask;
        if (mockAliLogicFlag) {
            // 模拟阿里更新逻辑
            updateTask = new MockAliLogicRunnable(agilePlugin, pluginUpdate, listener);
        } else {
            // 采用阿里的更新逻辑
            FetcherConfig.fetcher = new LocalFileUpdateFetcher();
            // These assignments replace process-wide static fields, so they also affect any later
            // user of FetcherConfig and ProviderConfig. They are set before the task is created or
            // started.
            ProviderConfig.provider = new PluginUpdateProvider(pluginUpdate);
            updateTask = new AliLogicUpdateTask(agilePlugin, pluginUpdate, listener);
        }

        // From the main thread the task is queued and doUpdate returns at once. Elsewhere the
        // caller blocks until the task finishes.
        if (PluginHostUtils.isMainThread()) {
            PluginLogger.logVerbose(TAG, "in main thread,will run in AsyncTask!");

            // 101 selects the priority pool of ThreadPools.
            ThreadPools.submitTask(updateTask, 101);
        } else {
            PluginLogger.logVerbose(TAG, "not in main thread,will run in this thread!");

            updateTask.run();
        }
    }

}
