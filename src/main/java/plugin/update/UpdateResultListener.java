/*
 * Single-method callback, so it can be implemented with a lambda.
 */
package plugin.update;

import com.eldanex.gamesdk.entity.PluginVersionBean;

import java.util.List;

/** Receives the plugin version list of the update check; null when it could not be had. */
public interface UpdateResultListener {
    void onVersionListReceived(List<PluginVersionBean> versionList);
}
