/*
 * Forwards every ContentProvider call to a plugin provider: target reads the plugin name and
 * plugin authority from the first two path segments, rewrites the URI into the form the plugin
 * provider knows, and returns a provider instance cached by class name. The URI travels in a
 * one-element array so target can hand back both the provider and the rewritten URI, which each
 * proxy method then passes on. Lookup and creation happen under the instance lock, so concurrent
 * calls create each provider once.
 */
package com.calbetra.agileplugin.dynamic.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.dynamicproxy.DynamicComponentInfo;
import plugin.dynamicproxy.DynamicProxyHelper;

/**
 * Proxy provider: serves the URIs DynamicProxyHelper.rewriteProviderUri made,
 * scheme://<this authority>/<plugin>/<plugin authority>/<path>, from the plugin's own provider.
 */
public class DynamicProxyProvider extends ContentProvider {
    /**
     * Keyed by provider class name; each proxy instance, Agile0 included, keeps its own set of
     * plugin providers.
     */
    public final Map<String, ContentProvider> mProviders = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The plugin's provider for uri; uri[0] becomes the URI that provider knows. */
    private synchronized ContentProvider target(Uri[] uri) {
        List<String> segments = uri[0].getPathSegments();
        String pluginName = segments.get(0);
        String authority = segments.get(1);
        String prefix = uri[0].getScheme() + "://" + uri[0].getEncodedAuthority() + "/" + pluginName + "/";
        uri[0] = Uri.parse(uri[0].getScheme() + "://" + uri[0].toString().substring(prefix.length()));
        DynamicComponentInfo info = DynamicProxyHelper.findProviderInfo(pluginName, authority);
        if (info == null) {
            throw new IllegalArgumentException("no plugin provider for " + uri[0]);
        }
        ContentProvider provider = mProviders.get(info.componentInfo.name);
        if (provider == null) {
            AgilePlugin plugin = AgilePluginManager.instance().getPlugin(pluginName);
            try {
                // Loaded through the plugin's class loader and instantiated with newInstance; any
                // failure there surfaces as IllegalStateException naming the class.
                provider = (ContentProvider) plugin.getClassLoader().loadClass(info.componentInfo.name).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("create plugin provider fail: " + info.componentInfo.name, e);
            }
            // attachInfo hands the provider the plugin context and its ProviderInfo and runs its
            // onCreate; the instance is cached only after this, so a failed creation is retried on
            // the next call.
            provider.attachInfo(plugin.getPluginContext(), (ProviderInfo) info.componentInfo);
            mProviders.put(info.componentInfo.name, provider);
        }
        return provider;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Uri[] real = {uri};
        return target(real).query(real[0], projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        Uri[] real = {uri};
        return target(real).getType(real[0]);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri[] real = {uri};
        return target(real).insert(real[0], values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Uri[] real = {uri};
        return target(real).delete(real[0], selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Uri[] real = {uri};
        return target(real).update(real[0], values, selection, selectionArgs);
    }

    /**
     * Same behavior under a second class name; its instance keeps a separate provider cache.
     */
    public static class Agile0 extends DynamicProxyProvider {
    }
}
