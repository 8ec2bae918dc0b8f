/*
 * Base for whole-package updaters: its game lifecycle hooks only log at info level. Subclasses
 * supply starting and applying a full update, and both report through a WLPluginUpdateListener.
 * PatcherFactory.selectWholeUpdate returns a local or remote subclass.
 */
package app.plugin.update.patch;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import plugin.support.LogTag;

public abstract class WholeUpdateBase implements GameLifecycle {

    /**
     * A public, non-final instance field that all four logging hooks use as their tag.
     */
    public String TAG = LogTag.formatTag("AbstractWholeUpdate");

    @Override
    public void onGameResume() {
        Log.i(TAG, "onGameResume");
    }

    @Override
    public void onGamePause() {
        Log.i(TAG, "onGamePause");
    }

    @Override
    public void onGameStart() {
        Log.i(TAG, "onGameStart");
    }

    @Override
    public void onGameExit(boolean isSuccess) {
        // Unlike PatchUpdateBase, this hook includes the success flag in its log line.
        Log.i(TAG, "onGameExit:" + isSuccess);
    }

    /**
     * 全量更新
     */
    public abstract void startWholeUpdate(Application application,
                                          AgilePlugin curPlugin,
                                          WLPluginUpdate updatePlugin,
                                          WLPluginUpdateListener updateListener);

    /**
     * 应用全量更新
     */
    public abstract void applyWholeUpdate(Application application,
                                          AgilePlugin curPlugin,
                                          WLPluginUpdate updatePlugin,
                                          WLPluginUpdateListener updateListener);

}
