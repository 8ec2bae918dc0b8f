/*
 * Turns the raw outcome of an update run into a finished result. It clears registered
 * game-lifecycle callbacks and lowers the manager's updating flag, then fills in duration, tenant
 * key and base version code. For patch updates it attaches the patch info and rewrites the generic
 * success or failure code into its patch-specific code. Delivery is then posted to the main thread
 * through UpdateResultNotifier, which reads this object's manager, callback and listener fields.
 */
package app.update;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.host.callback.ApplyPatchCallback;
import app.plugin.host.callback.UpdateCallback;
import plugin.core.ObjectRegistry;
import app.plugin.update.patch.GameLifecycle;
import plugin.support.PluginReporter;

/**
 * 释放补丁包收到结果回调
 */
public class PatchApplyCallback implements ApplyPatchCallback {

    public final GamePluginManager manager;

    /**
     * The patch info attached to patch results; its fields are overwritten in place by the two
     * copy methods.
     */
    public final WLApplyPatchInfo patchInfo;

    /**
     * Start of the update in milliseconds; onUpdateResult subtracts it from the current time to
     * get the duration.
     */
    public final long startTime;

    public final WLUpdateBase base;

    public final UpdateCallback callback;

    public final WLPluginUpdateListener listener;

    public PatchApplyCallback(GamePluginManager manager, WLApplyPatchInfo patchInfo, long startTime, WLUpdateBase base, UpdateCallback callback, WLPluginUpdateListener listener) {
        this.manager = manager;
        this.patchInfo = patchInfo;
        this.startTime = startTime;
        this.base = base;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Copies path, old plugin MD5 and patch MD5 from the given info into the held patchInfo,
     * leaving its other fields untouched.
     */
    public void copyPatchFields(WLApplyPatchInfo patchInfo)
    {
        this.patchInfo.setPatchPath(patchInfo.getPatchPath());
        this.patchInfo.setOldPluginMD5(patchInfo.getOldPluginMD5());
        this.patchInfo.setPatchMD5( patchInfo.getPatchMD5());
    }


    /**
     * Copies apply time, new plugin MD5 and message into the held patchInfo; onUpdateResult itself
     * calls neither copy method.
     */
    public void copyApplyFields(WLApplyPatchInfo patchInfo)
    {
        this.patchInfo.setApplyTime(patchInfo.getApplyTime());
        this.patchInfo.setNewPluginMD5(patchInfo.getNewPluginMD5());
        this.patchInfo.setMessage(patchInfo.getMessage());
    }


    @Override
    public void onUpdateResult(WLPluginUpdateResult result) {
        //清除所有游戏周期回调
        ObjectRegistry.unregister(GameLifecycle.class);

        //更新完毕，此时修正更新标记位
        GamePluginManager.setUpdating(manager, false);

        // Example: an update that started at 1000 ms and finished at 4500 ms gives an updateTime
        // of 3500.
        result.updateTime = System.currentTimeMillis() - startTime;
        result.tenantKey = base.getTenantKey();
        result.baseVersionCode = String.valueOf(GamePluginManager.getBasePluginVersionCode(manager));

        if (base instanceof WLPluginUpdate) {
            //整包更新结果通知
            result.pluginPath = ((WLPluginUpdate) base).getPluginPath();

        } else if (base instanceof WLPatchPluginUpdate) {
            //补丁包更新结果通知
            result.applyPatchInfo = patchInfo;
            // Only these two codes are rewritten; any other code passes through unchanged for a
            // patch update.
            switch (result.updateResultCode) {
                case WLEventConstants.CODE_UPDATE_SUCCESS:
                    //修改补丁更新结果码
                    result.updateResultCode = WLEventConstants.CODE_UPDATE_WITHPATCH_SUCCESS;
                    break;
                case WLEventConstants.CODE_UPDATE_FAIL:
                    //修改补丁更新结果码
                    result.updateResultCode = WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL;
                    break;
            }
        }
        // Listeners and reporting run later on the main thread, not on the thread that produced
        // the result.
        PluginReporter.runOnMainThread(new UpdateResultNotifier(this, result));
    }
}
