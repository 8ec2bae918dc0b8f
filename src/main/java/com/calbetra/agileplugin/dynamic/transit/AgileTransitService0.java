/*
 * Receives transit intents in its own process and, for the broadcast type, rebuilds the PluginInfo
 * from JSON and has DynamicProxyHelper deliver the wrapped real intent to the one receiver named
 * by agile_component_name, with this service as the context.
 */
package com.calbetra.agileplugin.dynamic.transit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import plugin.dynamicproxy.DynamicProxyHelper;
import plugin.framework.core.model.PluginInfo;

/**
 * Transit service of a proxy process: delivers there the broadcasts a plugin's static receivers
 * get from another process (agile_transit_type "transit_type_broadcast").
 */
public class AgileTransitService0 extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and intents of any other transit type are ignored.
        if (intent != null && "transit_type_broadcast".equals(intent.getStringExtra("agile_transit_type"))) {
            try {
                PluginInfo plugin = PluginInfo.fromJson(intent.getStringExtra("agile_plugin_info"));
                DynamicProxyHelper.sendToOneReceiver(plugin, intent.getStringExtra("agile_component_name"),
                        (Intent) intent.getParcelableExtra("agile_real_intent"), this);
            } catch (org.json.JSONException e) {
                // Bad plugin-info JSON is logged and the broadcast dropped; the service still
                // returns normally.
                Log.e("APlugin", "transit broadcast without plugin info: " + intent, e);
            }
        }
        // Always not sticky, so the system does not restart this service just to hand it a null
        // intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
