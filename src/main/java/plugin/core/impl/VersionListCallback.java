/*
 * Handles the response of a version-list request and reads its fields, listener and retry counter
 * from the VersionListRequest it holds. A successful body is decrypted with the tenant key, parsed
 * as a list of PluginVersionBean and handed to the listener, with null standing for any decrypt or
 * parse error. A failure is retried while the counter allows it. Once the counter is exhausted,
 * the failure is reported as a failed update action and the listener receives null.
 */
package plugin.core.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import java.util.List;

import okhttp3.Call;

import app.util.StringUtils;
import http.HttpCallback;
import plugin.support.AesCipher;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginReporter;

public class VersionListCallback extends HttpCallback {

    public final VersionListRequest request;

    public VersionListCallback(VersionListRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(Call call, String result) {
        PluginLogger.logWarning(request.logTag, "result:" + result);
        // Without a listener the body is only logged, and it is neither decrypted nor parsed.
        if (request.listener != null) {
            try {
                //解密
                result = AesCipher.decryptWithOptionalKey(result, request.tenantKey);
                List<PluginVersionBean> list = JSON.parseArray(result, PluginVersionBean.class);
                request.listener.onVersionListReceived(list);
            } catch (final Exception e) {
                Log.e(request.logTag, StringUtils.initBuilder("parse String has exception:\n").append(PluginHostUtils.getStackTrace(e)).toString());
                request.listener.onVersionListReceived(null);
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The try is recorded before the retry starts, so the count logged below already includes
        // this retry. The retry runs at once when the network is up and after 5000 ms otherwise.
        if (request.retryState.canTryAgain()) {
            request.retryState.recordTry();
            Runnable runnable = new DelayedTask(this);
            if (PluginHostUtils.isNetworkConnected(request.hostApplication)) {
                Log.i(request.logTag, StringUtils.initBuilder("will retry request,current retry count = ").append(request.retryState.tryCount).toString());
                runnable.run();
            } else {
                Log.i(request.logTag, StringUtils.initBuilder("network is not connected,will retry request after 5000ms,current retry count = ").append(request.retryState.tryCount).toString());
                PluginReporter.runDelayed(runnable, 5000L);
            }
        } else {
            // The final failure message names the list URL, code, message and number of tries. It
            // becomes the update action's msg with state FAIL before the listener hears anything.
            PluginDownloadResult downloadResult = new PluginDownloadResult();
            downloadResult.setPluginName(request.agilePlugin.getPluginName());
            downloadResult.setMessage("版本信息列表[" + request.versionListUrl + "]获取失败，code=" + code + ",message=" + message);
            downloadResult.setUpdateBase(null);
            downloadResult.setRetryDownloadCount(request.retryState.tryCount);
            //统计信息发送给服务端
            request.pluginUpdateAction.setUploadState(PluginActionStateEnum.FAIL.value);
            request.pluginUpdateAction.setMsg(PluginHostUtils.toJsonString(downloadResult));
            PluginReporter.reportPluginUpdateAction(request.hostApplication, request.pluginUpdateAction);
            // Null is the same signal the listener receives for decrypt and parse failures.
            if (request.listener != null) {
                request.listener.onVersionListReceived(null);
            }
        }
    }
}
