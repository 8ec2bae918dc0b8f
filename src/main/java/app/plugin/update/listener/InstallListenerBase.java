/*
 * Lets install callbacks implement just success and failure; onInitSuspend has an empty body, so a
 * suspended report passes unnoticed unless a subclass overrides it.
 */
package app.plugin.update.listener;

import agile.plugin.core.PluginInitListener;
import plugin.framework.core.model.InstallData;

/**
 * Install callback of the SDK: success and failure are handled by the subclass; a suspended install
 * (waiting for another step) needs nothing.
 */
public abstract class InstallListenerBase implements PluginInitListener {

    @Override
    public abstract void onInitSuccess(InstallData installData);

    @Override
    public abstract void onInitFailure(InstallData installData);

    @Override
    public void onInitSuspend(InstallData installData) {
    }
}
