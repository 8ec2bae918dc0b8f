/*
 * InstallTask casts its install callback to this type to hand over the final InstallData.
 */
package plugin.framework.core;

import plugin.framework.core.model.InstallData;

/** Receives a plugin's install state whenever an install run stops: done, paused or failed. */
public interface InstallReporter {
    void report(InstallData installData);
}
