/*
 * Answers package-manager queries about the running plugin from the PackageInfo that Redirect
 * obtained at init. It falls back to the real PackageManager for any other package or component,
 * and for every query outside plugin mode. getPackageInfo serves the stored info only when it
 * covers the requested flags; otherwise it re-parses the plugin archive and overlays application
 * and permission data from the stored info. NameNotFoundException from the fallback calls escapes
 * unwrapped through sneakyThrow.
 */
package com.calbetra.agileplugin.redirect;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

public class PackageManager {
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static ActivityInfo getActivityInfo(android.content.pm.PackageManager pm,ComponentName component,
                                                        int flags) {
        try {
            if (!Redirect.isPluginMode()) {
                return pm.getActivityInfo(component, flags);
            }

            // A match needs both the package name and the class name to be equal; the stored
            // ActivityInfo is returned as is, whatever flags were requested.
            ActivityInfo[] activities = Redirect.getPackageInfo().activities;
            if (activities != null) {
                for (ActivityInfo activityInfo : activities) {
                    if (activityInfo.packageName.equals(component.getPackageName())
                            && activityInfo.name.equals(component.getClassName())) {
                        return activityInfo;
                    }
                }
            }

            return pm.getActivityInfo(component, flags);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static ApplicationInfo getApplicationInfo(android.content.pm.PackageManager pm,String packageName, int flags) {
        try {
            if (!Redirect.isPluginMode()) {
                return pm.getApplicationInfo(packageName, flags);
            }

            PackageInfo pkgInfo = Redirect.getPackageInfo();
            // Either the application's package name or the PackageInfo's package name counts as
            // the plugin.
            if (pkgInfo.applicationInfo.packageName.equals(packageName) ||
                    pkgInfo.packageName.equals(packageName)) {
                return pkgInfo.applicationInfo;
            }

            return pm.getApplicationInfo(packageName, flags);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static PackageInfo getPackageInfo(android.content.pm.PackageManager pm, String packageName, int flags) {
        try {
            if (!Redirect.isPluginMode()) {
                return pm.getPackageInfo(packageName, flags);
            }

            PackageInfo pkgInfo = Redirect.getPackageInfo();
            if (pkgInfo.applicationInfo.packageName.equals(packageName) ||
                    pkgInfo.packageName.equals(packageName)) {

                // These are the flags the stored PackageInfo is taken to satisfy already;
                // GET_SIGNATURES is added only when signatures are present.
                int supportedFlags =
                        android.content.pm.PackageManager.GET_ACTIVITIES |
                                android.content.pm.PackageManager.GET_RECEIVERS |
                                android.content.pm.PackageManager.GET_SERVICES |
                                android.content.pm.PackageManager.GET_PROVIDERS |
                                android.content.pm.PackageManager.GET_META_DATA |
                                android.content.pm.PackageManager.GET_CONFIGURATIONS;

                if (pkgInfo.signatures != null) {
                    supportedFlags |= android.content.pm.PackageManager.GET_SIGNATURES;
                }

                // Any requested bit outside supportedFlags forces a re-parse. For example,
                // GET_ACTIVITIES | GET_SIGNATURES with null signatures leaves GET_SIGNATURES
                // uncovered, so the archive path is taken; flags of 0 always use the stored info.
                if ((supportedFlags & flags) != flags) {
                    PackageInfo info = pm.getPackageArchiveInfo(pkgInfo.applicationInfo.sourceDir, flags);
                    // The archive result's applicationInfo and permission fields are replaced with
                    // the stored ones, so callers see the same values as on the stored-info path.
                    // requestedPermissionsFlags is assigned only from JELLY_BEAN on.
                    info.applicationInfo = pkgInfo.applicationInfo;
                    info.requestedPermissions = pkgInfo.requestedPermissions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        info.requestedPermissionsFlags = pkgInfo.requestedPermissionsFlags;
                    }
                    info.permissions = pkgInfo.permissions;

                    return info;
                }

                return pkgInfo;
            }

            return pm.getPackageInfo(packageName, flags);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
}
