/*
 * Hosts a plugin activity behind a proxy: onCreate reads the plugin and component names from
 * extras of the launch intent, and when isPluginReady() holds it replaces the intent with the
 * wrapped real intent before the superclass builds anything. The proxy intent is kept in a field
 * so recreate can put it back, and onDestroy reports the closing component to the table held by
 * DynamicProxyManager. showLoadingView builds the waiting screen, with an optional view from the
 * loading view provider.
 */
package com.calbetra.agileplugin.dynamic.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.R;
import com.calbetra.agileplugin.proxy.PluginProxyActivity;

import com.eldanex.gamesdk.utils.WLProcessUtils;

import agile.plugin.core.LoadingViewProvider;
import plugin.dynamicproxy.DynamicProxyManager;

public class DynamicProxyActivity extends PluginProxyActivity {
    public String activityName;
    public String pluginName;
    public Intent intent;

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public String getPluginName() {
        return pluginName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved before setIntent replaces it; the two names read below and the restore in recreate
        // both depend on this proxy intent.
        intent = super.getIntent();
        activityName = intent.getStringExtra("agile_component_name");
        pluginName = intent.getStringExtra("agile_plugin_name");
        if (isPluginReady()) {
            // Swapped before super.onCreate, so anything the superclass reads through getIntent
            // sees the real intent rather than the proxy one.
            setIntent((Intent) intent.getParcelableExtra("agile_real_intent"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the report names the plugin, the component, the current
        // process and the launch mode declared for this proxy activity.
        DynamicProxyManager.getInstance().proxy.table.onComponentDestroy(pluginName, activityName, WLProcessUtils.getCurrentProcessName(this), getActivityInfo().launchMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void recreate() {
        if (mInitSuccess) {
            // 重建前恢复原始的代理 Intent
            setIntent(intent);
        }
        super.recreate();
    }

    @Override
    public void showLoadingView() {
        setContentView(R.layout.agileplugin_activity_dynamic_proxy);
        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.parent);
        try {
            // A 1x1 invisible SurfaceView is added; any failure is only printed, so the loading
            // view below is still shown.
            SurfaceView surfaceView = new SurfaceView(this);
            surfaceView.setVisibility(View.INVISIBLE);
            viewGroup.addView(surfaceView, 1, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LoadingViewProvider loadingViewProvider = AgilePluginManager.instance().getLoadingViewProvider();
        if (loadingViewProvider != null) {
            View loadingView = loadingViewProvider.getLoadingView(getPluginName());
            if (loadingView != null) {
                // The default hint is hidden only when the provider returns a view; index 0 puts
                // that view first in drawing order, behind the SurfaceView.
                findViewById(R.id.hint).setVisibility(View.GONE);
                viewGroup.addView(loadingView, 0);
            }
        }
    }
}
