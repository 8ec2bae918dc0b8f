/*
 * Base for incremental updaters: its game lifecycle hooks only log at verbose level. Subclasses
 * supply starting and applying a patch update, and both report through an ApplyPatchCallback.
 * PatcherFactory.selectPatchUpdate returns a local or remote subclass.
 */
package app.plugin.update.patch;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import app.plugin.host.callback.ApplyPatchCallback;
import plugin.support.LogTag;

public abstract class PatchUpdateBase implements GameLifecycle {

    /**
     * A public, non-final instance field that all four logging hooks use as their tag.
     */
    public String TAG = LogTag.formatTag("AbstractPatchUpdate");

    @Override
    public void onGameResume() {
        Log.v(TAG, "onGameResume");
    }

    @Override
    public void onGamePause() {
        Log.v(TAG, "onGamePause");
    }

    @Override
    public void onGameStart() {
        Log.v(TAG, "onGameStart");
    }

    @Override
    public void onGameExit(boolean isSuccess) {
        // The success flag is not logged here, unlike in WholeUpdateBase.
        Log.v(TAG, "onGameExit");
    }

    /**
     * 增量更新文件
     *
     */
    public abstract void startPatchUpdate(Application application,
                                          AgilePlugin curPlugin,
                                          WLPatchPluginUpdate updatePlugin,
                                          ApplyPatchCallback updateListener);
    /**
     * 应用增量更新包
     */
    public abstract void applyPatchUpdate(Application application,
                                          AgilePlugin curPlugin,
                                          WLPatchPluginUpdate updatePlugin,
                                          ApplyPatchCallback updateListener);


}
