/*
 * A global, volatile slot for the update info source, so a value set on one thread is seen by the
 * update run on another.
 */
package plugin.provider;

import app.host.core.update.UpdateInfoSource;

/**
 * The update info source the framework's update run uses; null means the upgrade server
 * (app.upgrade.PluginUpgradeConfig).
 */
public class ProviderConfig {

    public static volatile UpdateInfoSource provider;
}
