/*
 * Callback pair for a framework upgrade; both methods receive a PluginError describing the
 * outcome.
 */
package app.upgrade;

import app.install.PluginError;

/**
 * Told how a framework upgrade ended.
 */
public interface UpgradeListener {

    void onSuccess(PluginError result);

    void onFailure(PluginError error);
}
