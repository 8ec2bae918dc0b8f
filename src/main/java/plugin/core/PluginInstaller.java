/*
 * Contract for installing a plugin into an Application, with the outcome reported to an
 * UpdateResultListener.
 */
package plugin.core;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;

import plugin.update.UpdateResultListener;

/**
 * Description: 插件管理器
 */
public interface PluginInstaller {
    void install(Application app, AgilePlugin agilePlugin, int updateType, UpdateResultListener resultListener);
}
