/*
 * Every method only writes a log line under TAG and returns. No listener, application, config or
 * callback passed in is stored or invoked, and no state is kept between calls. One shared instance
 * is built lazily through a nested holder class, and the PluginHandle lifecycle hooks log in the
 * same way.
 */
package app.update;

import android.app.Application;
import android.util.Log;

import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.host.callback.UpdateCallback;
import plugin.support.LogTag;

public class PluginManager implements PluginHandle {

    public static final String TAG = LogTag.formatTag("LogPlugin");

    /**
     * The component argument is ignored; the shared instance passes null here.
     */
    public PluginManager(EmptyHolder component){

    }

    public static final PluginManager getInstance() {
        return PluginManager.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so INSTANCE is created
     * once, lazily, without explicit locking.
     */
    private static class SingletonHolder {
        public static final PluginManager INSTANCE = new PluginManager(null);
    }


    public void initPlugin(WLPluginInstallListener wlPluginInstallListener){
        Log.i(TAG, "initPlugin");
    }

    public void removePluginInstallListener(WLPluginInstallListener wlPluginInstallListener){
        Log.i(TAG, "call removePluginInstallListener");
    }

    public void init(Application application, String config){
        Log.i(TAG, "init");
    }

    /**
     * Logged at verbose level, unlike the other methods; the flag has no other effect.
     */
    public void setPluginAutoUpdate(boolean autoUpdate){
        Log.v(TAG, "setPluginAutoUpdate:"+autoUpdate);
    }
    @Override
    public void onGamePause() {
        Log.i(TAG, "onGamePause");
    }

    public void addPluginInstallListener(WLPluginInstallListener wlPluginInstallListener){
        Log.i(TAG, "call addPluginInstallListener");
    }

    @Override
    public void onGameResume() {
        Log.i(TAG, "onGameResume");
    }

    public void updatePlugin(WLUpdateBase wlUpdateBase, WLPluginUpdateListener wlPluginUpdateListener, UpdateCallback callback){
        Log.i(TAG, "updatePlugin");
    }

    @Override
    public void onGameStart() {
        Log.i(TAG, "onGameStart");
    }

    @Override
    public void onGameExit(boolean exit){
        Log.i(TAG, "onGameExit:"+exit);
    }

}
