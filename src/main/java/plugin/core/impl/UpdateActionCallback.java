/*
 * Logs the outcome of the update-action report request using the log tag of the ReportUpdateAction
 * it is given. The response is otherwise ignored on both paths.
 */
package plugin.core.impl;

import android.util.Log;

import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;

public class UpdateActionCallback extends TypedHttpCallback<WLHttpBase> {

    public final ReportUpdateAction reportAction;

    public UpdateActionCallback(ReportUpdateAction reportAction) {
        this.reportAction = reportAction;
    }

    @Override
    public void onResult(WLHttpBase result) {
        Log.i(reportAction.logTag, "reportPluginUpdateAction success");
    }

    @Override
    public void onFailure(int code, String message) {
        Log.e(reportAction.logTag, "reportPluginUpdateAction fail,code:" + code + ",msg:" + message);
    }
}
