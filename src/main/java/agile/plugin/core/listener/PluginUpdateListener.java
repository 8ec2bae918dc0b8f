/*
 * Told whether a plugin update succeeded or failed, with its result.
 */
package agile.plugin.core.listener;

import plugin.framework.core.model.UpdateResult;

public interface PluginUpdateListener {
    void onUpdateSuccess(UpdateResult result);

    void onUpdateFailed(UpdateResult result);
}
