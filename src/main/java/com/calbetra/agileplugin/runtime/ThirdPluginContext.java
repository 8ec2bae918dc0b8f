/*
 * Sends a plugin's file, cache, database and preference lookups to locations keyed by the plugin's
 * name, and leaves everything else to PluginContext. Each storage call fetches the path manager
 * again from the base context, so no path is cached here.
 */
package com.calbetra.agileplugin.runtime;

import android.app.Application;
import android.content.SharedPreferences;

import com.calbetra.agileplugin.AgilePlugin;

import java.io.File;

import app.storage.PluginPathManager;

/**
 * A third-party plugin keeps its files, cache, databases and preferences apart from the host's:
 * under the plugin's package directory, and preferences named "agile_plugin_<plugin>_<name>".
 */
public class ThirdPluginContext extends PluginContext {
    public ThirdPluginContext(Application hostApplication, PluginClassLoader classLoader, AgilePlugin plugin) {
        super(hostApplication, classLoader, plugin);
    }

    private PluginPathManager paths() {
        return PluginPathManager.getInternalInstance(getBaseContext());
    }

    @Override
    public File getFilesDir() {
        return paths().getFilesDir(mPlugin.getPluginName());
    }

    @Override
    public File getCacheDir() {
        return paths().getCacheDir(mPlugin.getPluginName());
    }

    @Override
    public File getDatabasePath(String name) {
        // Only joins the directory and the name; the File object itself is not created on disk
        // here.
        return new File(paths().getDatabasesDir(mPlugin.getPluginName()), name);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Dots become underscores: plugin "com.demo.game" with name "cfg" gives
        // "agile_plugin_com_demo_game_cfg", and mode is passed on unchanged.
        return super.getSharedPreferences("agile_plugin_" + mPlugin.getPluginName().replace(".", "_") + "_" + name, mode);
    }
}
