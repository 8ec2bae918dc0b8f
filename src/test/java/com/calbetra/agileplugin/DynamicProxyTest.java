/*
 * Each test starts from a fresh manager with welink_game installed, then drives the plugin's
 * components through host proxy components. startActivity and startService record an intent aimed
 * at a proxy, and the tests build that proxy with Robolectric so it creates the plugin activity or
 * service named in the intent. Other tests cover the redirects seen inside the plugin for provider
 * URIs and component lookups, the proxy process list from metadata, and the release of proxy slots
 * counted in the table holders.
 */
package com.calbetra.agileplugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbetra.agileplugin.component.AgilePluginApplication;
import com.calbetra.agileplugin.dynamic.component.DynamicProxyActivity;
import com.calbetra.agileplugin.dynamic.component.DynamicProxyService;
import com.calbetra.agileplugin.redirect.Redirect;
import com.eldanex.hotfix_sdk.HotFixActivity;
import com.eldanex.hotfix_sdk.HotFixService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import plugin.dynamicproxy.DynamicComponentInfo;
import plugin.dynamicproxy.DynamicProxy;
import plugin.dynamicproxy.DynamicProxyManager;
import plugin.framework.core.model.PluginInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plugin's components run through the host's proxy components. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicProxyTest {
    private Application app;
    private AgilePluginManager manager;
    private PluginInfo info;

    @Before
    public void installProxiedPlugin() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = PluginTestSupport.freshManager(app);
        // Taken before the install and passed back to startActivity and startService as the
        // plugin's info.
        info = manager.getPlugin(PluginTestSupport.PLUGIN).getPluginInfo();
        assertEquals("success", PluginTestSupport.install(manager, PluginTestSupport.PLUGIN).result);
    }

    @Test
    public void pluginActivityRunsInAProxyActivity() throws Exception {
        // The activity is asked for by action only; the started intent names a proxy class, not
        // the plugin class.
        manager.startActivity(info, new Intent(HotFixActivity.ACTION), app);

        Intent proxyIntent = shadowOf(app).getNextStartedActivity();
        // a standard proxy of the main process, where the plugin's main-process activity runs
        Class<? extends DynamicProxyActivity> proxyClass = Class.forName(proxyIntent.getComponent().getClassName()).asSubclass(DynamicProxyActivity.class);
        assertEquals(app.getPackageName(), app.getPackageManager().getActivityInfo(proxyIntent.getComponent(), 0).processName);
        // agile_component_name carries the plugin class the proxy will create.
        assertEquals(HotFixActivity.class.getName(), proxyIntent.getStringExtra("agile_component_name"));
        // setup() runs create, start and resume, so the proxy builds the plugin activity and
        // inflates its layout before the checks.
        ActivityController<? extends DynamicProxyActivity> controller = Robolectric.buildActivity(proxyClass, proxyIntent).setup();
        DynamicProxyActivity proxy = controller.get();

        assertTrue(proxy.mInitSuccess);
        HotFixActivity activity = (HotFixActivity) proxy.mPluginActivityObject;
        assertTrue(activity.mIsPluginMode);
        assertSame(manager.getPlugin(PluginTestSupport.PLUGIN).getApplication(), activity.getApplication());
        assertEquals(HotFixActivity.ACTION, activity.getIntent().getAction());
        // the plugin's layout went into the proxy's window, with text from the plugin's resources
        TextView text = (TextView) ((ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("云游戏画面（替身插件）", text.getText().toString());
        // After destroy every holder in the proxy table is 0, so the slot this activity took was
        // released.
        controller.destroy();
        assertTrue(Arrays.stream(DynamicProxyManager.getInstance().proxy.table.holders).allMatch(h -> h == 0));
    }

    @Test
    public void pluginServiceIsStartedAndBoundThroughAProxyService() {
        // The extra n=1 must reach the plugin service through the proxy intent.
        manager.startService(info, new Intent(app, HotFixService.class).putExtra("n", 1), app);

        Intent proxyIntent = shadowOf(app).getNextStartedService();
        // create() then startCommand with flags 0 and start id 1; the proxy keeps the plugin
        // services it created in mServices, keyed by class name.
        DynamicProxyService proxy = Robolectric.buildService(DynamicProxyService.class, proxyIntent).create().startCommand(0, 1).get();
        HotFixService service = (HotFixService) proxy.mServices.get(HotFixService.class.getName());
        assertEquals(1, service.startCount);
        assertEquals(1, service.lastIntent.getIntExtra("n", 0));
        // Binding with the same intent returns the plugin service's own LocalBinder, so starting
        // and binding reach one service instance.
        assertSame(service, ((HotFixService.LocalBinder) proxy.onBind(proxyIntent)).getService());
    }

    @Test
    public void pluginSideRedirectsSeeThePluginAndItsProviderUris() {
        AgilePlugin plugin = manager.getPlugin(PluginTestSupport.PLUGIN);
        // A provider is added by hand both to the package info and to the loaded APK's provider
        // map, so the redirect has an authority to translate.
        PackageInfo pkg = plugin.getPackageInfo();
        ProviderInfo provider = new ProviderInfo();
        provider.name = "com.eldanex.hotfix_sdk.Data";
        provider.packageName = pkg.packageName;
        provider.authority = "com.eldanex.hotfix_sdk.data";
        provider.applicationInfo = pkg.applicationInfo;
        pkg.providers = new ProviderInfo[]{provider};
        plugin.getLoadedApk().providers.put(provider.name, new DynamicComponentInfo(provider, plugin.getLoadedApk()));
        // a plugin Application as the framework starts it
        AgilePluginApplication pluginApp = new AgilePluginApplication();
        pluginApp.setHostApplication(app);
        pluginApp.setPackageInfo(pkg);
        Map<String, Object> map = new HashMap<>();
        map.put("agile_plugin_name", PluginTestSupport.PLUGIN);
        map.put("agile_plugin_bridge", new com.calbetra.agileplugin.bridge.AgilePluginBridge());
        pluginApp.setPluginInfo(map);
        // Redirect.sHasInit is static and may be set by an earlier test, so it is cleared before
        // attaching the plugin context.
        Redirect.sHasInit = false;
        pluginApp.attachBaseContext(plugin.getPluginContext());

        // The expected string shows the mapping: host provider authority, then plugin name, then
        // the original authority and path.
        Uri uri = com.calbetra.agileplugin.redirect.ContentResolver.convertUri(Uri.parse("content://com.eldanex.hotfix_sdk.data/games/7"));

        assertEquals("content://com.melnorel.khcloudcomputer.agileplugin.provider/welink_game/com.eldanex.hotfix_sdk.data/games/7", uri.toString());
        // A lookup of a plugin component through the redirected package manager must return the
        // plugin's activity class.
        ActivityInfo activity = com.calbetra.agileplugin.redirect.PackageManager.getActivityInfo(app.getPackageManager(),
                new ComponentName(pkg.packageName, HotFixActivity.class.getName()), 0);
        assertEquals(HotFixActivity.class.getName(), activity.name);
    }

    @Test
    public void proxyProcessesComeFromTheMetaDataAndHousekeepingKeepsAnInstalledPlugin() {
        // Exactly one proxy process, the main process name plus :agile0, taken from the metadata.
        assertEquals(Collections.singletonList(app.getPackageName() + ":agile0"), DynamicProxyManager.getInstance().getProcessNames());
        // Files on disk give a usage above 0, and uninstallPlugin returns false for this installed
        // plugin.
        assertTrue(manager.getInternalDiskUsage(app, PluginTestSupport.PLUGIN) > 0);
        assertFalse(manager.uninstallPlugin(app, PluginTestSupport.PLUGIN));
        // Starting an activity takes at least one proxy slot, and recycleDynamicComponent must
        // bring the holder total back to 0.
        manager.startActivity(info, new Intent(HotFixActivity.ACTION), app);
        assertTrue(Arrays.stream(DynamicProxyManager.getInstance().proxy.table.holders).anyMatch(h -> h != 0));

        manager.recycleDynamicComponent(app);

        assertEquals(0, Arrays.stream(DynamicProxyManager.getInstance().proxy.table.holders).sum());
    }

    @Test
    public void withoutProxyProcessesComponentsRunInTheMainProcess() {
        // A bare DynamicProxy with only the main process name set and no proxy processes.
        DynamicProxy proxy = new DynamicProxy();
        proxy.mainProcessName = app.getPackageName();
        ActivityInfo activity = manager.getPlugin(PluginTestSupport.PLUGIN).getPackageInfo().activities[0];
        // The activity asks for a separate process, and with no proxy processes the resolver must
        // answer the main process name.
        activity.processName = "com.eldanex.hotfix_sdk:game";

        String process = proxy.resolveProcessName(new DynamicComponentInfo(activity, manager.getPlugin(PluginTestSupport.PLUGIN).getLoadedApk()));

        assertEquals(app.getPackageName(), process);
    }
}
