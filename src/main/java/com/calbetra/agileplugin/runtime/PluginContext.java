/*
 * Wraps the host application's base context and overrides the lookups that must answer for the
 * plugin: resources, assets and theme come from mResources, the class loader is the given
 * PluginClassLoader, and package name and application info come from the plugin's package info.
 * initResources must run before anything asks for resources, assets or a theme, because mResources
 * stays null until then.
 */
package com.calbetra.agileplugin.runtime;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.calbetra.agileplugin.AgilePlugin;

/**
 * The base context of a plugin's Application: the host application's context, seen with the
 * plugin's resources, class loader, package name and application info.
 */
public class PluginContext extends ContextWrapper {
    public final AgilePlugin mPlugin;
    public final PluginClassLoader mClassLoader;
    public Resources mResources;
    public Resources.Theme mTheme;
    public LayoutInflater mInflater;

    public PluginContext(Application hostApplication, PluginClassLoader classLoader, AgilePlugin plugin) {
        super(hostApplication.getBaseContext());
        mClassLoader = classLoader;
        mPlugin = plugin;
    }

    public void initResources(AssetManager assets, DisplayMetrics metrics, Configuration config, Resources hostResources) {
        // Calling this again replaces mResources but leaves an already built mTheme in place.
        mResources = new Resources(assets, metrics, config);
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public AssetManager getAssets() {
        return mResources.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        // Built once from the plugin resources, applying the plugin application's theme style when
        // its id is not 0, then reused.
        if (mTheme == null) {
            mTheme = mResources.newTheme();
            if (getApplicationInfo().theme != 0) {
                mTheme.applyStyle(getApplicationInfo().theme, true);
            }
        }
        return mTheme;
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    @Override
    public String getPackageName() {
        return mPlugin.getPackageInfo().packageName;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return mPlugin.getPackageInfo().applicationInfo;
    }

    @Override
    public Context getApplicationContext() {
        // Answers with the host application's context until the plugin's Application exists.
        return mPlugin.getApplication() != null ? mPlugin.getApplication() : super.getApplicationContext();
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // Cloned into this context and cached, so inflation through it uses this context's
                // plugin resources; every other service comes from the host context.
                mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return mInflater;
        }
        return super.getSystemService(name);
    }
}
