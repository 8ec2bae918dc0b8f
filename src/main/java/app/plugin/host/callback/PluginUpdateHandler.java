/*
 * Implementations receive both update forms at once, so a type 0 update can fall back from the
 * patch to the whole package.
 */
package app.plugin.host.callback;

import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

/**
 * Takes the update chosen from the version list: type 0 update (patch first, whole as fallback),
 * type 2 reset to the base version.
 */
public interface PluginUpdateHandler {
    void dispatchUpdate(int type, WLPatchPluginUpdate patchUpdate, WLPluginUpdate wholeUpdate, String taskId);
}
