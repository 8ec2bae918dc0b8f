/*
 * Takes the shared folder name so that the rollback finds what the whole update writes.
 */
package app.plugin.update.config;

import app.plugin.constant.Constant;

/**
 * Folder the whole-package update caches its APK in, for a later rollback.
 */
public class PluginDirs {
    public static final String wholeCacheDir = Constant.PATCH_FILE_CACHE_DIR;
}
