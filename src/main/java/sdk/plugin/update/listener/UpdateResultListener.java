package sdk.plugin.update.listener;

import com.eldanex.gamesdk.entity.PluginVersionBean;

import java.util.List;

/**
 * Receives the plugin version list fetched from the config server.
 */
public interface UpdateResultListener {
    void onVersionListReceived(List<PluginVersionBean> versionList);
}
