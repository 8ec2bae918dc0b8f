/*
 * Builds an AssetManager that sees only the given APK: it creates an empty instance reflectively
 * and calls its hidden addAssetPath on it.
 */
package plugin.framework.core.support;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

/** A fresh AssetManager over the plugin APK alone, for bundle plugins and split resources. */
public class ResourcesHelper {
    public static AssetManager createAssetManager(Resources hostResources, String apkPath) {
        try {
            AssetManager assets = AssetManager.class.newInstance();
            // addAssetPath is not public API, so it is reached by reflection; any reflective
            // failure becomes an IllegalStateException naming the APK.
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(assets, apkPath);
            return assets;
        } catch (Exception e) {
            throw new IllegalStateException("create asset manager for " + apkPath + " fail.", e);
        }
    }
}
