/*
 * Contract for asking for a plugin update, with the result sent through the given
 * UpdateDispatcher.
 */
package plugin.core;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;

import app.update.UpdateDispatcher;

/**
 * 插件
 */
public interface PluginListener
{
    void requestPluginUpdate(Application hostApplication, AgilePlugin agilePlugin, UpdateDispatcher dispatcher);
}
