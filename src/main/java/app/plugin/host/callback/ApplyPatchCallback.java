package app.plugin.host.callback;

import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

/**
 * Result callback handed to the whole/patch updaters (app.update.PatchApplyCallback).
 */
public interface ApplyPatchCallback extends WLPluginUpdateListener {
}
