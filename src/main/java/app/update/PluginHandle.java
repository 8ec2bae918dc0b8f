package app.update;

import app.plugin.update.patch.GameLifecycle;

/**
 * 游戏生命周期接口
 */
public interface PluginHandle extends GameLifecycle {
}
