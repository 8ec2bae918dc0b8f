/*
 * Adds only constructors. In the update runner, code is 1, -2 or -1, and the error code is 0, 102
 * or 107 depending on the path.
 */
package app.install;

import plugin.framework.core.model.UpdateResult;

/**
 * Result of the framework's own plugin update (download, check, prepare), as the update runner and
 * the upgrade listener build it; it is the framework's UpdateResult.
 */
public class PluginError extends UpdateResult {

    public PluginError(String pluginName, int code, int errorCode) {
        super(pluginName, code, errorCode);
    }

    public PluginError(String pluginName, int code, int errorCode, Throwable exception) {
        super(pluginName, code, errorCode, exception);
    }
}
