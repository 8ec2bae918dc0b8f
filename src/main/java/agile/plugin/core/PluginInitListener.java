/*
 * Exactly one of the three is called per report, chosen by the plugin's install state.
 */
package agile.plugin.core;

import plugin.framework.core.model.InstallData;

/** Told how an install request ended: installed, failed, or paused at the requested step. */
public interface PluginInitListener {
    void onInitSuccess(InstallData installData);

    void onInitFailure(InstallData installData);

    void onInitSuspend(InstallData installData);
}
