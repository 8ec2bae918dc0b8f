/*
 * Implementations turn a context and plugin into a RequestParams, then turn the server's raw text
 * reply into an UpgradeResponse.
 */
package app.upgrade;

import android.content.Context;

import com.calbetra.agileplugin.AgilePlugin;

/**
 * Builds the upgrade request of a plugin and reads the server's answer.
 */
public interface UpgradeConfigProvider {

    RequestParams buildRequest(Context context, AgilePlugin plugin);

    UpgradeResponse parseResponse(String response);
}
